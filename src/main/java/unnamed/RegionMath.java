package unnamed;

public class RegionMath {
	/** A region is 8 zones wide, so a zone coordinate maps to the region coordinate that holds it. */
	static int toRegionCoord(int zoneCoord, int check) {
		return zoneCoord >> 3;
	}
}
