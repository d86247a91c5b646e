// Stand-in for the client's layout pass over its interfaces: it only records each request it is
// given, in order, so callers can see what they asked to revalidate.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class LayoutEngine {
    /** One revalidate request: interfaces from index from to index to, inclusive. */
    record Request(int from, int to, int rootId, boolean flag, int depth, boolean force) { }

    static final List<Request> requests = new ArrayList<>();

    static void revalidate(int from, int to, int rootId, boolean flag, int depth, boolean force, int check) {
        requests.add(new Request(from, to, rootId, flag, depth, force));
    }
}
