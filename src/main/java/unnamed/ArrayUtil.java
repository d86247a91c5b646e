package unnamed;

public class ArrayUtil {

	/** The element at index, or null when index is out of range. */
	public static Object get(Object[] array, int index, int check) {
		return index >= 0 && index < array.length ? array[index] : null;
	}
}
