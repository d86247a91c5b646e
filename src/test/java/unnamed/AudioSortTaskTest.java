/*
 * Tests SortTask's helpers. sortByKey sorts an inclusive index range of long keys and moves each
 * int value with its key. call runs a worker's decodeBody on the payload and wraps any failure in
 * a RuntimeException. buildOpcodeTable returns a fresh 28-entry table. readUnsignedByte reads one
 * unsigned byte and advances the position. readIndex reads a Cursor's loaded index.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class AudioSortTaskTest {

    /** The caller's worker: decodeBody gives the payload's first byte as a new buffer, or fails on 0. */
    private static final class Worker implements SoundCodec {
        public Buffer decodeBody(Buffer payload) {
            // A zero first byte makes decodeBody fail, and the failing call case depends on this.
            if (payload.array[0] == 0) throw new IllegalArgumentException("empty");
            return new Buffer(new byte[] {payload.array[0]});
        }

        /**
         * Stubs returning null; only decodeBody is reached here.
         */
        public Buffer writePayload(Buffer b) { return null; }
        public Buffer encodeHeader(Buffer b) { return null; }
        public Buffer readPayload(Buffer b) { return null; }
        public Buffer encodeBody(Buffer b) { return null; }
    }

    @Test
    void sortByKeyMovesValuesWithTheirKeys() {
        long[] keys = {8, 5, 3, 9, 1, 7, 0};
        int[] values = {80, 50, 30, 90, 10, 70, 0};
        // The bounds are inclusive. Indices 1 to 5 hold keys 5, 3, 9, 1, 7 and become 1, 3, 5, 7,
        // 9, while 8 and 0 at the ends stay where they are.
        SortTask.sortByKey(keys, values, 1, 5, (byte) 1);
        assertArrayEquals(new long[] {8, 1, 3, 5, 7, 9, 0}, keys);
        assertArrayEquals(new int[] {80, 10, 30, 50, 70, 90, 0}, values);
    }

    @Test
    void sortByKeyWithTiesMaxKeysAndModeZero() {
        long[] keys = {5, 2, 5, 5, 9, 5, 5, 2, 5};
        int[] values = new int[keys.length];
        for (int i = 0; i < keys.length; i++) values[i] = (int) keys[i] * 100 + i;
        // Each value is key * 100 + index, for example 502 for key 5 at index 2. This copy lets
        // the check after sorting confirm that no value was lost or duplicated.
        int[] pairs = values.clone();
        SortTask.sortByKey(keys, values, 0, keys.length - 1, (byte) 1);
        assertArrayEquals(new long[] {2, 2, 5, 5, 5, 5, 5, 5, 9}, keys);
        assertArrayEquals(Arrays.stream(pairs).sorted().toArray(), Arrays.stream(values).sorted().toArray());
        // Each value's hundreds still match the key beside it, so values moved with their keys.
        for (int i = 0; i < keys.length; i++) assertEquals(keys[i], values[i] / 100);

        // Ties split between both sides, so many equal keys do not recurse once per key.
        SortTask.sortByKey(new long[200000], new int[200000], 0, 199999, (byte) 1);

        // The middle key is the pivot: Long.MAX_VALUE must not wrap into the least key.
        keys = new long[] {3, Long.MAX_VALUE, 1, 2};
        values = new int[] {3, 4, 1, 2};
        SortTask.sortByKey(keys, values, 0, 3, (byte) 1);
        assertArrayEquals(new long[] {1, 2, 3, Long.MAX_VALUE}, keys);
        assertArrayEquals(new int[] {1, 2, 3, 4}, values);

        // When the last argument is 0 instead of 1, sortByKey throws a RuntimeException whose
        // cause is an IllegalStateException.
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> SortTask.sortByKey(new long[2], new int[2], 0, 1, (byte) 0));
        assertInstanceOf(IllegalStateException.class, e.getCause());
    }

    @Test
    void callRunsTheWorkersDecodeAndTagsItsFailure() {
        // call hands the payload to the worker, which returns a buffer holding its first byte, 42.
        Buffer out = (Buffer) new SortTask(new TaskPool(), new Buffer(new byte[] {42}), new Worker()).call();
        assertArrayEquals(new byte[] {42}, out.array);
        // A failing decode comes out of call as a RuntimeException with the worker's exception as
        // its cause. A null pool does not stop the call from running.
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> new SortTask(null, new Buffer(new byte[1]), new Worker()).call());
        assertInstanceOf(IllegalArgumentException.class, e.getCause());
    }

    @Test
    void opcodeTableByteReadAndCursorIndex() {
        Opcode[] table = SortTask.buildOpcodeTable(0);
        // The table holds 28 entries named OP_0 to OP_27 in index order.
        assertEquals(28, table.length);
        for (int i = 0; i < 28; i++) assertEquals("OP_" + i, table[i].name());
        // Each call builds a new array rather than returning one shared table.
        assertNotSame(table, SortTask.buildOpcodeTable(0));

        // Byte 240 is -16 as a signed Java byte, so reading back 240 shows the unsigned
        // conversion.
        Buffer b = new Buffer(new byte[] {(byte) 240, 7});
        assertEquals(240, SortTask.readUnsignedByte(b));
        assertEquals(7, SortTask.readUnsignedByte(b));
        // Each of the two reads advanced the position by one.
        assertEquals(2, b.getPosition());

        Cursor c = new Cursor(new BitReader());
        c.load(new byte[8], 4, (byte) 0);
        // readIndex returns the 4 passed to load as its second argument.
        assertEquals(4, SortTask.readIndex(c));
    }
}
