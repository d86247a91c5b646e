package unnamed;

/**
 * Reads bits from a byte array, least significant bit of each byte first; a value of n bits is
 * built from its lowest bit up.
 */
public class BitReader {
    byte[] data;

    /** The next bit to read, counted from bit 0 of data[0]. */
    int bitPosition;

    /**
     * Points the reader at data, starting at byte offset.
     */
    void setData(byte[] data, int offset) {
        this.data = data;
        this.bitPosition = offset * 8;
    }

    static int readBit(BitReader reader, int check) {
        int bit = reader.data[reader.bitPosition >> 3] >> (reader.bitPosition & 7) & 1;
        reader.bitPosition++;
        return bit;
    }

    /**
     * Reads count bits (0 to 32) as an unsigned value; 32 bits give the int's bit pattern.
     */
    static int readBits(BitReader reader, int count, int check) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            value |= readBit(reader, check) << i;
        }
        return value;
    }
}
