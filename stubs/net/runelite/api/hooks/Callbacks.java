// Stand-in for the host API's Callbacks interface: the project only posts events to it.
package net.runelite.api.hooks;

public interface Callbacks {
    void post(Object event);
}
