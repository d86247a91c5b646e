package unnamed;

class IntPair {

	// stored encoded: the real values are first * -187121437 and second * 1778269217
	int first;
	int second;

	void set(int first, int second) {
		this.first = 181306571 * first;
		this.second = -1193261087 * second;
	}
}
