package unnamed;

/**
 * A model in a plain form: the coordinates of its vertices. File layout (big-endian):
 * vertex count as an unsigned short, then x, y and z of each vertex as signed shorts.
 * The static arrays hold the per-vertex results of Projection.projectPoint.
 */
public class Model {
    static final int MAX_VERTICES = 4096;

    static int[] vertexDepths = new int[MAX_VERTICES];

    static int[] viewX = new int[MAX_VERTICES];

    static int[] viewY = new int[MAX_VERTICES];

    static int[] viewZ = new int[MAX_VERTICES];

    static float[] screenX = new float[MAX_VERTICES];

    static float[] screenY = new float[MAX_VERTICES];

    static float[] screenZ = new float[MAX_VERTICES];

    int vertexCount;

    int[] verticesX;

    int[] verticesY;

    int[] verticesZ;

    Model(Buffer buffer) {
        this.vertexCount = buffer.readUnsignedShort(0);
        this.verticesX = new int[this.vertexCount];
        this.verticesY = new int[this.vertexCount];
        this.verticesZ = new int[this.vertexCount];
        for (int i = 0; i < this.vertexCount; i++) {
            this.verticesX[i] = buffer.readShort(0);
            this.verticesY[i] = buffer.readShort(0);
            this.verticesZ[i] = buffer.readShort(0);
        }
    }

    /** Multiplies every vertex's coordinates by the factor of its axis. */
    void scale(int x, int y, int z) {
        for (int i = 0; i < this.vertexCount; i++) {
            this.verticesX[i] *= x;
            this.verticesY[i] *= y;
            this.verticesZ[i] *= z;
        }
    }
}
