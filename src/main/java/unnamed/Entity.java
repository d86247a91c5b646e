package unnamed;

/**
 * A world entity in the scene.
 */
public class Entity extends WorldEntityDef {

   /** Stored encoded: the real distance is distance * -1319477275; store v as v * -1195194899. */
   int distance;
}
