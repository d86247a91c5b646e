package unnamed;

/**
 * The client's social state: its friend and ignore lists.
 */
public class Social {

	static Social manager = new Social();

	final NameList friendList = new NameList(400);
	final NameList ignoreList = new NameList(400);
}
