package unnamed;

/**
 * A circular list of nodes around a sentinel. first()/next() keep the walk's position in the list
 * itself, so two walks of one list must not interleave.
 */
public class NodeList {

	public final FilterBase sentinel = new FilterBase();
	FilterBase cursor;

	public NodeList() {
		this.sentinel.next = this.sentinel;
		this.sentinel.previous = this.sentinel;
	}

	/** Adds node at the tail. */
	public void add(FilterBase node) {
		insertBefore(node, this.sentinel);
	}

	/** Moves node (out of any list it is in) to just before before. */
	public static void insertBefore(FilterBase node, FilterBase before) {
		node.unlink();
		node.previous = before.previous;
		node.next = before;
		node.previous.next = node;
		before.previous = node;
	}

	public FilterBase first() {
		this.cursor = this.sentinel.next;
		return this.next();
	}

	public FilterBase next() {
		FilterBase node = this.cursor;
		if (node == this.sentinel) {
			return null;
		}
		this.cursor = node.next;
		return node;
	}
}
