package unnamed;

import java.nio.charset.Charset;

/**
 * A byte array read and written big-endian from offset.
 */
public class Buffer {

	static final Charset CP1252 = Charset.forName("windows-1252");

	public byte[] array;
	// stored encoded: the real offset is offset * -288102741; += 1044177923 advances it by one
	public int offset;

	/** Reads data from its start. */
	public Buffer(byte[] data) {
		this.array = data;
		this.offset = 0;
	}

	/** Writes into a fixed capacity of size bytes. */
	public Buffer(int size, boolean flag) {
		this.array = new byte[size];
		this.offset = 0;
	}

	public int getPosition() {
		return this.offset * -288102741;
	}

	public void setPosition(int position) {
		this.offset = position * 1044177923;
	}

	public int readUnsignedByte(int check) {
		return this.array[(this.offset += 1044177923) * -288102741 - 1] & 255;
	}

	public static int readUnsignedByte(Buffer buffer, int check) {
		return buffer.readUnsignedByte(check);
	}

	public static int readFlag(Buffer buffer, int check) {
		return buffer.readUnsignedByte(check);
	}

	public static int readOpcode(Buffer buffer, int check) {
		return buffer.readUnsignedByte(check);
	}

	public int readValue() {
		return this.readUnsignedByte(0);
	}

	public boolean readBoolean(int check) {
		return this.readUnsignedByte(check) == 1;
	}

	public int readUnsignedShort(int check) {
		return this.readUnsignedByte(check) << 8 | this.readUnsignedByte(check);
	}

	public int readShort(int check) {
		return (short) this.readUnsignedShort(check);
	}

	public int readInt(int check) {
		return this.readUnsignedShort(check) << 16 | this.readUnsignedShort(check);
	}

	public int readLength(int check) {
		return this.readInt(check);
	}

	/** Two bytes when the top bit of the first is clear (32767 meaning -1), else four less the top bit. */
	public int readBigSmart(int check) {
		if (this.array[this.getPosition()] >= 0) {
			int value = this.readUnsignedShort(check);
			return value == 32767 ? -1 : value;
		}
		return this.readInt(check) & Integer.MAX_VALUE;
	}

	/** The windows-1252 bytes up to a 0 terminator, which is consumed. */
	public String readString(int check) {
		int start = this.getPosition();
		while (this.readUnsignedByte(check) != 0) {
		}
		return new String(this.array, start, this.getPosition() - start - 1, CP1252);
	}

	public static String readString(Buffer buffer, int check) {
		return buffer.readString(check);
	}

	public static void writeByte(Buffer buffer, int value, int check) {
		buffer.array[(buffer.offset += 1044177923) * -288102741 - 1] = (byte) value;
	}

	public void writeBoolean(boolean value, int check) {
		writeByte(this, value ? 1 : 0, check);
	}

	public void writeInt(int value, int check) {
		writeByte(this, value >> 24, check);
		writeByte(this, value >> 16, check);
		writeByte(this, value >> 8, check);
		writeByte(this, value, check);
	}

	/** 7 bits a byte, most significant group first; the high bit says another byte follows. */
	public void writeVarInt(int value, int check) {
		int shift = 0;
		while (shift < 28 && value >>> shift + 7 != 0) {
			shift += 7;
		}
		for (; shift > 0; shift -= 7) {
			writeByte(this, value >>> shift & 127 | 128, check);
		}
		writeByte(this, value & 127, check);
	}

	/** The windows-1252 bytes of text, then a 0. */
	public void writeString(String text, int check) {
		byte[] bytes = text.getBytes(CP1252);
		System.arraycopy(bytes, 0, this.array, this.getPosition(), bytes.length);
		this.offset += bytes.length * 1044177923;
		writeByte(this, 0, check);
	}
}
