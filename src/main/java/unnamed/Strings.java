/*
 * Two shared string constants: the word null and an empty string.
 */
package unnamed;

public class Strings {

	public static final String NULL = "null";
	public static final String EMPTY = "";
}
