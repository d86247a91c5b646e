package unnamed;

import java.io.File;
import java.io.IOException;

class FileAccess {

	// where the client's files live: the working directory unless set
	static File directory = new File(".");

	/**
	 * Opens <directory>/<prefix><name>; write opens it for writing and empties it.
	 */
	static DataFile open(String prefix, String name, boolean write, byte check) throws IOException {
		return new DataFile(new File(directory, prefix + name), write);
	}
}
