package unnamed;

import java.io.OutputStream;

/** A connection's output side. */
public class Connection {

   OutputStream output;

   OutputStream getOutputStream() {
      return this.output;
   }
}
