package unnamed;

public class Camera {
    /** Stored encoded: the real yaw is yaw * 614973025; store a real value v as v * 1552246177. */
    static int yaw;
}
