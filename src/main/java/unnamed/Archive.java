package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * Game data kept in a folder: file f of group g is the file root/g/f.
 */
public class Archive {

	final File root;

	public Archive(File root) {
		this.root = root;
	}

	/** The bytes of file of group, or null when there is no such file. */
	public static byte[] readFile(Archive archive, int group, int file, int check) {
		File path = new File(new File(archive.root, Integer.toString(group)), Integer.toString(file));
		if (!path.isFile()) {
			return null;
		}
		try {
			return Files.readAllBytes(path.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** File 0 of group, or null. */
	public static byte[] findFile(Archive archive, int group, int check) {
		return readFile(archive, group, 0, check);
	}
}
