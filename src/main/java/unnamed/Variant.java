/*
 * Four variants whose ordinals run 0 to 3 in declared order.
 */
package unnamed;

public enum Variant {
	FIRST,
	SECOND,
	THIRD,
	FOURTH
}
