package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

class DataFile {

	final RandomAccessFile file;

	DataFile(File path, boolean write) throws IOException {
		this.file = new RandomAccessFile(path, write ? "rw" : "r");
		if (write) {
			this.file.setLength(0L);
		}
	}

	static long length(DataFile file, int check) throws IOException {
		return file.file.length();
	}

	/**
	 * Returns the bytes read, or -1 at the end of the file.
	 */
	int read(byte[] bytes, int offset, int length, byte check) throws IOException {
		return this.file.read(bytes, offset, length);
	}

	void write(byte[] bytes, int offset, int length, byte check) throws IOException {
		this.file.write(bytes, offset, length);
	}

	void close(byte check) throws IOException {
		this.file.close();
	}

	/**
	 * With sync, the written bytes are flushed to the device before the file is closed.
	 */
	void closeAfterWrite(boolean sync, int check) throws IOException {
		if (sync) {
			this.file.getFD().sync();
		}

		this.file.close();
	}
}
