package unnamed;

public class TableEvents {

	/**
	 * Hands a newly added name and its previous name to the table's nameChanged hook.
	 */
	static void onAdded(NameableTable table, Username name, Username previousName) {
		table.nameChanged(name, previousName);
	}
}
