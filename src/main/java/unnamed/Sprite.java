package unnamed;

/**
 * A palette sprite: one palette index byte a pixel, row by row. It may be stored smaller than its
 * canvas, at an offset inside it; normalize pads it out to the full canvas with index 0.
 *
 * File layout (big-endian, unsigned): canvas width and height (2 bytes each), offset x and y
 * (2 bytes each), stored width and height (2 bytes each), palette size (2 bytes), each palette
 * colour as 3 bytes r, g, b, then width * height index bytes.
 */
public class Sprite {
  int canvasWidth;
  int canvasHeight;
  int offsetX;
  int offsetY;
  int width;
  int height;
  int[] palette;
  byte[] indices;

  Sprite(Buffer buffer) {
    this.canvasWidth = buffer.readUnsignedShort(0);
    this.canvasHeight = buffer.readUnsignedShort(0);
    this.offsetX = buffer.readUnsignedShort(0);
    this.offsetY = buffer.readUnsignedShort(0);
    this.width = buffer.readUnsignedShort(0);
    this.height = buffer.readUnsignedShort(0);
    this.palette = new int[buffer.readUnsignedShort(0)];
    for (int i = 0; i < this.palette.length; ++i) {
      int r = buffer.readUnsignedByte(0);
      int g = buffer.readUnsignedByte(0);
      int b = buffer.readUnsignedByte(0);
      this.palette[i] = r << 16 | g << 8 | b;
    }

    this.indices = new byte[this.width * this.height];
    for (int i = 0; i < this.indices.length; ++i) {
      this.indices[i] = (byte) buffer.readUnsignedByte(0);
    }
  }

  /** Makes the stored pixels fill the whole canvas, padding with index 0. */
  void normalize() {
    if (this.width != this.canvasWidth || this.height != this.canvasHeight) {
      byte[] padded = new byte[this.canvasWidth * this.canvasHeight];
      for (int row = 0; row < this.height; ++row) {
        System.arraycopy(this.indices, row * this.width, padded, (row + this.offsetY) * this.canvasWidth + this.offsetX, this.width);
      }

      this.indices = padded;
      this.width = this.canvasWidth;
      this.height = this.canvasHeight;
      this.offsetX = 0;
      this.offsetY = 0;
    }
  }
}
