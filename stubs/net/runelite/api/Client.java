// Stand-in for the host API's Client interface: only what the project asks of the host.
package net.runelite.api;

import net.runelite.api.hooks.Callbacks;

public interface Client {
    int getVarbitValue(int varbit);

    Callbacks getCallbacks();
}
