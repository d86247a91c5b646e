/*
 * A static slot for one Archive, null until something assigns it.
 */
package unnamed;

public class PrimaryArchive {

	public static Archive primary;
}
