package unnamed;

public class Globals {

	// the archive models are loaded from
	public static Archive archive;
}
