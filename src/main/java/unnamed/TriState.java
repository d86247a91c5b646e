/*
 * A three-valued flag whose ordinals run TRUE 0, FALSE 1, UNKNOWN 2.
 */
package unnamed;

public enum TriState {
	TRUE,
	FALSE,
	UNKNOWN
}
