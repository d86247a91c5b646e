package unnamed;

/**
 * A player name with its key (see NameRules.fold). Two names are equal when their keys are.
 */
public class Username {

	final String name;
	final String key;

	public Username(String name, NameRules rules) {
		this.name = name;
		this.key = rules.fold(name);
	}

	/**
	 * A name is valid when its key is not empty.
	 */
	boolean isValid(byte check) {
		return !this.key.isEmpty();
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Username && this.key.equals(((Username) other).key);
	}

	@Override
	public int hashCode() {
		return this.key.hashCode();
	}
}
