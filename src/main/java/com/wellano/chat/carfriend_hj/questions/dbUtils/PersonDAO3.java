package com.wellano.chat.carfriend_hj.questions.dbUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Wraps one open connection to the question bank questions_table9.db (tables user, xiaoche,
 * huoche, keche, motuoche, chapter, record and score). The file is copied from the assets into
 * the app's databases folder the first time; after that the copy, with the user's progress, is
 * opened as it is. Each instance has its own connection, so closing one leaves the others open.
 */
public class PersonDAO3 {

    public static final String DB_NAME = "questions_table9.db";

    private SQLiteDatabase db;

    public PersonDAO3(Context context) {
        db = openDatabase(context);
    }

    /**
     * 将db文件从/assets复制到databases目录中并打开该数据库
     */
    private SQLiteDatabase openDatabase(Context context) {
        File file = context.getDatabasePath(DB_NAME);
        // Only existence is checked. Once the copy exists, a changed asset under the same DB_NAME
        // is never copied again, and the user's progress is kept.
        if (!file.exists()) {
            // The copy goes to a temporary name first, so a copy cut short is never taken for the
            // bank on the next start.
            File part = new File(file.getPath() + ".part");
            // The databases folder may not exist before the first database is opened.
            file.getParentFile().mkdirs();
            try {
                InputStream is = context.getAssets().open(DB_NAME);
                FileOutputStream fos = new FileOutputStream(part);
                byte[] buffer = new byte[1024];
                int count;
                // read returns -1 at the end of the asset, which ends the loop.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                // Both streams are closed before the rename, so the file under the final name is
                // always complete.
                fos.close();
                is.close();
                part.renameTo(file);
            } catch (IOException e) {
                Log.e("PersonDAO3", "题库复制失败", e);
                part.delete();
                // The partial file is removed and the constructor fails. Otherwise
                // openOrCreateDatabase would silently open a new, empty bank under the final name.
                throw new IllegalStateException("题库复制失败", e);
            }
        }
        return SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    /**
     * The caller owns the Cursor and must close it.
     */
    public Cursor select(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    // 插入数据
    public void insert(String tableName, List<ContentValues> list) {
        // All rows go in one transaction, which is faster than one per insert. A row that fails
        // returns -1 and is only logged; the other rows still commit.
        db.beginTransaction();
        try {
            for (ContentValues cv : list) {
                if (db.insert(tableName, null, cv) < 0) {
                    Log.e("PersonDAO3", tableName + " 插入失败: " + cv);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // 迁移旧题库的记录：每一行原样插入
    public void insertRecord(String tableName, List<ContentValues> list) {
        insert(tableName, list);
    }

    /**
     * Closes only this instance's connection. Any later call on this instance will fail.
     */
    public void close() {
        db.close();
    }
}
