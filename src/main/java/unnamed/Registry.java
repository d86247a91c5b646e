package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An interface group: its components by id, and per key a group of value ranges (or null).
 */
class Registry extends FilterBase {

	static Registry instance;

	final Map<Integer, Component> components = new HashMap<>();
	final List<ArrayList<ValueRange>> groups = new ArrayList<>();
	// per source id (other than 65535), the slot of the values array it reads
	final Map<Integer, Integer> sources = new HashMap<>();

	Component getComponent(int id, int check) {
		return this.components.get(id);
	}

	boolean contains(int id, int check) {
		return this.components.containsKey(id);
	}

	int resolveValue(int sourceId, int[] values, int check) {
		return values[this.sources.get(sourceId)];
	}

	void refresh(int key, int[] values) {
	}
}
