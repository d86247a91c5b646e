package unnamed;

public class TypeLoader {

   /** The entity types, indexed as opcode 23 of a definition gives them. */
   public static EntityType[] getTypes(byte check) {
      return EntityType.values();
   }
}
