package unnamed;

/**
 * One synthesised track: a single oscillator. Record layout, big-endian:
 * <pre>
 * byte   waveform     1 square, 2 sine, 3 sawtooth (never 0, so SoundEffect's slot flag is set)
 * ushort frequency    in Hz
 * ushort amplitude    peak sample value, 0..32767
 * ushort startOffset  in ms
 * ushort duration     in ms
 * </pre>
 */
public class SoundTrack {
    int waveform;

    int frequency;

    int amplitude;

    int startOffset;

    int duration;

    void readFrom(Buffer buffer) {
        this.waveform = buffer.readUnsignedByte(431102802);
        this.frequency = buffer.readUnsignedShort(431102802);
        this.amplitude = buffer.readUnsignedShort(431102802);
        this.startOffset = buffer.readUnsignedShort(431102802);
        this.duration = buffer.readUnsignedShort(431102802);
    }

    /**
     * Gives sampleCount samples of the oscillator at sampleRate, starting at phase 0. The count
     * already follows from durationMs, so durationMs itself is not used.
     */
    int[] generate(int sampleCount, int durationMs, int sampleRate) {
        int[] samples = new int[sampleCount];
        for (int i = 0; i < sampleCount; i++) {
            double cycles = (double) this.frequency * i / sampleRate;
            double phase = cycles - Math.floor(cycles);
            double value;
            if (this.waveform == 1) {
                value = phase < 0.5 ? 1.0 : -1.0;
            } else if (this.waveform == 2) {
                value = Math.sin(2.0 * Math.PI * phase);
            } else {
                value = 2.0 * phase - 1.0;
            }
            samples[i] = (int) Math.round(value * this.amplitude);
        }
        return samples;
    }
}
