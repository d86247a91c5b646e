package unnamed;

/**
 * The pool a SortTask belongs to; no member of it is used.
 */
public class TaskPool {
}
