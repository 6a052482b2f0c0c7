package com.melberen.fmf.pool;

import com.melberen.fmf.logic.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static object pools, one per class, each holding at most Constants.MAX_POOL_SIZE free
 * instances. Thread-safe. New instances come from the public no-arg constructor.
 */
public class Pools {

	private static final Map<Class<?>, List<Object>> pools = new HashMap<Class<?>, List<Object>>();

	private Pools() {
	}

	/**
	 * A pooled instance if there is one, otherwise a new one.
	 */
	public static synchronized <T> T obtain(Class<T> type) {
		if (Constants.USE_POOL_FOR_OBJECTS) {
			List<Object> pool = pools.get(type);
			if (pool != null && !pool.isEmpty()) {
				return type.cast(pool.remove(pool.size() - 1));
			}
		}

		try {
			return type.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Cannot create " + type.getName(), e);
		}
	}

	/**
	 * Gives the object back: reinit() if Poolable, then kept while its pool has room. An instance
	 * that is already in the pool is ignored, so a double free never hands the same object out
	 * twice. reinit runs outside the lock (Tile.reinit calls into GlobalThread).
	 */
	public static void free(Object object) {
		if (isPooled(object)) {
			return;
		}

		if (object instanceof Poolable) {
			((Poolable) object).reinit();
		}

		if (Constants.USE_POOL_FOR_OBJECTS) {
			add(object);
		}
	}

	private static synchronized boolean isPooled(Object object) {
		List<Object> pool = pools.get(object.getClass());
		if (pool != null) {
			for (Object o : pool) {
				if (o == object) {
					return true;
				}
			}
		}
		return false;
	}

	private static synchronized void add(Object object) {
		if (isPooled(object)) {
			return;
		}

		List<Object> pool = pools.get(object.getClass());
		if (pool == null) {
			pool = new ArrayList<Object>();
			pools.put(object.getClass(), pool);
		}
		if (pool.size() < Constants.MAX_POOL_SIZE) {
			pool.add(object);
		}
	}
}
