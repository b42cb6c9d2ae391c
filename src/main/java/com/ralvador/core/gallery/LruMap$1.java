package com.ralvador.core.gallery;

import java.util.LinkedHashMap;
import java.util.Map;

class LruMap$1 extends LinkedHashMap {

	final LruMap this$0;
	final int val$capacity;

	LruMap$1(LruMap outer, int initialCapacity, float loadFactor, boolean accessOrder, int capacity) {
		// With accessOrder true, reads move entries to the tail, so eviction drops the least
		// recently used entry.
		super(initialCapacity, loadFactor, accessOrder);
		this.this$0 = outer;
		this.val$capacity = capacity;
	}

	// Drops the eldest entry once the map grows beyond its capacity
	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		return this.size() > this.val$capacity;
	}
}
