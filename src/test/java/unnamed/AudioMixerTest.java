/*
 * Tests how Mixer splits work at queued events. Effects join with addEffect and events are queued
 * through insertEventInto. mixInto and applySilence run each effect up to the next event, fire it,
 * then go on. An event's advance gives the samples until it fires again, or -1 to drop it. Logging
 * test doubles let the expected call order be written out as a list of strings.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class AudioMixerTest {

    /** The caller's effect: logs each range it mixes or skips; mixing adds 1 to each sample. */
    private static final class Effect extends AudioFilter {
        final String name;
        final List<String> log;

        Effect(String name, List<String> log) {
            this.name = name;
            this.log = log;
        }

        /**
         * Zero-length calls stay out of the log, so the expected lists show only real ranges.
         * Adding 1 per sample shows whether each sample was mixed exactly once.
         */
        protected void mixInto(int[] s, int offset, int length) {
            if (length > 0) log.add(name + " mix " + offset + "+" + length);
            for (int i = offset; i < offset + length; i++) s[i]++;
        }

        protected void applySilence(int length) {
            if (length > 0) log.add(name + " skip " + length);
        }

        /**
         * Neutral stubs returning 0 or null; the assertions read only the log, the buffer and the
         * queue state.
         */
        protected void setPan(int p) { }
        protected void setVolume(int v) { }
        protected void applyGain(int[] s, int o, int l) { }
        protected void applyFade(int[] s, int o, int l) { }
        protected void processSegment(int[] s, int o, int l) { }
        protected void mixIntoAlt(int[] s, int o, int l) { }
        protected int getOffset() { return 0; }
        protected int getLength() { return 0; }
        protected int getRate() { return 0; }
        protected int getChannelCount() { return 0; }
        protected AudioFilter createCopy() { return null; }
        protected AudioFilter getOutputFilter() { return null; }
        protected AudioFilter getInner() { return null; }
        protected AudioFilter getNextFilter() { return null; }
        protected AudioFilter duplicate() { return null; }
    }

    /** The caller's event: returns its next positions in turn (the last one repeats). */
    private static final class Event extends EventNode {
        final String name;
        final List<String> log;
        final int[] steps;
        int calls;

        Event(String name, int position, List<String> log, int... next) {
            this.name = name;
            this.position = position;
            this.log = log;
            this.steps = next;
        }

        protected int advance(Mixer mixer) {
            log.add(name);
            // For steps {1000, -1} the first call gives 1000 and every later call gives -1.
            return steps[Math.min(calls++, steps.length - 1)];
        }

        protected void detach() {
            log.add(name + " dropped");
        }
    }

    /**
     * Queues e through the mixer's own insert routine, passing the first node after the queue's
     * sentinel.
     */
    private static void schedule(Mixer m, Event e) {
        Mixer.insertEventInto(m, m.events.sentinel.next, e);
    }

    @Test
    void mixAndSilenceSplitAtTheEvent() {
        List<String> log = new ArrayList<>();
        Mixer m = new Mixer();
        m.addEffect(new Effect("a", log));
        // E is due 150 samples in. Its first advance returns 1000, and the second returns -1.
        Event e = new Event("E", 150, log, 1000, -1);
        schedule(m, e);
        int[] buf = new int[256];
        m.mixInto(buf, 0, 256);
        // The 256-sample block splits at 150. The first 150 samples are mixed, E fires, then the
        // other 106 are mixed.
        assertEquals(List.of("a mix 0+150", "E", "a mix 150+106"), log);
        // Every sample is 1, so the two mixed ranges neither overlap nor leave a gap.
        for (int s : buf) assertEquals(1, s);
        log.clear();
        // 106 of the event's 1000 samples are gone: it fires 894 samples on, and is then dropped.
        m.applySilence(256);
        m.applySilence(700);
        // 256 + 638 = 894 samples reach E. E returns -1 and is detached, and the last 62 of the
        // 700 are skipped after it.
        assertEquals(List.of("a skip 256", "a skip 638", "E", "E dropped", "a skip 62"), log);
        // With the queue empty, nextEvent is -1, and the mixer has unlinked E.
        assertEquals(-1, m.nextEvent);
        assertNull(e.next);
    }

    @Test
    void eventsRebaseAcrossBlocksFireInOrderAndAreDropped() {
        List<String> log = new ArrayList<>();
        Mixer m = new Mixer();
        m.addEffect(new Effect("a", log));
        Effect off = new Effect("b", log);
        // An inactive effect is given applySilence for each range that the active one mixes,
        // always right after it.
        off.active = false;
        m.addEffect(off);
        schedule(m, new Event("P", 150, log, 100));
        m.mixInto(new int[512], 0, 256);
        m.mixInto(new int[512], 256, 256);
        // P fires at 150 and 250. 250 + 100 = 350 is 94 samples past the second block's start at
        // 256, so the event carries over, then fires again at 450. The logged offsets are array
        // positions, and each block ends with the leftover 6 or 62 samples.
        assertEquals(List.of("a mix 0+150", "b skip 150", "P", "a mix 150+100", "b skip 100", "P",
                "a mix 250+6", "b skip 6", "a mix 256+94", "b skip 94", "P", "a mix 350+100", "b skip 100", "P",
                "a mix 450+62", "b skip 62"), log);

        // A block ending exactly on an event fires it; ties fire in the order they were queued,
        // a due event fires at once, and a dropped event leaves the next one in charge.
        log.clear();
        m = new Mixer();
        m.addEffect(new Effect("a", log));
        schedule(m, new Event("A", 100, log, -1));
        schedule(m, new Event("B", 100, log, -1));
        // C is queued last but is due first, at 50.
        schedule(m, new Event("C", 50, log, -1));
        m.mixInto(new int[256], 0, 50);
        assertEquals(List.of("a mix 0+50", "C", "C dropped"), log);
        // After C is dropped, nextEvent counts the 50 samples still left before A and B.
        assertEquals(50, m.nextEvent);
        m.mixInto(new int[256], 50, 100);
        // A and B both fall at 100 and fire in the order they were queued. The final 50 samples of
        // the block follow.
        assertEquals(List.of("a mix 0+50", "C", "C dropped", "a mix 50+50", "A", "A dropped", "B", "B dropped",
                "a mix 100+50"), log);
        assertEquals(-1, m.nextEvent);
    }
}
