package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values by int key, dropping the least recently used entry when full.
 */
public class ObjectCache {

	final LinkedHashMap<Integer, Object> entries;

	public ObjectCache(int capacity) {
		this.entries = new LinkedHashMap<Integer, Object>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<Integer, Object> eldest) {
				return this.size() > capacity;
			}
		};
	}

	/** The value kept under key, or null. */
	public Object get(int key) {
		return this.entries.get(key);
	}

	public static void put(ObjectCache cache, Object value, int key) {
		cache.entries.put(key, value);
	}

	public void clear() {
		this.entries.clear();
	}
}
