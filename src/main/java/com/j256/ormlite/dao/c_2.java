package com.j256.ormlite.dao;

import com.j256.ormlite.stmt.PreparedQuery;

import java.util.Iterator;

class c_2 implements CloseableIterable {

	final BaseDaoImpl b;
	final PreparedQuery a;

	c_2(BaseDaoImpl dao, PreparedQuery query) {
		this.b = dao;
		this.a = query;
	}

	@Override
	public Iterator iterator() {
		return closeableIterator();
	}

	@Override
	public CloseableIterator closeableIterator() {
		try {
			return b.iterator(a, -1);
		} catch (Exception e) {
			throw new IllegalStateException("Could not build prepared-query iterator for " + b.dataClass, e);
		}
	}
}
