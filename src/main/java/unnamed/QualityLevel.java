/*
 * Two quality levels whose ordinals are HIGH 0 and LOW 1.
 */
package unnamed;

public enum QualityLevel {
	HIGH,
	LOW
}
