package unnamed;

/**
 * A node of a circular doubly linked list (NodeList, or a NodeHashTable bucket).
 */
public class FilterBase {

	public FilterBase next;
	public FilterBase previous;
	// the key of the node in a NodeHashTable
	int key;

	/** Takes the node out of its list; nothing happens when it is in none. */
	public void unlink() {
		if (this.previous != null) {
			this.previous.next = this.next;
			this.next.previous = this.previous;
			this.next = null;
			this.previous = null;
		}
	}
}
