package unnamed;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;

/**
 * The window that holds the client; rootContainer, when set, is the container the client draws in.
 */
public class AppletFrame extends Frame {
    Container rootContainer;

    public void destroy() {
        this.dispose();
    }

    void handleClose(WindowEvent event) {
        this.destroy();
    }
}
