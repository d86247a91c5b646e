package unnamed;

/**
 * The drawn scene's size. width and height are stored encoded (real = width * 1622515091,
 * height * 1504896611).
 */
public class SceneView {
  int width;
  int height;
  Object[] graphicsObjects;

  SceneView(int width, int height) {
    this.width = width * 1083115675;
    this.height = height * -832386229;
  }

  Object[] getGraphicsObjects() {
    return this.graphicsObjects;
  }
}
