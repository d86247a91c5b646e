package unnamed;

import java.util.Iterator;

/**
 * Nodes by int key, in buckets that are circular lists around sentinels.
 */
public class NodeHashTable<T extends FilterBase> implements Iterable<T> {

	final FilterBase[] buckets;

	public NodeHashTable(int size) {
		this.buckets = new FilterBase[size];
		for (int i = 0; i < size; ++i) {
			FilterBase sentinel = new FilterBase();
			sentinel.next = sentinel;
			sentinel.previous = sentinel;
			this.buckets[i] = sentinel;
		}
	}

	public void put(T node, int key) {
		node.key = key;
		NodeList.insertBefore(node, this.buckets[Math.floorMod(key, this.buckets.length)]);
	}

	/** The node put under key, or null. */
	@SuppressWarnings("unchecked")
	public T get(int key) {
		FilterBase sentinel = this.buckets[Math.floorMod(key, this.buckets.length)];
		for (FilterBase node = sentinel.next; node != sentinel; node = node.next) {
			if (node.key == key) {
				return (T) node;
			}
		}
		return null;
	}

	public T lookup(int key, int check) {
		return this.get(key);
	}

	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			int bucket;
			FilterBase node = this.from(0, NodeHashTable.this.buckets[0].next);

			// the first node from node on, moving to later buckets when one ends; null at the end
			FilterBase from(int index, FilterBase node) {
				while (node == NodeHashTable.this.buckets[index]) {
					if (++index == NodeHashTable.this.buckets.length) {
						return null;
					}
					node = NodeHashTable.this.buckets[index].next;
				}
				this.bucket = index;
				return node;
			}

			@Override
			public boolean hasNext() {
				return this.node != null;
			}

			@Override
			@SuppressWarnings("unchecked")
			public T next() {
				FilterBase current = this.node;
				this.node = this.from(this.bucket, current.next);
				return (T) current;
			}
		};
	}
}
