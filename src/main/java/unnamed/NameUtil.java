package unnamed;

public class NameUtil {
    /**
     * The name without markup tags: the text after the last '>', or the whole name when it has
     * none. For example, "<img=2>Bob" gives "Bob".
     */
    static String clean(String name, int check) {
        return name.substring(name.lastIndexOf('>') + 1);
    }
}
