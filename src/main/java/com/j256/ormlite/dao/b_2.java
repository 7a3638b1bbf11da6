package com.j256.ormlite.dao;

import java.util.Iterator;

class b_2 implements CloseableIterable {

	final BaseDaoImpl a;

	b_2(BaseDaoImpl dao) {
		this.a = dao;
	}

	@Override
	public Iterator iterator() {
		return closeableIterator();
	}

	@Override
	public CloseableIterator closeableIterator() {
		try {
			return a.iterator(-1);
		} catch (Exception e) {
			throw new IllegalStateException("Could not build iterator for " + a.dataClass, e);
		}
	}
}
