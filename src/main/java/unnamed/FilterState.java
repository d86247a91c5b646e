package unnamed;

/**
 * The type of AudioFilter.state; nothing reads or writes its members.
 */
public class FilterState {
}
