package unnamed;

/** One job of a CurveLoadWorker's slice; the caller supplies the jobs. */
interface CurveLoadJob {
	void call();
}
