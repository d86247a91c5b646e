package unnamed;

/** The task whose jobs CurveLoadWorker slices. */
class CurveLoadTask {
}
