package unnamed;

/** Takes the zone y out of a zone value; the layout is described in ZoneX. */
public class ZoneY {
	static int extractY(int zone, int check) {
		return zone >> 2 & 2047;
	}
}
