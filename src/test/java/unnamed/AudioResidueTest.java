package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class AudioResidueTest {

    /** Writes a Vorbis bit stream: values least significant bit first, codewords first bit first. */
    private static final class Bits {
        final byte[] data = new byte[128];
        int n;

        Bits put(long value, int count) {
            for (int i = 0; i < count; i++, n++) {
                if ((value >> i & 1) != 0) data[n >> 3] |= 1 << (n & 7);
            }
            return this;
        }

        Bits code(String... words) {
            for (String w : words) for (char c : w.toCharArray()) put(c - '0', 1);
            return this;
        }

        BitReader reader() {
            BitReader r = new BitReader();
            r.setData(data, 0);
            return r;
        }
    }

    private static final long SYNC = 0x564342;

    /** Partition classes and values of a type-0 or type-1 residue of 3 partitions of 4 over [0, 12). */
    private static float[] decode(int type) {
        Bits s = new Bits();
        // Book 0 (classes): 2 dimensions, 4 entries, ordered lengths 1, 2, 3, 3 (0, 10, 110, 111).
        s.put(SYNC, 24).put(2, 16).put(4, 24).put(1, 1).put(0, 5).put(1, 3).put(1, 2).put(2, 2).put(0, 4);
        // Book 1 (values): 2 dimensions, 3 entries, sparse (entry 1 unused), lookup type 2,
        // minimum -1, delta 0.5, 3-bit multiplicands: entry 0 is (-1, -0.5), entry 2 (1.5, 2.5).
        s.put(SYNC, 24).put(2, 16).put(3, 24).put(0, 1).put(1, 1).put(1, 1).put(0, 5).put(0, 1).put(1, 1).put(0, 5);
        s.put(2, 4).put(0x80000000L | 788L << 21 | 1, 32).put(787L << 21 | 1, 32).put(2, 4).put(0, 1);
        for (int m : new int[] {0, 1, 0, 0, 5, 7}) s.put(m, 3);
        // Residue: 2 classes, class 1 decodes book 1 on passes 0 and 3 (a high cascade bit).
        s.put(type, 16).put(0, 24).put(12, 24).put(3, 24).put(1, 6).put(0, 8);
        s.put(0, 3).put(0, 1).put(1, 3).put(1, 1).put(1, 5).put(1, 8).put(1, 8);
        // Classes 1, 0 (entry 2); partition 0, pass 0; classes 0 and one past the end (entry 1); pass 3.
        s.code("110", "0", "1", "10", "1", "1");
        BitReader r = s.reader();
        Codebook[] books = {new Codebook(r), new Codebook(r)};
        SampleDecoder d = new SampleDecoder(r);
        float[] out = new float[14];
        Arrays.fill(out, 9);
        d.decodeVector(out, 14, false, r, books);
        assertEquals(s.n, r.bitPosition);
        int at = r.bitPosition;
        float[] empty = {9, 9};
        d.decodeVector(empty, 2, true, r, books);
        assertArrayEquals(new float[2], empty);
        assertEquals(at, r.bitPosition);
        return out;
    }

    @Test
    void residueDecodesWithCodebooksReadFromTheStream() {
        assertArrayEquals(new float[] {0.5f, 2, 3, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, decode(1));
        assertArrayEquals(new float[] {0.5f, 3, 2, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, decode(0));
    }

    @Test
    void codebookAssignsCodewordsAndLookupType1Vectors() {
        Bits s = new Bits().put(SYNC, 24).put(2, 16).put(8, 24).put(0, 1).put(0, 1);
        for (int length : new int[] {2, 4, 4, 4, 4, 2, 3, 3}) s.put(length - 1, 5);
        // Lookup type 1 (2 values a dimension), minimum 0, delta 1, multiplicands 1 and 3, sequence_p.
        s.put(1, 4).put(0, 32).put(788L << 21 | 1, 32).put(1, 4).put(1, 1).put(1, 2).put(3, 2);
        // The Vorbis I example: 00, 0100, 0101, 0110, 0111, 10, 110, 111.
        s.code("111", "00", "0111", "110", "0101", "10", "0100", "10", "0110", "0111");
        BitReader r = s.reader();
        Codebook book = new Codebook(r);
        int[] entries = new int[7];
        for (int i = 0; i < 7; i++) entries[i] = book.decodeIndex(r);
        assertArrayEquals(new int[] {7, 0, 4, 6, 2, 5, 1}, entries);
        assertArrayEquals(new float[] {3, 4}, book.decodeValues(r));
        assertArrayEquals(new float[] {3, 6}, book.decodeValues(r));
        assertArrayEquals(new float[] {1, 2}, book.decodeValues(r));
        assertThrows(IllegalStateException.class, () -> new Codebook(new Bits().put(SYNC + 1, 24).reader()));
    }
}
