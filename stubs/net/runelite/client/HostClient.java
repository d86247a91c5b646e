// Stand-in for the host program: its Client over the varbit values it is given, and its
// Callbacks, which hand each posted event to the listeners registered with them.
package net.runelite.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.runelite.api.Client;
import net.runelite.api.hooks.Callbacks;

public class HostClient implements Client {
    private final Map<Integer, Integer> varbits;
    private final HostCallbacks callbacks = new HostCallbacks();

    public HostClient(Map<Integer, Integer> varbits) {
        this.varbits = varbits;
    }

    /**
     * A varbit the host was not given reads 0.
     */
    @Override
    public int getVarbitValue(int varbit) {
        return varbits.getOrDefault(varbit, 0);
    }

    @Override
    public HostCallbacks getCallbacks() {
        return callbacks;
    }

    public static class HostCallbacks implements Callbacks {
        private final List<Consumer<Object>> listeners = new ArrayList<>();

        public void addListener(Consumer<Object> listener) {
            listeners.add(listener);
        }

        @Override
        public void post(Object event) {
            for (Consumer<Object> listener : listeners) {
                listener.accept(event);
            }
        }
    }
}
