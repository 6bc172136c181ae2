package com.welsanix.nebengine.math;

/**
 * A count down: set it, then dec() once a step until it has run out.
 */
public class Counter {

	private int count;

	public void set(int count) {
		this.count = count;
	}

	public int get() {
		return count;
	}

	/**
	 * Counts one down. Returns false once the count has run out, that is when it was already 0.
	 */
	public boolean dec() {
		if (count <= 0) {
			return false;
		}
		count--;
		return true;
	}
}
