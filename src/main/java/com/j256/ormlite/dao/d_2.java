package com.j256.ormlite.dao;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

final class d_2 extends BaseDaoImpl {

	d_2(ConnectionSource connectionSource, Class dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

}
