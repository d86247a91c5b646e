package unnamed;

class Environment {

	static final Environment current = new Environment("preferences.dat");

	// names the preferences file
	final String name;

	Environment(String name) {
		this.name = name;
	}
}
