/*
 * Holds one texture record decoded from a buffer (two file ids, a wrap flag, an animation
 * direction and a speed) and builds its square int pixel array from a sprite in an archive. Each
 * load method looks the file up, changes the sprite's palette brightness by a factor, and expands
 * the palette indices into a size-by-size array, resampling between widths 64 and 128; success
 * sets loaded. The scroll methods then shift that array by ticks times speed along the stored
 * direction, trading arrays with one static scratch buffer shared by every instance. Scrolling
 * skips a null array, so a load must succeed first. Two static helpers find a matching interval in
 * a Registry group and test a point against a SceneView's size.
 */
package unnamed;

import net.runelite.api.Texture;

public class AnimatedTexture extends FilterBase implements Texture {
  /**
   * Set true by a successful load; releasePixels and clearPixels leave it unchanged.
   */
  boolean loaded = false;
  public float vCoord;
  /**
   * Directions 1 and 2 scroll whole rows (vertically); 3 and 4 scroll within each row
   * (horizontally).
   */
  static final int DIRECTION_2 = 2;
  static final int DIRECTION_3 = 3;
  static final int DIRECTION_4 = 4;
  int[] pixels;
  int fileId;
  int secondaryFileId;
  boolean wrapped;
  int animationDirection;
  public float uCoord;
  static final int DIRECTION_1 = 1;
  int animationSpeed;
  /**
   * Shared by all instances; after each scroll it holds the array the scrolled texture gave up.
   */
  static int[] scratchPixels;

  // Returns the index of the first range in the group that contains the looked-up value, or -1.
  public static int  indexOfMatch(Registry registry, int key, int[] values) {
    if(registry == null)
    {
      // Dereferences null on purpose so a null registry throws
      registry.refresh(key, values);
    }

    // Null values or a key at or past the group count gives -1 before any interval is read.
    if (values == null || key >= registry.groups.size())
    {
      return -1;
    }
	var listForKey = registry.groups.get(key);
    // A null group is treated like an empty one and also gives -1.
    if (listForKey != null)
    {
      for (int i = 0; i < listForKey.size(); i++)
      {
        var interval = listForKey.get(i);
        // The compared value comes from registry.resolveValue unless the scaled source id equals
        // 65535, in which case it is read straight from values at the scaled slot.
        int value = interval.sourceId * 324546391 != 65535 ? registry.resolveValue(interval.sourceId * 324546391, values, -848105537) : values[-1310825679 * interval.slot];
		// Both bounds are inclusive, and the first interval that passes wins, so order in the
		// group decides ties.
		if (value >= 129927127 * interval.min && value <= interval.max * -1179415313 ) {
          return i;
        }
      }
    }
    return -1;
  }
  public static boolean isInBounds(SceneView view, int x, int y) {
    if(view == null){
      // Dereferences null on purpose so a null view throws
      view.getGraphicsObjects();
    }
    // Width and height are exclusive upper bounds, scaled before comparing; for example a scaled
    // width of 100 accepts x from 0 to 99.
    return x >= 0 && y >= 0 && x < view.width * 1622515091 && y < view.height * 1504896611;
  }
  boolean loadPixelsWithTint(double factor, int size, Archive archive) {
    // A missing file returns false and leaves pixels and loaded untouched.
    if (Archive.findFile(archive, this.fileId, (byte) 82) == null) {
      return false;
    } else {
      int area = size * size;
      // The array is allocated before the size checks below, so an unsupported size throws with
      // pixels already replaced by a zeroed array and loaded unchanged.
      this.pixels = new int[area];
      Sprite sprite = SpriteLoader.load(archive, this.fileId, -357022130);
      sprite.normalize();
      int[] palette = sprite.palette;

      for (int i = 0; i < palette.length; ++i) {
        // The palette is changed in place on the sprite, so the factor is applied to every colour
        // before any index is expanded.
        palette[i] = ColorUtil.adjustBrightness(palette[i], factor);
      }

      byte[] indices = sprite.indices;
      int index;
      int row;
      // Only the width is compared; the sprite is taken to be square, with at least size*size
      // indices.
      if (sprite.width == size) {
        for (index = 0; index < area; ++index) {
          this.pixels[index] = palette[indices[index] & 255];
        }
      } else if (sprite.width == 64 && size == 128) {
        index = 0;

        for (row = 0; row < size; ++row) {
          for (int col = 0; col < size; ++col) {
            // Upscales 64 to 128 by repeating each source pixel in a 2x2 block, e.g. row 5, col 7
            // reads index (7>>1)+((5>>1)<<6) = 3+128 = 131.
            this.pixels[index++] = palette[indices[(col >> 1) + (row >> 1 << 6)] & 255];
          }
        }
      } else {
        if (sprite.width != 128 || size != 64) {
          throw new RuntimeException();
        }

        index = 0;

        for (row = 0; row < size; ++row) {
          for (int col = 0; col < size; ++col) {
            // Downscales 128 to 64 by keeping every second pixel of every second row, e.g. row 3,
            // col 5 reads index 10+768 = 778.
            this.pixels[index++] = palette[indices[(col << 1) + (row << 1 << 7)] & 255];
          }
        }
      }

      this.loaded = true;
      return true;
    }
  }

  void releasePixels() {
    this.pixels = null;
  }
  boolean loadPixelsWithContrast(double factor, int size, Archive archive) {
    // Same steps as loadPixelsWithTint, including the in-place palette brightness change and the
    // 64/128 resampling; only the lookup arguments differ.
    if (Archive.findFile(archive, this.fileId, (byte) 59) == null) {
      return false;
    } else {
      int area = size * size;
      this.pixels = new int[area];
      Sprite sprite = SpriteLoader.load(archive, this.fileId, -62425875);
      sprite.normalize();
      int[] palette = sprite.palette;

      for (int i = 0; i < palette.length; ++i) {
        palette[i] = ColorUtil.adjustBrightness(palette[i], factor);
      }

      byte[] indices = sprite.indices;
      int index;
      int row;
      if (sprite.width == size) {
        for (index = 0; index < area; ++index) {
          this.pixels[index] = palette[indices[index] & 255];
        }
      } else if (sprite.width == 64 && size == 128) {
        index = 0;

        for (row = 0; row < size; ++row) {
          for (int col = 0; col < size; ++col) {
            this.pixels[index++] = palette[indices[(col >> 1) + (row >> 1 << 6)] & 255];
          }
        }
      } else {
        if (sprite.width != 128 || size != 64) {
          throw new RuntimeException();
        }

        index = 0;

        for (row = 0; row < size; ++row) {
          for (int col = 0; col < size; ++col) {
            this.pixels[index++] = palette[indices[(col << 1) + (row << 1 << 7)] & 255];
          }
        }
      }

      this.loaded = true;
      return true;
    }
  }
  /**
   * Reads fields in this order: two shorts, the wrap byte (1 means true, any other value false),
   * direction, then speed; pixels stay null until a load method succeeds.
   */
  AnimatedTexture(Buffer buffer) {
	 this.fileId = buffer.readShort(431102802);
     this.secondaryFileId = buffer.readShort(431102802);
     this.wrapped = Buffer.readUnsignedByte(buffer, 1458974663) == 1;
     this.animationDirection = Buffer.readUnsignedByte(buffer, 1458974663);
     this.animationSpeed = Buffer.readUnsignedByte(buffer, 1458974663);
     this.pixels = null;
  }
  boolean loadPixelsWithBrightness(double factor, int size, Archive archive) {
    // Same steps as loadPixelsWithTint with different lookup arguments.
    if (Archive.findFile(archive, this.fileId, (byte) 111) == null) {
      return false;
    } else {
      int area = size * size;
      this.pixels = new int[area];
      Sprite sprite = SpriteLoader.load(archive, this.fileId, -1095508903);
      sprite.normalize();
      int[] palette = sprite.palette;

      for (int i = 0; i < palette.length; ++i) {
        palette[i] = ColorUtil.adjustBrightness(palette[i], factor);
      }

      byte[] indices = sprite.indices;
      int index;
      int row;
      if (sprite.width == size) {
        for (index = 0; index < area; ++index) {
          this.pixels[index] = palette[indices[index] & 255];
        }
      } else if (sprite.width == 64 && size == 128) {
        index = 0;

        for (row = 0; row < size; ++row) {
          for (int col = 0; col < size; ++col) {
            this.pixels[index++] = palette[indices[(col >> 1) + (row >> 1 << 6)] & 255];
          }
        }
      } else {
        if (sprite.width != 128 || size != 64) {
          throw new RuntimeException();
        }

        index = 0;

        for (row = 0; row < size; ++row) {
          for (int col = 0; col < size; ++col) {
            this.pixels[index++] = palette[indices[(col << 1) + (row << 1 << 7)] & 255];
          }
        }
      }

      this.loaded = true;
      return true;
    }
  }
  boolean loadPixelsWithShading(double factor, int size, Archive archive) {
    // Same steps as loadPixelsWithTint with different lookup arguments.
    if (Archive.findFile(archive, this.fileId, (byte) 17) == null) {
      return false;
    } else {
      int area = size * size;
      this.pixels = new int[area];
      Sprite sprite = SpriteLoader.load(archive, this.fileId, -679471752);
      sprite.normalize();
      int[] palette = sprite.palette;

      for (int i = 0; i < palette.length; ++i) {
        palette[i] = ColorUtil.adjustBrightness(palette[i], factor);
      }

      byte[] indices = sprite.indices;
      int index;
      int row;
      if (sprite.width == size) {
        for (index = 0; index < area; ++index) {
          this.pixels[index] = palette[indices[index] & 255];
        }
      } else if (sprite.width == 64 && size == 128) {
        index = 0;

        for (row = 0; row < size; ++row) {
          for (int col = 0; col < size; ++col) {
            this.pixels[index++] = palette[indices[(col >> 1) + (row >> 1 << 6)] & 255];
          }
        }
      } else {
        if (sprite.width != 128 || size != 64) {
          throw new RuntimeException();
        }

        index = 0;

        for (row = 0; row < size; ++row) {
          for (int col = 0; col < size; ++col) {
            this.pixels[index++] = palette[indices[(col << 1) + (row << 1 << 7)] & 255];
          }
        }
      }

      this.loaded = true;
      return true;
    }
  }
  boolean loadPixelsWithGamma(double factor, int size, Archive archive) {
    // Same steps as loadPixelsWithTint with different lookup arguments.
    if (Archive.findFile(archive, this.fileId, (byte) 74) == null) {
      return false;
    } else {
      int area = size * size;
      this.pixels = new int[area];
      Sprite sprite = SpriteLoader.load(archive, this.fileId, -1272098876);
      sprite.normalize();
      int[] palette = sprite.palette;

      for (int i = 0; i < palette.length; ++i) {
        palette[i] = ColorUtil.adjustBrightness(palette[i], factor);
      }

      byte[] indices = sprite.indices;
      int index;
      int row;
      if (sprite.width == size) {
        for (index = 0; index < area; ++index) {
          this.pixels[index] = palette[indices[index] & 255];
        }
      } else if (sprite.width == 64 && size == 128) {
        index = 0;

        for (row = 0; row < size; ++row) {
          for (int col = 0; col < size; ++col) {
            this.pixels[index++] = palette[indices[(col >> 1) + (row >> 1 << 6)] & 255];
          }
        }
      } else {
        if (sprite.width != 128 || size != 64) {
          throw new RuntimeException();
        }

        index = 0;

        for (row = 0; row < size; ++row) {
          for (int col = 0; col < size; ++col) {
            this.pixels[index++] = palette[indices[(col << 1) + (row << 1 << 7)] & 255];
          }
        }
      }

      this.loaded = true;
      return true;
    }
  }

  @Override
  public void setU(float u) {
    this.uCoord = u;
  }

  @Override
  public float getU() {
    return this.uCoord;
  }

  @Override
  public int[] getPixels() {
    // Returns the live array, whose identity changes on each scroll; an earlier reference becomes
    // the shared scratch buffer and is overwritten by the next scroll of any instance.
    return this.pixels;
  }

  @Override
  public void setV(float v) {
    this.vCoord = v;
  }

  // Shifts the pixels along the animation direction and swaps them with the scratch buffer.
  void scrollPixels(int ticks) {
    // A null array or a direction outside 1 to 4 makes the call a no-op, with no swap.
    if (this.pixels != null && this.animationDirection >= DIRECTION_1 && this.animationDirection <= DIRECTION_4) {
      if (scratchPixels == null || scratchPixels.length < this.pixels.length) {
        scratchPixels = new int[this.pixels.length];
      }

      int width;
      // A 4096-entry array is taken as 64x64; any other length as 128x128.
      if (this.pixels.length == 4096) {
        width = 64;
      } else {
        width = 128;
      }

      int length = this.pixels.length;
      int offset;
      int mask;
      int i;
      int j;
      if (this.animationDirection == DIRECTION_1 || this.animationDirection == DIRECTION_2) {
        offset = width * ticks * this.animationSpeed;
        // The mask wraps indices only because the length is a power of two (4096 or 16384); a
        // negative sum also wraps, e.g. -128 & 4095 = 3968.
        mask = length - 1;
        if (this.animationDirection == DIRECTION_1) {
          // Direction 1 makes each slot read from offset entries earlier, moving content toward
          // higher rows; direction 2 reads later, e.g. width 64, ticks 1, speed 2 gives offset
          // 128, so row 2 becomes row 0.
          offset = -offset;
        }

        for (i = 0; i < length; ++i) {
          j = i + offset & mask;
          scratchPixels[i] = this.pixels[j];
        }
      }

      if (this.animationDirection == DIRECTION_3 || this.animationDirection == DIRECTION_4) {
        offset = ticks * this.animationSpeed;
        // The offset wraps within a single row, e.g. width 128, offset 3: column 126 reads
        // (126+3)&127 = 1.
        mask = width - 1;
        if (this.animationDirection == DIRECTION_3) {
          offset = -offset;
        }

        for (i = 0; i < length; i += width) {
          for (j = 0; j < width; ++j) {
            int sourceIndex = i + (j + offset & mask);
            scratchPixels[i + j] = this.pixels[sourceIndex];
          }
        }
      }

      // Swapping instead of copying back keeps the instance's old array as the shared scratch
      // buffer for the next call.
      int[] previous = this.pixels;
      this.pixels = scratchPixels;
      scratchPixels = previous;
    }
  }

  @Override
  public float getV() {
    return this.vCoord;
  }

  @Override
  public int getAnimationDirection() {
    return this.animationDirection;
  }

  void clearPixels() {
    this.pixels = null;
  }

  @Override
  public boolean isLoaded() {
    return this.loaded;
  }

  void scrollPixelsSized(int ticks) {
    // Same steps as scrollPixels, including the swap with the shared scratch buffer.
    if (this.pixels != null && this.animationDirection >= DIRECTION_1 && this.animationDirection <= DIRECTION_4) {
      if (scratchPixels == null || scratchPixels.length < this.pixels.length) {
        scratchPixels = new int[this.pixels.length];
      }

      int width;
      if (this.pixels.length == 4096) {
        width = 64;
      } else {
        width = 128;
      }

      int length = this.pixels.length;
      int offset;
      int mask;
      int i;
      int j;
      if (this.animationDirection == DIRECTION_1 || this.animationDirection == DIRECTION_2) {
        offset = width * ticks * this.animationSpeed;
        mask = length - 1;
        if (this.animationDirection == DIRECTION_1) {
          offset = -offset;
        }

        for (i = 0; i < length; ++i) {
          j = i + offset & mask;
          scratchPixels[i] = this.pixels[j];
        }
      }

      if (this.animationDirection == DIRECTION_3 || this.animationDirection == DIRECTION_4) {
        offset = ticks * this.animationSpeed;
        mask = width - 1;
        if (this.animationDirection == DIRECTION_3) {
          offset = -offset;
        }

        for (i = 0; i < length; i += width) {
          for (j = 0; j < width; ++j) {
            int sourceIndex = i + (j + offset & mask);
            scratchPixels[i + j] = this.pixels[sourceIndex];
          }
        }
      }

      int[] previous = this.pixels;
      this.pixels = scratchPixels;
      scratchPixels = previous;
    }
  }

  @Override
  public int getAnimationSpeed() {
    return this.animationSpeed;
  }
}
