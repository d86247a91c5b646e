package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The client's shared state.
 */
public class client {

	// stored encoded: the real cycle is gameCycle * -1925000071
	public static int gameCycle;
	public static int chatCycle;
	public static boolean inputEnabled;
	// stored encoded: the real setting is masterVolumeSetting * -654838721
	public static int masterVolumeSetting;
	// stored encoded: the real distance is localDistance * -1779078597
	public static int localDistance;
	// stored encoded: the real id is currentRegistryId * 919109735
	public static int currentRegistryId;
	// stored encoded: the real id is currentComponentId * 609536135
	public static int currentComponentId;
	public static NodeHashTable<Registry> registryTable = new NodeHashTable<>(1024);
	public static List<QueuedText> queuedTexts = new ArrayList<>();
	// the total width of queuedTexts, stored encoded as NameableTable.queueText adds it
	public static int queuedWidth;
}
