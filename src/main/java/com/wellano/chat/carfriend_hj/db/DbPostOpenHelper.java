package com.wellano.chat.carfriend_hj.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database. Each table is named after its model class (db.model.User,
 * db.model.PostWant, bean.PushNotice) and has one column per field of it; BaseModelManager maps
 * the rows. The first column is the key that a save replaces.
 */
public class DbPostOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "carfriend_post.db";
	private static final int DB_VERSION = 1;

	public DbPostOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column names must match the model field names, because BaseModelManager finds each
		// column by field name and skips any column it cannot find.
		db.execSQL("CREATE TABLE User (id TEXT PRIMARY KEY, USERNAME TEXT, PHONENUM TEXT)");
		db.execSQL("CREATE TABLE PostWant (CODE TEXT PRIMARY KEY, CLASSIFY TEXT, CONTENT TEXT, BTNTEXT TEXT, ISDEL TEXT)");
		db.execSQL("CREATE TABLE PushNotice (id TEXT PRIMARY KEY, title TEXT, content TEXT, time TEXT, xxzh TEXT, readed INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops all three tables, with their stored rows, and recreates them
		// empty.
		db.execSQL("DROP TABLE IF EXISTS User");
		db.execSQL("DROP TABLE IF EXISTS PostWant");
		db.execSQL("DROP TABLE IF EXISTS PushNotice");
		onCreate(db);
	}
}
