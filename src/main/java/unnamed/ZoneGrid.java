package unnamed;

/**
 * Zone values by plane, x and y (-1 for an empty tile; see ZoneX for the layout of a value), and the
 * distinct ids of the regions they come from.
 */
public class ZoneGrid {
	int[][][] zones;
	int[] regionIds;
	boolean loaded;

	ZoneGrid(int planes, int width, int height) {
		this.zones = new int[planes][width][height];
	}

	/** Decodes every plane of the grid over width by height tiles. */
	void decode(BitBuffer buffer, int width, int height) {
		CurveLoadWorker.decodeZones(this, buffer, this.zones.length, width, height);
	}
}
