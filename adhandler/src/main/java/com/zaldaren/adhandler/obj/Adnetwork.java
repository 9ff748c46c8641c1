package com.zaldaren.adhandler.obj;

/**
 * One ad network entry of the config. param1 and param2 hold the network's keys, whose meaning
 * depends on id (see AdHandlerManager's parsing).
 */
public class Adnetwork implements Comparable<Adnetwork> {
	public int id;
	public int priority;
	public String keywords;
	public String param1;
	public String param2;

	/**
	 * Ascending priority: priority 1 comes first, so the sorted list starts with the network
	 * getNetwork returns and the rollover tries the rest in turn.
	 */
	@Override
	public int compareTo(Adnetwork another) {
		return Integer.compare(priority, another.priority);
	}
}
