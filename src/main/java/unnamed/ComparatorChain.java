package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Compares with each comparator in turn; the first that tells the two apart decides.
 */
public class ComparatorChain implements Comparator {

	final List<Comparator> comparators = new ArrayList<>();

	void append(Comparator comparator, int check) {
		this.comparators.add(comparator);
	}

	@Override
	public int compare(Object first, Object second) {
		for (Comparator comparator : this.comparators) {
			int result = comparator.compare(first, second);
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}
}
