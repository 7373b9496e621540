package com.selnevik.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.selnevik.db.DatabaseHelper;

import java.sql.SQLException;

/**
 * Hands out ORMLite DAOs over one shared DatabaseHelper (recreated if the application context
 * changes). Returns null when the DAO cannot be created.
 */
public class LocalDao {

	private static DatabaseHelper helper;
	private static Context helperContext;

	public static synchronized <T> Dao<T, Integer> getDao(Context context, Class<T> cls) {
		Context app = context.getApplicationContext();
		if (helper == null || helperContext != app) {
			helper = new DatabaseHelper(app);
			helperContext = app;
		}
		try {
			return helper.getDao(cls);
		} catch (SQLException e) {
			Log.e("SQLException", "" + e.getMessage());
			return null;
		}
	}
}
