package unnamed;

public class ModelLoader {

   /**
    * Reads the model stored as the given file of the archive, or null when the file is absent.
    * The file layout is the one Model(Buffer) reads.
    */
   public static Model loadModel(Archive archive, int group, int file, int check) {
      byte[] data = Archive.readFile(archive, group, file, check);
      return data == null ? null : new Model(new Buffer(data));
   }
}
