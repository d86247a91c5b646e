package unnamed;

import net.runelite.api.Nameable;

/**
 * One entry of a NameableTable: its current name and, when it was renamed, its previous name.
 * Entries sort by name.
 */
public class NameableEntry implements Nameable, Comparable<NameableEntry> {

	Username name;
	Username previousName;

	static void setNames(NameableEntry entry, Username name, Username previousName, int check) {
		entry.name = name;
		entry.previousName = previousName;
	}

	/**
	 * Hook called after the entry lost its previous name; no behaviour here.
	 */
	void refresh(int check) {
	}

	@Override
	public int compareTo(NameableEntry other) {
		return this.name.key.compareTo(other.name.key);
	}
}
