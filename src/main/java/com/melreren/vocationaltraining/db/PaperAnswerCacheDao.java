/*
 * Caches a user's answers to exam papers in SQLite, one row per paper id, with the answer text, an
 * end time compared against System.currentTimeMillis() and a status. save replaces any row for the
 * same paper. The delete methods remove a paper's row and also every row whose end time has
 * passed. Readers return the raw text, a JSON object pairing parsed answers with the end time, or
 * the first unexpired row with a given status. Each synchronized call opens the per-user database
 * from DbOpenHelper and closes it in a finally block.
 */
package com.melreren.vocationaltraining.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

public class PaperAnswerCacheDao {

	public static final String TABLE_NAME = "paper_answer_cache";

	public static final String PAPER_ID = "paperId";
	public static final String ANSWERS_CONTENT = "answers_content";
	public static final String END_DATE = "end_date";
	public static final String STATUS = "status";

	/**
	 * end_date is declared real but holds a millisecond timestamp, written from a long and read
	 * back with getLong.
	 */
	public static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME + " (" + PAPER_ID
			+ " integer  PRIMARY KEY, " + ANSWERS_CONTENT + " TEXT," + END_DATE + " real ," + STATUS
			+ " integer );";

	protected DbOpenHelper dbHelper;

	public PaperAnswerCacheDao(BaseActivity mActivity) {
		dbHelper = DbOpenHelper.getInstance(mActivity);
	}

	protected PaperAnswerCacheDao() {
	};

	public synchronized void save(int paperId, String answersContent, long endDate, int status) throws Exception {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			if (db.isOpen()) {
				ContentValues values = new ContentValues();
				values.put(PAPER_ID, paperId);
				values.put(ANSWERS_CONTENT, answersContent);
				values.put(END_DATE, endDate);
				values.put(STATUS, status);
				db.replace(TABLE_NAME, null, values);
			}
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	public synchronized void delete(String paperId) throws Exception {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			if (db.isOpen()) {
				// 同时清除已过期的缓存（end_date 为毫秒时间戳）
				db.delete(TABLE_NAME, PAPER_ID + " = ? or " + END_DATE + "<?",
						new String[] { paperId, String.valueOf(System.currentTimeMillis()) });
			}
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

	}

	/**
	 * Converts the int id to the string form the query binds and behaves the same as the String
	 * overload.
	 */
	public synchronized void delete(int paperId) throws Exception {
		delete(String.valueOf(paperId));
	}

	public synchronized void delete() throws Exception {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			if (db.isOpen()) {
				// Only expired rows go; a row whose end time equals now stays.
				db.delete(TABLE_NAME, END_DATE + "<?", new String[] { String.valueOf(System.currentTimeMillis()) });
			}
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

	}

	public synchronized String get(String paperId) {
		String content = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			if (db.isOpen()) {
				String sql = "select " + ANSWERS_CONTENT + "  from " + TABLE_NAME + " where "+ PAPER_ID +"=?";
				cursor = db.rawQuery(sql, new String[] { String.valueOf(paperId) });
				if (cursor.moveToNext()) {
					content = cursor.getString(cursor.getColumnIndex(ANSWERS_CONTENT));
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
		return content;
	}
	
	public synchronized JSONObject getPaperQuestionJsonObject(String paperId) {
		JSONObject returnJsonObject = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			if (db.isOpen()) {
				String sql = "select " + ANSWERS_CONTENT + " ," + END_DATE + " from " + TABLE_NAME + " where "+ PAPER_ID +"=?";
				cursor = db.rawQuery(sql, new String[] { String.valueOf(paperId) });
				if (cursor.moveToNext()) {
					returnJsonObject = new JSONObject();
					// The answer text is parsed back into JSON under paperQuestions, next to its
					// end time as endTime. Null is returned when the paper has no row.
					returnJsonObject.put("paperQuestions", JsonUtils.getJsonObject(cursor.getString(cursor.getColumnIndex(ANSWERS_CONTENT))));
					returnJsonObject.put("endTime", cursor.getLong(cursor.getColumnIndex(END_DATE)));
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
		return returnJsonObject;
	}
	
	public synchronized List findQuestionsByStatus(int status) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<String> returnObject = null;
		try {
			db = dbHelper.getReadableDatabase();
			if (db.isOpen()) {
				// Status and the current time are built into the SQL text, and only rows ending
				// after now match.
				String sql = "select " + ANSWERS_CONTENT + " ," + END_DATE + " from " + TABLE_NAME + " where "+ STATUS +"=" + status + " and "+ END_DATE + ">" + System.currentTimeMillis();
				cursor = db.rawQuery(sql, null);
				// Only the first matching row is read. The result is a two-element list of answer
				// text then end time as a string, or null when no row matches.
				if (cursor.moveToNext()) {
					returnObject = new ArrayList<String>();
					returnObject.add(cursor.getString(cursor.getColumnIndex(ANSWERS_CONTENT)));
					returnObject.add(String.valueOf(cursor.getLong(cursor.getColumnIndex(END_DATE))));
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
		return returnObject;
	}
}
