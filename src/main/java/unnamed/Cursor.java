package unnamed;

/**
 * The stream form of a sound effect (fileId 1), as plain PCM. The stream, read LSB-first through a
 * BitReader from byte index of the data, holds a 32-bit sample count and then that many 16-bit
 * signed samples. The header after the stream holds three big-endian ints: sample rate, loop end
 * and loop start, the loop bounds in ms.
 */
public class Cursor {
    final BitReader reader;

    byte[] data;

    /** Byte offset in data where the stream starts (encoded: real = index * 1500266125). */
    int index;

    int sampleRate;

    int loopEnd;

    int loopStart;

    Cursor(BitReader reader) {
        this.reader = reader;
    }

    void load(byte[] data, int offset, byte check) {
        this.data = data;
        this.index = 1194898501 * offset;
    }

    void open(Buffer buffer, short check) {
        this.sampleRate = buffer.readInt(431102802);
        this.loopEnd = buffer.readInt(431102802);
        this.loopStart = buffer.readInt(431102802);
    }

    static int readSampleRate(Cursor cursor, int check) {
        return cursor.sampleRate;
    }

    int readLoopEnd(int check) {
        return this.loopEnd;
    }

    int readLoopStart(byte check) {
        return this.loopStart;
    }

    /**
     * Decodes the stream; the loop window is converted from ms to sample indices as SoundEffect
     * does for its tracks.
     */
    SampleBuffer render(short check) {
        this.reader.setData(this.data, this.index * 1500266125);
        int count = BitReader.readBits(this.reader, 32, -1542664273);
        short[] samples = new short[count];
        for (int i = 0; i < count; i++) {
            samples[i] = (short) BitReader.readBits(this.reader, 16, -1542664273);
        }
        return new SampleBuffer(this.sampleRate, samples, this.sampleRate * this.loopEnd / 1000, this.sampleRate * this.loopStart / 1000, false, false);
    }
}
