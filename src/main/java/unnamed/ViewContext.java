package unnamed;

/** How entities are ordered for drawing: with localFirst, the entity at the local distance comes first. */
public class ViewContext {

   public boolean localFirst;

   void prepare(Entity first, Entity second) {
   }
}
