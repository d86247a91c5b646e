package unnamed;

/** A definition carrying a set of flag bits. */
public class Definition {
	Flags flags;

	/** Flag bits of a definition; bit n is the value 1 << n (n taken mod 32, as Java shifts do). */
	static class Flags {
		final int bits;

		Flags(int bits) {
			this.bits = bits;
		}

		boolean hasBit(int bit) {
			return (this.bits & 1 << bit) != 0;
		}
	}
}
