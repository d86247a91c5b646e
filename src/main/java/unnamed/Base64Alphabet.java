package unnamed;

public class Base64Alphabet {

	/** The 64 characters of standard Base64, by value. */
	public static final char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
}
