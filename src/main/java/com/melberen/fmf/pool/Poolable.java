package com.melberen.fmf.pool;

/**
 * An object that Pools can recycle.
 */
public interface Poolable {

	/**
	 * Restores the fresh state. Called by Pools.free.
	 */
	void reinit();
}
