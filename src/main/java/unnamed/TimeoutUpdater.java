package unnamed;

class TimeoutUpdater {

	// the fade time the client uses, taken from the current preferences
	static int fadeTime;

	static void refresh(int check) {
		fadeTime = ChatMessage.preferences.timeout * -1734347411;
	}
}
