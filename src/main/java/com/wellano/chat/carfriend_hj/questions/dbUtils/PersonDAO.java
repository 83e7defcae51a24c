/*
 * Gives the rest of the app one SQLiteDatabase and thin insert, update, delete and query calls on
 * it. The single-argument constructor opens questions_table6.db, first copying it from the APK
 * assets into the app's databases folder if no copy exists yet. The two-argument constructor
 * instead opens DBHelper's file and runs its onUpgrade at once. Every method works through the db
 * field, so if openDatabase returned null they all throw NullPointerException, and none may be
 * used after close.
 */
package com.wellano.chat.carfriend_hj.questions.dbUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.util.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PersonDAO {

    private SQLiteDatabase db;

    SQLiteDatabase database;
    /**
     * The usual place of questions_table6.db, only logged: openDatabase asks the context for the
     * app's databases folder. It is not the file DBHelper opens.
     */
    String filePath = "data/data/com.wellano.chat.carfriend_hj/databases/questions_table6.db";
    String pathStr = "data/data/com.wellano.chat.carfriend_hj/databases";

    /**
     * db is null when the asset copy fails or free internal storage is smaller than the asset.
     */
    public PersonDAO(Context context) {
        db = openDatabase(context);
    }

    /**
     * Passing oldVersion 0 makes onUpgrade drop and recreate user and chapter on every
     * construction with a positive version, emptying both tables.
     */
    public PersonDAO(Context context,int version){
        DBHelper helper=new DBHelper(context);
        db=helper.getWritableDatabase();
        helper.onUpgrade(db, 0, version);
    }

    /**
     * 将db文件从/assets复制到指定路径中并打开该数据库
     */
    public SQLiteDatabase openDatabase(Context context) {

        System.out.println("filePath:" + filePath);
        File jhPath = context.getDatabasePath("questions_table6.db");
        if (jhPath.exists()) {
            Log.i("test", "存在数据库");
            return SQLiteDatabase.openOrCreateDatabase(jhPath, null);
        }else {

            try {
                InputStream is = context.getAssets().open("questions_table6.db");
                Log.e("DB","数据库文件大小："+is.available()+"");
                Log.e("DB","内部空间剩余大小："+DeviceUtils.getAvailableInternalMemorySize()+"");
                // available() is taken as the asset size; when it exceeds free internal storage
                // the copy is not tried and the caller gets null after a toast.
                if(is.available()>DeviceUtils.getAvailableInternalMemorySize()){
                    Toast.makeText(context, "内存不足", Toast.LENGTH_LONG).show();
                    return null;
                }


                Log.i("test", "" + is);
                // On a fresh install the databases folder may not exist yet, and FileOutputStream
                // does not create parent folders.
                jhPath.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(jhPath);

                Log.i("test", "fos=" + fos);
                Log.i("test", "jhPath=" + jhPath);
                byte[] buffer = new byte[1024];
                int count = 0;
                // read returns -1 at the end of the stream, ending the loop; each pass writes only
                // the count bytes actually read into the 1024-byte buffer.
                while ((count = is.read(buffer)) > 0) {
                    Log.i("test", "得到");
                    fos.write(buffer, 0, count);
                }
                fos.flush();
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Removing the partly written file keeps the next call from finding it and opening
                // a truncated database.
                jhPath.delete();
                return null;
            }

            // The file now exists, so this second call takes the first branch and opens it.
            return openDatabase(context);
        }

    }

    // 插入数据
    public void insert(String tableName, List<ContentValues> list) {
        // For the progress tables, an entry whose ID already exists in the table is removed from
        // the list; the remaining entries are still inserted. The cursor is left open.
        if (tableName.equals("xiaoche") || tableName.equals("huoche") || tableName.equals("keche") || tableName.equals("motuoche")) {
            String sql = "select ID from " + tableName;
            Cursor cursor = select(sql, null);
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("ID"));

                ContentValues cv = null;
                for (int a = 0; a < list.size(); a++) {
                    cv = list.get(a);
                    // The match compares the stored ID object with the cursor's String, so only
                    // entries whose ID was put as an equal String are dropped; the break removes
                    // at most one entry per existing row and keeps the index valid after remove.
                    if (cv.get("ID").equals(id)) {
                        list.remove(a);
                        break;
                    }
                }
            }
        }

        if (list.size() > 0) {
            // One transaction covers the whole batch: setTransactionSuccessful before
            // endTransaction commits every row, and without it endTransaction would roll them all
            // back.
            db.beginTransaction();
            for (ContentValues cv : list) {
                long a = db.insert(tableName, null, cv);
                // insert returns the new row id, or -1 when the row was not written, so the logged
                // number is a row id, not a list position.
                if (a > 0) {
                    Log.e("TAG","dao.insert: -----"+"第"+a+"行插入成功");
                } else {
                    Log.e("TAG","onItemClick: -----"+"第"+a+"行插入失败");
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }

    }
    public int update(String table, ContentValues values, String whereClause,
                      String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    /**
     * A null whereClause deletes every row; the return value is the number of rows removed.
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    /**
     * Runs the SQL as given; the caller owns the returned cursor and must close it.
     */
    public Cursor select(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    /*
     * query 函数用来查询数据库中数据,
     *
     * @param table 表名 @param columns 列名 @param selection 筛选条件

     */
    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy) {

        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public void close() {
        db.close();
    }


}
