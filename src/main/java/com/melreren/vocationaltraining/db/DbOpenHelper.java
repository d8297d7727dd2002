package com.melreren.vocationaltraining.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melreren.vocationaltraining.activity.BaseActivity;

/**
 * One helper per process. The database file is named after the token of the activity that asks
 * for it.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	public final static int DATABASE_VERSION = 2;

	private static DbOpenHelper instance;

	private DbOpenHelper(BaseActivity mActivity) {
		super(mActivity, getUserDatabaseName(mActivity), null, DATABASE_VERSION);
	}

	public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * A caller whose token names another file than the open one (after login or sign-out) gets a
	 * new helper on its own file.
	 */
	public static synchronized DbOpenHelper getInstance(BaseActivity mActivity) {
		if (instance != null && !instance.getDatabaseName().equals(getUserDatabaseName(mActivity))) {
			clearDbOpenHelper();
		}
		if (instance == null) {
			instance = new DbOpenHelper(mActivity);
		}
		return instance;
	}

	public synchronized static void clearDbOpenHelper() {
		instance = null;
	}

	private static String getUserDatabaseName(BaseActivity mActivity) {
		// A token "abc" gives "abc.db".
		return mActivity.getToken() + ".db";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	public void createTable(SQLiteDatabase db) {
		db.execSQL(JSONDBCacheDao.CREATE_TABLE_SQL);
		db.execSQL(CoursewareCacheDao.CREATE_TABLE_SQL);
		db.execSQL(PaperAnswerCacheDao.CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only runs the create-if-not-exists statements. Existing tables keep their columns and
		// data, and missing tables are added.
		createTable(db);
	}

}
