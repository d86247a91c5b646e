/*
 * A plain holder for one name string, with no behaviour.
 */
package unnamed;

public class NamedItem {
    String name;
}
