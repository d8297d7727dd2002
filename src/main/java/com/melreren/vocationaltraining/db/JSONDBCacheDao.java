/*
 * Stores named blocks of text in a SQLite key-value table, one row per module name, each with a
 * main content, an extra content and a status, on the per-user database from DbOpenHelper.
 * saveJSONDBCache flattens a JSON object into a row and replaces any row with the same name.
 * getJSONDBCache rebuilds the same four-key object from that row. Each call opens the database and
 * closes it before returning.
 */
package com.melreren.vocationaltraining.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONObject;

public class JSONDBCacheDao {

	public static final String TABLE_NAME = "json_db_cache";

	public static final String MODULES_NAME = "modules_name";
	public static final String CONTENT = "content";
	public static final String ADDITIONAL_CONTENT = "additional_content";
	public static final String STATUS = "status";

	public static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME + " (" + MODULES_NAME
			+ " TEXT  PRIMARY KEY, " + CONTENT + " TEXT," + ADDITIONAL_CONTENT + " TEXT," + STATUS + " integer );";

	protected DbOpenHelper dbHelper;

	public JSONDBCacheDao(BaseActivity mActivity) {
		dbHelper = DbOpenHelper.getInstance(mActivity);
	}

	protected JSONDBCacheDao() {
	};

	public synchronized JSONObject getJSONDBCache(String modulesName) throws Exception {
		JSONObject jObject = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			if (db.isOpen()) {
				// Using select * with getColumnIndex lets bindJsonDBCache read columns by name, so
				// column order in the table does not matter.
				cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + MODULES_NAME + "=?",
						new String[] { String.valueOf(modulesName) });
				if (cursor.moveToNext()) {
					jObject = bindJsonDBCache(cursor);
				}
			}
			return jObject;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private JSONObject bindJsonDBCache(Cursor cursor) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put(MODULES_NAME, cursor.getString(cursor.getColumnIndex(MODULES_NAME)));
		jsonObject.put(CONTENT, cursor.getString(cursor.getColumnIndex(CONTENT)));
		jsonObject.put(ADDITIONAL_CONTENT, cursor.getString(cursor.getColumnIndex(ADDITIONAL_CONTENT)));
		// Status is read back as text whatever its stored type, so the rebuilt object holds it as
		// a string.
		jsonObject.put(STATUS, cursor.getString(cursor.getColumnIndex(STATUS)));
		return jsonObject;
	}

	public synchronized void deleteJSONDBCache(String modulesName) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			if (db.isOpen()) {
				// Deleting a name that has no row raises no error and changes nothing.
				db.delete(TABLE_NAME, MODULES_NAME + " = ?", new String[] { modulesName });
			}
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

	}

	public void saveJSONDBCache(JSONObject jsonDBCache) throws Exception {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			// Each missing key falls back to the default "" instead of null. A missing module name
			// therefore saves under one shared key, which later saves without a name will replace.
			values.put(MODULES_NAME, TypeUtils.getJsonString(jsonDBCache,MODULES_NAME,""));
			values.put(CONTENT, TypeUtils.getJsonString(jsonDBCache,CONTENT,""));
			values.put(ADDITIONAL_CONTENT, TypeUtils.getJsonString(jsonDBCache,ADDITIONAL_CONTENT,""));
			values.put(STATUS, TypeUtils.getJsonString(jsonDBCache,STATUS,""));
			db.replace(TABLE_NAME, null, values);
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}
}
