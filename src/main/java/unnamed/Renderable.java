package unnamed;

/** Something that can be rendered; the result of the last default render is kept in lastResult. */
public abstract class Renderable {
	RenderResult lastResult;

	abstract RenderResult render(int start, int first, int second, int third, RenderMode mode, int check);

	void prepare(int first, int second) {
	}
}
