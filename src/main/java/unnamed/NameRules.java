package unnamed;

import java.util.Locale;

/**
 * How a name is folded into the key names are compared by.
 */
public class NameRules {

	static final NameRules DEFAULT = new NameRules();

	/**
	 * Lower-cases the name and folds its spacing: underscores, non-breaking spaces and other
	 * whitespace count as spaces, runs of them become one space, and leading and trailing ones are
	 * dropped. For example, " Bob__Smith" and "bob smith" give the same key.
	 */
	String fold(String name) {
		StringBuilder key = new StringBuilder();
		boolean space = false;
		for (int i = 0; i < name.length(); ++i) {
			char c = name.charAt(i);
			if (c == '_' || c == '\u00a0' || Character.isWhitespace(c)) {
				space = key.length() > 0;
			} else {
				if (space) {
					key.append(' ');
					space = false;
				}
				key.append(c);
			}
		}
		return key.toString().toLowerCase(Locale.ROOT);
	}
}
