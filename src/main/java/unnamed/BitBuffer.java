package unnamed;

/**
 * A Buffer that can also be read bit by bit, most significant bit first.
 */
public class BitBuffer extends Buffer {

	// the real bit position while bit access is on
	int bitPosition;

	public BitBuffer(byte[] data) {
		super(data);
	}

	public int readCount(int check) {
		return this.readUnsignedShort(check);
	}

	public void startBitAccess(int check) {
		this.bitPosition = this.getPosition() * 8;
	}

	public int readBits(int count, int check) {
		int value = 0;
		for (int i = 0; i < count; ++i, ++this.bitPosition) {
			value = value << 1 | this.array[this.bitPosition >> 3] >> 7 - (this.bitPosition & 7) & 1;
		}
		return value;
	}

	/** Moves the byte offset past the bits read, to the next whole byte. */
	public void endBitAccess(int check) {
		this.setPosition((this.bitPosition + 7) / 8);
	}
}
