package unnamed;

/**
 * A rendered sound: samples at sampleRate, with the loop window in sample indices. When eightBit
 * is set every sample holds a value in the byte range -128..127.
 */
public class SampleBuffer {
    int sampleRate;

    short[] samples;

    int loopEnd;

    int loopStart;

    boolean flag;

    boolean eightBit;

    public SampleBuffer(int sampleRate, short[] samples, int loopEnd, int loopStart, boolean flag, boolean eightBit) {
        this.sampleRate = sampleRate;
        this.samples = samples;
        this.loopEnd = loopEnd;
        this.loopStart = loopStart;
        this.flag = flag;
        this.eightBit = eightBit;
    }
}
