/*
 * Caches courseware JSON objects in a SQLite table keyed by their integer id, on the per-user
 * database that DbOpenHelper picks from the activity's token. Each data method opens the database,
 * runs one statement and closes the database in a finally block, and all of them are synchronized
 * on the DAO instance. Saving replaces any row with the same id and marks it status 0. Reads
 * return only rows whose status is 0.
 */
package com.melreren.vocationaltraining.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.utils.JsonUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class CoursewareCacheDao {

	public static final String TABLE_NAME = "courseware_db_cache";

	public static final String ID = "id";
	public static final String CONTENT = "content";
	public static final String ADDTIME = "addtime";
	public static final String STATUS = "status";

	/**
	 * Because save uses replace, the old row is deleted and addtime is set again to local time on
	 * every save.
	 */
	public static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME + " (" + ID
			+ " integer  PRIMARY KEY, " + CONTENT + " TEXT,"+ADDTIME+" datetime DEFAULT (datetime('now', 'localtime')),"
			+ STATUS + " integer );";

	protected DbOpenHelper dbHelper;

	public CoursewareCacheDao(BaseActivity mActivity) {
		dbHelper = DbOpenHelper.getInstance(mActivity);
	}

	protected CoursewareCacheDao() {
	};

	public synchronized void save(JSONObject coursewareJsonObject) throws Exception {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			if (db.isOpen()) {
				ContentValues values = new ContentValues();
				// The id comes from the object's own id field, so saving two objects with the same
				// id keeps only the later one.
				values.put(ID, TypeUtils.getJsonInteger(coursewareJsonObject,ID));
				values.put(CONTENT, coursewareJsonObject.toString());
				values.put(STATUS, 0);
				db.replace(TABLE_NAME, null, values);
			}
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}
	
	public synchronized void delete(String id) throws Exception {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			if (db.isOpen()) {
				db.delete(TABLE_NAME, ID + " = ?", new String[]{ id });
			}
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		
	}

	public synchronized JSONObject get(String id) {
		JSONObject jsonObject = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			if (db.isOpen()) {
				// Rows with a status other than 0 are ignored, so a null return means either no
				// row or a non-zero status.
				String sql = "select " + CONTENT + "  from " + TABLE_NAME + " where status=0 and id=?";
				cursor = db.rawQuery(sql, new String[]{ String.valueOf(id) });
				if (cursor.moveToNext()) {
					jsonObject = JsonUtils.getJsonObject(cursor.getString(cursor.getColumnIndex(CONTENT)));
				}
			}
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return jsonObject;
	}
	
	public synchronized JSONArray getList() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// Starts empty so that no matching rows yields an empty array rather than null.
		JSONArray listData = new JSONArray();
		try {
			db = dbHelper.getReadableDatabase();
			if (db.isOpen()) {
				String sql = "select " + CONTENT + "  from " + TABLE_NAME + " where status=0 ";
				cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					listData.add(JsonUtils.getJsonObject(cursor.getString(cursor.getColumnIndex(CONTENT))));
				}
			}
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return listData;
	}




}
