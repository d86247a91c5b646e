package unnamed;

/**
 * Layout of a 26-bit zone value, most significant bit first: plane (2 bits, 24-25), zone x
 * (11 bits, 13-23), zone y (11 bits, 2-12), rotation (2 bits, 0-1).
 */
public class ZoneX {
	static int extractX(int zone, int check) {
		return zone >> 13 & 2047;
	}
}
