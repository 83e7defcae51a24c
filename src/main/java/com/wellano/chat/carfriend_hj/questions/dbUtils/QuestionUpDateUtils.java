/*
 * Copies the user's saved data from the old database, opened through PersonDAO, into the database
 * behind daoNew. Each update method clears the shared list questionsRecordBeen and reads every row
 * of one old table into a ContentValues per row. It then hands the whole list to
 * daoNew.insertRecord under the table name it was given. Because one list field is reused by every
 * method, calls must run one after another, and afterwards the list holds only the last call's
 * rows. The old _id column is never copied, so inserted rows get new row ids.
 */
package com.wellano.chat.carfriend_hj.questions.dbUtils;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class QuestionUpDateUtils {
    private PersonDAO daoOld; // 老数据库的操作方法
    private PersonDAO3 daoNew; //新数据库的操作方法

    private List<ContentValues> questionsRecordBeen = new ArrayList<>();

    public QuestionUpDateUtils(Activity activity) {
        this.daoOld = new PersonDAO(activity);
        this.daoNew =new PersonDAO3(activity);
    }

    /**
     * chexing is both the source and the target table name and is joined into the SQL unquoted, so
     * it must name a progress table: "xiaoche" reads xiaoche from the old file and writes to
     * xiaoche in the new one.
     */
    public void updateQuestion(String chexing) {
        String sql = "select * from " + chexing;
        Cursor cursor = daoOld.select(sql, null);
        if (questionsRecordBeen != null) {
            questionsRecordBeen.clear();
        }
        while (cursor.moveToNext()) {
            ContentValues cv = new ContentValues();
            cv.put("ID", cursor.getInt(cursor.getColumnIndex("ID")));
            cv.put("SHUNXU", cursor.getString(cursor.getColumnIndex("SHUNXU")));  // 题目的顺序练习的位置
            cv.put("SUIJI", cursor.getString(cursor.getColumnIndex("SUIJI")));  // 随机练习中的位置
            cv.put("ZHUANXIANG", cursor.getString(cursor.getColumnIndex("ZHUANXIANG"))); // 专项的位置
            cv.put("WEIZUO", cursor.getString(cursor.getColumnIndex("WEIZUO"))); // 未做的位置
            // CUOTI and SHOUCANG are integer columns read with getString, so their values are
            // passed on as text.
            cv.put("CUOTI", cursor.getString(cursor.getColumnIndex("CUOTI"))); // 错题
            cv.put("SHOUCANG", cursor.getString(cursor.getColumnIndex("SHOUCANG"))); // 收藏
            questionsRecordBeen.add(cv);
        }

        this.daoNew.insertRecord(chexing,questionsRecordBeen);
    }

    // 更新分数数据表
    public void updateScore(String tablename){
        if(questionsRecordBeen !=null){
            questionsRecordBeen.clear();
        }
        // The source table is always score; only the target name comes from the argument.
        String sql = "select * from score";
        Cursor cursor = daoOld.select(sql, null);
        while (cursor.moveToNext()){
            ContentValues cv = new ContentValues();
            // ID in score is varchar(600): the paper's question ids, copied whole.
            cv.put("ID",cursor.getString(cursor.getColumnIndex("ID")));
            cv.put("UPLOAD",cursor.getInt(cursor.getColumnIndex("UPLOAD")));
            cv.put("CHOOSE",cursor.getString(cursor.getColumnIndex("CHOOSE")));
            cv.put("QUESTION_COUNT",cursor.getInt(cursor.getColumnIndex("QUESTION_COUNT")));
            cv.put("SCORE",cursor.getInt(cursor.getColumnIndex("SCORE")));
            cv.put("USE_TIME",cursor.getInt(cursor.getColumnIndex("USE_TIME")));
            cv.put("KEMU_TYPE",cursor.getInt(cursor.getColumnIndex("KEMU_TYPE")));
            cv.put("PRACTICETYPE",cursor.getInt(cursor.getColumnIndex("PRACTICETYPE")));
            cv.put("RIGHT_COUNT",cursor.getInt(cursor.getColumnIndex("RIGHT_COUNT")));

            // This second put on the same key replaces the int from the line above, so RIGHT_COUNT
            // is passed on as the column's String value.
            cv.put("RIGHT_COUNT",cursor.getString(cursor.getColumnIndex("RIGHT_COUNT")));
            cv.put("DoTopicDate",cursor.getString(cursor.getColumnIndex("DoTopicDate")));
            questionsRecordBeen.add(cv);
        }
        daoNew.insertRecord(tablename,questionsRecordBeen);

    }

   // 更新记录数据表
   public void updateRecord(String tablename){
       if(questionsRecordBeen !=null){
           questionsRecordBeen.clear();
       }
       String sql = "select * from record";
       Cursor cursor = daoOld.select(sql, null);
       while (cursor.moveToNext()){
           ContentValues cv = new ContentValues();
           cv.put("ID",cursor.getInt(cursor.getColumnIndex("ID")));
           cv.put("kemu",cursor.getInt(cursor.getColumnIndex("kemu")));
           cv.put("jilu",cursor.getInt(cursor.getColumnIndex("jilu")));
           cv.put("chexing",cursor.getString(cursor.getColumnIndex("chexing")));
           cv.put("typeName",cursor.getString(cursor.getColumnIndex("typeName")));
           questionsRecordBeen.add(cv);
       }
       daoNew.insertRecord(tablename,questionsRecordBeen);
   }

    // 章节模块的数据处理
    public void updatechapter(String tablename){
        if(questionsRecordBeen !=null){
            questionsRecordBeen.clear();
        }
        String sql = "select * from chapter";
        Cursor cursor = daoOld.select(sql, null);
        while (cursor.moveToNext()){
            ContentValues cv = new ContentValues();
            cv.put("ID",cursor.getInt(cursor.getColumnIndex("ID")));
            cv.put("KEMU",cursor.getInt(cursor.getColumnIndex("KEMU")));
            cv.put("COUNTS",cursor.getInt(cursor.getColumnIndex("COUNTS")));
            cv.put("MID",cursor.getInt(cursor.getColumnIndex("MID")));
            cv.put("FID",cursor.getInt(cursor.getColumnIndex("FID")));
            cv.put("STR",cursor.getString(cursor.getColumnIndex("STR")));
            cv.put("PRACTICETYPE",cursor.getString(cursor.getColumnIndex("PRACTICETYPE")));
            questionsRecordBeen.add(cv);
        }
        // Unlike the other methods, this one empties the target table first, so chapter rows are
        // replaced rather than appended; if the old chapter table is empty, the target ends up
        // empty.
        daoNew.delete(tablename,null,null);
        daoNew.insertRecord(tablename,questionsRecordBeen);

    }

}
