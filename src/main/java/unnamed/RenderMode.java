/*
 * A render mode with one constant, DEFAULT, which Renderable.render takes.
 */
package unnamed;

public enum RenderMode {
	DEFAULT
}
