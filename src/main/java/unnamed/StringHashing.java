package unnamed;

public class StringHashing {

	/** The 31-multiplier hash of the chars of text. */
	public static int hash(String text, int check) {
		int hash = 0;
		for (int i = 0; i < text.length(); ++i) {
			hash = hash * 31 + text.charAt(i);
		}
		return hash;
	}
}
