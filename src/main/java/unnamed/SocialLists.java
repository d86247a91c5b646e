package unnamed;

public class SocialLists {

	/**
	 * Whether name is in list, by current or previous name; a null name is in no list.
	 */
	static boolean contains(NameableTable list, Username name, short check) {
		return name != null && list.containsName(name);
	}
}
