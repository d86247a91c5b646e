package unnamed;

/**
 * A Vorbis I codebook, read from a BitReader in the layout of the Vorbis I specification
 * (section 3.2.1). Codewords are assigned from the entry lengths in entry order, each the lowest
 * free one of its length, and are read from the stream first bit first.
 */
public class Codebook {
    int dimensions;

    /**
     * The Huffman tree: node n has children tree[2n] (bit 0) and tree[2n + 1] (bit 1); a positive
     * child is another node, a negative one is the leaf ~entry, 0 is no child.
     */
    int[] tree;

    /** The vector of each entry, or null for lookup type 0. */
    float[][] vectors;

    Codebook(BitReader reader) {
        if (BitReader.readBits(reader, 24, -1542664273) != 0x564342) {
            throw new IllegalStateException("codebook sync pattern");
        }
        this.dimensions = BitReader.readBits(reader, 16, -1542664273);
        int entries = BitReader.readBits(reader, 24, -1542664273);
        int[] lengths = new int[entries];

        if (BitReader.readBit(reader, -1180106543) == 0) {
            boolean sparse = BitReader.readBit(reader, -1180106543) != 0;
            for (int i = 0; i < entries; i++) {
                if (!sparse || BitReader.readBit(reader, -1180106543) != 0) {
                    lengths[i] = BitReader.readBits(reader, 5, -1542664273) + 1;
                }
            }
        } else {
            int entry = 0;
            for (int length = BitReader.readBits(reader, 5, -1542664273) + 1; entry < entries; length++) {
                int count = BitReader.readBits(reader, ilog(entries - entry), -1542664273);
                for (int i = 0; i < count; i++) {
                    lengths[entry++] = length;
                }
            }
        }

        buildTree(lengths);

        int lookupType = BitReader.readBits(reader, 4, -1542664273);
        if (lookupType == 1 || lookupType == 2) {
            float minimum = unpackFloat(BitReader.readBits(reader, 32, -1542664273));
            float delta = unpackFloat(BitReader.readBits(reader, 32, -1542664273));
            int valueBits = BitReader.readBits(reader, 4, -1542664273) + 1;
            boolean sequenceP = BitReader.readBit(reader, -1180106543) != 0;
            int lookupValues = lookupType == 1 ? lookup1Values(entries, this.dimensions) : entries * this.dimensions;
            int[] multiplicands = new int[lookupValues];
            for (int i = 0; i < lookupValues; i++) {
                multiplicands[i] = BitReader.readBits(reader, valueBits, -1542664273);
            }

            this.vectors = new float[entries][this.dimensions];
            for (int entry = 0; entry < entries; entry++) {
                float last = 0.0F;
                int divisor = 1;
                for (int i = 0; i < this.dimensions; i++) {
                    int offset = lookupType == 1 ? entry / divisor % lookupValues : entry * this.dimensions + i;
                    float value = multiplicands[offset] * delta + minimum + last;
                    this.vectors[entry][i] = value;
                    if (sequenceP) {
                        last = value;
                    }
                    divisor *= lookupValues;
                }
            }
        } else if (lookupType != 0) {
            throw new IllegalStateException("codebook lookup type " + lookupType);
        }
    }

    /**
     * Assigns each used entry the lowest free codeword of its length, that is the leftmost free
     * place at that depth of the tree, preferring bit 0 at each step.
     */
    void buildTree(int[] lengths) {
        int total = 1;
        for (int length : lengths) {
            total += length;
        }
        this.tree = new int[2 * total];
        // shallowest[n]: the least depth of an empty child slot under node n (root depth 0).
        int[] shallowest = new int[total];
        shallowest[0] = 1;
        int[] path = new int[33];
        int nodes = 1;
        for (int entry = 0; entry < lengths.length; entry++) {
            int length = lengths[entry];
            if (length == 0) {
                continue;
            }
            if (shallowest[0] > length) {
                throw new IllegalStateException("codebook lengths overspecified");
            }
            int node = 0;
            for (int depth = 0; depth < length; depth++) {
                path[depth] = node;
                int slot = 2 * node;
                int child = this.tree[slot];
                if (child < 0 || child > 0 && shallowest[child] > length) {
                    child = this.tree[++slot];
                }
                if (depth + 1 == length) {
                    this.tree[slot] = ~entry;
                } else {
                    if (child == 0) {
                        child = nodes++;
                        shallowest[child] = depth + 2;
                        this.tree[slot] = child;
                    }
                    node = child;
                }
            }
            for (int depth = length - 1; depth >= 0; depth--) {
                int n = path[depth];
                shallowest[n] = Math.min(slotDepth(shallowest, this.tree[2 * n], depth + 1), slotDepth(shallowest, this.tree[2 * n + 1], depth + 1));
            }
        }
    }

    static int slotDepth(int[] shallowest, int child, int depth) {
        return child == 0 ? depth : child < 0 ? Integer.MAX_VALUE : shallowest[child];
    }

    /**
     * Reads one codeword and gives its entry number.
     */
    int decodeIndex(BitReader reader) {
        int node = 0;
        while (true) {
            int child = this.tree[2 * node + BitReader.readBit(reader, -1180106543)];
            if (child < 0) {
                return ~child;
            }
            node = child;
        }
    }

    /**
     * Reads one codeword and gives the vector of its entry (shared: callers only read it).
     */
    float[] decodeValues(BitReader reader) {
        return this.vectors[decodeIndex(reader)];
    }

    static int ilog(int value) {
        return 32 - Integer.numberOfLeadingZeros(value);
    }

    /**
     * float32_unpack: 21-bit mantissa, 10-bit exponent biased by 788, sign in the top bit.
     */
    static float unpackFloat(int bits) {
        int mantissa = bits & 0x1fffff;
        int exponent = (bits & 0x7fe00000) >>> 21;
        if (bits < 0) {
            mantissa = -mantissa;
        }
        return (float) (mantissa * Math.pow(2.0, exponent - 788));
    }

    /**
     * The greatest r with r to the power dimensions not above entries.
     */
    static int lookup1Values(int entries, int dimensions) {
        int r = (int) Math.floor(Math.pow(entries, 1.0 / dimensions));
        while (Math.pow(r + 1, dimensions) <= entries) {
            r++;
        }
        while (r > 0 && Math.pow(r, dimensions) > entries) {
            r--;
        }
        return r;
    }
}
