package unnamed;

public class SpriteLoader {
  /** The sprite stored as file 0 of the given group, or null when it is absent. */
  static Sprite load(Archive archive, int id, int check) {
    byte[] data = Archive.findFile(archive, id, (byte) 0);
    return data == null ? null : new Sprite(new Buffer(data));
  }
}
