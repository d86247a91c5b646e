package unnamed;

/** The loaded interfaces, indexed by interface id; null until they are loaded. */
public class InterfaceRegistry {
    static Registry[] interfaces;
}
