package unnamed;

public class MathUtil {

	/** value limited to min..max. */
	public static int clamp(int min, int max, int value, int check) {
		return value < min ? min : value > max ? max : value;
	}
}
