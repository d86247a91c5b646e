package unnamed;

public class ErrorHandler {

	/** A RuntimeException carrying the tag as its message and the cause. */
	public static RuntimeException wrap(Throwable cause, String tag) {
		return new RuntimeException(tag, cause);
	}
}
