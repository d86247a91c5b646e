package net.runelite.client.plugins.microbot;

import lombok.Setter;
import net.runelite.api.Client;

/**
 * The plugin's hold on the host: the host hands in its Client, and the plugin's parts ask it for
 * varbit values.
 */
public class Microbot {
    @Setter
    private static Client client;

    public static int getVarbitValue(int varbit) {
        return client.getVarbitValue(varbit);
    }
}
