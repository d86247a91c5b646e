package unnamed;

/**
 * A circular deque over the dual links of its nodes, around a sentinel.
 */
public class NodeDeque {

	public final ConfigBase sentinel = new ConfigBase();

	public NodeDeque() {
		this.sentinel.dualNext = this.sentinel;
		this.sentinel.dualPrevious = this.sentinel;
	}

	public void addLast(ConfigBase node) {
		node.dualPrevious = this.sentinel.dualPrevious;
		node.dualNext = this.sentinel;
		node.dualPrevious.dualNext = node;
		this.sentinel.dualPrevious = node;
	}
}
