package unnamed;

/**
 * Without the game data's compression table, the bytes are stored as they are.
 */
class TextCodec {

	static TextCodec instance = new TextCodec();

	/**
	 * Returns the bytes written to dst.
	 */
	int encode(byte[] src, int srcOffset, int length, byte[] dst, int dstOffset, int check) {
		System.arraycopy(src, srcOffset, dst, dstOffset, length);
		return length;
	}
}
