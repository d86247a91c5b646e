package unnamed;

class SettingsNotifier {

	/**
	 * A preference changed, so the preferences are saved.
	 */
	static void notifyChanged(int check) {
		ClientPreferences.writeSettingsFile();
	}
}
