/*
 * A mutable point of float x, y and z; only x has a setter.
 */
package unnamed;

public class Transform {

   public float x;
   public float y;
   public float z;

   void setX(float x) {
      this.x = x;
   }
}
