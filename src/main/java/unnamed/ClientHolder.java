package unnamed;

import net.runelite.api.Client;

/**
 * The host's Client, set by the host before any preferences are built.
 */
public class ClientHolder {

	public static Client instance;
}
