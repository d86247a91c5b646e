package unnamed;

/**
 * A range of values read from one source. Stored encoded: the real values are sourceId *
 * 324546391, slot * -1310825679, min * 129927127 and max * -1179415313 (encoders 141438055,
 * 548279761, 2084985831 and -59956721).
 */
class ValueRange {

	int sourceId;
	int slot;
	int min;
	int max;
}
