package unnamed;

/** What a render of a Renderable produces. */
public class RenderResult {
}
