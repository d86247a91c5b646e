package unnamed;

public class RegionId {
	/** Packs region x and y into one id, x in the bits above the low 8 that hold y. */
	static int pack(int x, int y, int check) {
		return x << 8 | y;
	}
}
