package unnamed;

/**
 * A node with a second link pair, so it can sit in a NodeDeque as well as a list or table.
 */
public class ConfigBase extends FilterBase {

	public ConfigBase dualNext;
	public ConfigBase dualPrevious;
}
