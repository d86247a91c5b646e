/*
 * A static slot for a second Archive, null until assigned.
 */
package unnamed;

public class SecondaryArchive {

	public static Archive secondary;
}
