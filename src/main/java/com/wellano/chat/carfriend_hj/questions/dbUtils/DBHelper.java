/*
 * Defines the SQLite schema of the database file named by DB_NAME. It holds a question table
 * called user, four progress tables with identical columns (xiaoche, huoche, keche, motuoche), a
 * chapter table, a score table and a record table. SQLiteOpenHelper calls onCreate once, when the
 * file has no schema yet, and calls onUpgrade when the stored version is below DB_VERSION.
 * onUpgrade drops and rebuilds only user and chapter, so their rows are lost while the other six
 * tables keep theirs. onUpgrade2 rebuilds those other six but overrides nothing, so it runs only
 * when code calls it directly, and its CREATE statements must be kept in step with onCreate by
 * hand.
 */
package com.wellano.chat.carfriend_hj.questions.dbUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * The helper opens this file in the app's databases folder; PersonDAO's single-argument
	 * constructor opens questions_table6.db instead, which is a separate file.
	 */
	private static String DB_NAME = "questions_table4.db";
	/**
	 * Stored in the file as its schema version; raising it makes SQLiteOpenHelper call onUpgrade
	 * with the old and new numbers on the next open.
	 */
	private static int DB_VERSION = 1;

	/**
	 * No cursor factory is given, so default cursors are used; the file is not opened until
	 * getWritableDatabase or getReadableDatabase is called.
	 */
	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * SQLite does not enforce the lengths in varchar(n) and gives these columns TEXT affinity, so
	 * the sizes below do not cap what can be stored.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {


		// 题目数据表
		db.execSQL("create table user("
				+ "_id integer primary key autoincrement,"
				+ "ID integer,"
				+ "TYPE integer,"
				+ "INTNUMBER varchar(20),"
				+ "STRTPPE integer,"
				+ "STRTYPE_L integer,"
				+"LICENSETYPE varchar(50)," 
				+ "QUESTION varchar(100)," 
				+ "ANSWER_A varchar(50)," 
				+ "ANSWER_B varchar(50),"
				+ "ANSWER_C varchar(50)," 
				+ "ANSWER_D varchar(50)," 
				+ "ANSWER_E varchar(50)," 
				+ "ANSWER_F varchar(50)," 
				+ "ANSWER_G varchar(50)," 
				+ "ANSWERTRUE varchar(20),"
				+ "EXPLAIN varchar(50)," 
				+ "BESTANSWERID varchar(50)," 
				+ "KEMU integer,"
				+ "JIESHI_FROM varchar(50)," 
				+ "ERROR integer,"
				+ "MORETYPES varchar(50)," 
				+ "CHAPTERID integer,"
				+ "SINAIMG varchar(180)," 
				+ "VIDEO_URL varchar(100)," 
				+ "FAVERITE integer," 
				+ "DIFF_DEGREE integer," 
				+ "ISSY integer," 
				+ "IMAGE varchar(180)," 
				+ "COUNTS integer," 
				+ "STR varchar(20)" + ")");
		
		// 记录小车题目整个过程的状态
		db.execSQL("create table xiaoche(_id integer primary key autoincrement,ID integer,SHUNXU varchar(20),SUIJI varchar(20),ZHUANXIANG varchar(20),WEIZUO varchar(20),CUOTI integer,SHOUCANG integer )");
		
		// 记录货车题目整个过程的状态
		db.execSQL("create table huoche(_id integer primary key autoincrement,ID integer,SHUNXU varchar(20),SUIJI varchar(20),ZHUANXIANG varchar(20),WEIZUO varchar(20),CUOTI integer,SHOUCANG integer)");
		
		// 记录客车题目整个过程的状态
		db.execSQL("create table keche(_id integer primary key autoincrement,ID integer,SHUNXU varchar(20),SUIJI varchar(20),ZHUANXIANG varchar(20),WEIZUO varchar(20),CUOTI integer,SHOUCANG integer)");
		
		// 记录摩托车题目整个过程的状态
		db.execSQL("create table motuoche(_id integer primary key autoincrement,ID integer,SHUNXU varchar(20),SUIJI varchar(20),ZHUANXIANG varchar(20),WEIZUO varchar(20),CUOTI integer,SHOUCANG integer)");

		// 创建行进的章节
		db.execSQL("create table chapter("
				+ "_id integer primary key autoincrement,"
				+ "ID integer," 
				+ "MID integer," 
				+ "STR varchar(20)," 
				+ "FID integer,"
				+ "KEMU integer," 
				+ "COUNTS integer," 
				+ "PRACTICETYPE varchar(20)" + ")");

		// 分数表
		db.execSQL("create table score("
				+ "_id integer primary key autoincrement,"
				+ "ID varchar(600)," // 所答题目的id
				+ "CHOOSE varchar(300)," // 所选答案
				+ "UPLOAD integer,"      // 是否上传
				+ "QUESTION_COUNT integer," // 题目数量
				+ "SCORE integer,"       // 分数
				+ "USE_TIME integer,"    // 用时
				+ "KEMU_TYPE integer,"  // 考试类型
				+ "PRACTICETYPE integer," // 章节   专项 随机
				+ "RIGHT_COUNT integer," // 答对题目的数量
				+ "DoTopicDate varchar(30)" // 答题时间
				+ ") ");

		db.execSQL("create table record("
				+ "_id integer primary key autoincrement,"
				+ "ID integer," // 数据库题目的id号
				+ "chexing varchar(20)," // 车型
				+ "kemu integer," // 科目
				+ "typeName varchar(40)," // 题目分类名
				+ "jilu integer" + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// PersonDAO(Context,int) calls this directly with oldVersion 0, so any positive version
		// passed there runs the rebuild, while a version of 0 or below does nothing.
		if (newVersion > oldVersion) {
			// DROP TABLE without IF EXISTS throws SQLiteException when the table is absent, and
			// the create statements below then never run.
			db.execSQL("drop table user");
			db.execSQL("drop table chapter");
			// Same columns as in onCreate; an edit here must be mirrored there, or fresh installs
			// and upgraded ones end up with different user tables.
			db.execSQL("create table user("
					+ "_id integer primary key autoincrement,"
					+ "ID integer,"
					+ "TYPE integer,"
					+ "INTNUMBER varchar(20),"
					+ "STRTPPE integer,"
					+ "STRTYPE_L integer,"
					+"LICENSETYPE varchar(50)," 
					+ "QUESTION varchar(100)," 
					+ "ANSWER_A varchar(50)," 
					+ "ANSWER_B varchar(50),"
					+ "ANSWER_C varchar(50)," 
					+ "ANSWER_D varchar(50)," 
					+ "ANSWER_E varchar(50)," 
					+ "ANSWER_F varchar(50)," 
					+ "ANSWER_G varchar(50)," 
					+ "ANSWERTRUE varchar(20),"
					+ "EXPLAIN varchar(50)," 
					+ "BESTANSWERID varchar(50)," 
					+ "KEMU integer,"
					+ "JIESHI_FROM varchar(50)," 
					+ "ERROR integer,"
					+ "MORETYPES varchar(50)," 
					+ "CHAPTERID integer,"
					+ "SINAIMG varchar(180)," 
					+ "VIDEO_URL varchar(100)," 
					+ "FAVERITE integer," 
					+ "DIFF_DEGREE integer," 
					+ "ISSY integer," 
					+ "IMAGE varchar(180)," 
					+ "COUNTS integer," 
					+ "STR varchar(20)" + ")");
			
			db.execSQL("create table chapter("
					+ "_id integer primary key autoincrement,"
					+ "ID integer," 
					+ "MID integer," 
					+ "STR varchar(20)," 
					+ "FID integer,"
					+ "KEMU integer," 
					+ "COUNTS integer," 
					+ "PRACTICETYPE varchar(20)" + ")");
		}
	}
	
	//升级2
	public void onUpgrade2(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Same guard as onUpgrade: when oldVersion is not below newVersion nothing is dropped.
		if (newVersion > oldVersion) {
			
			// These drops discard all practice progress, scores and records before the empty
			// tables are created again.
			db.execSQL("drop table xiaoche");
			db.execSQL("drop table huoche");
			db.execSQL("drop table keche");
			db.execSQL("drop table motuoche");
			db.execSQL("drop table score");
			db.execSQL("drop table record");
			
			// 记录小车题目整个过程的状态
			db.execSQL("create table xiaoche(_id integer primary key autoincrement,ID integer,SHUNXU varchar(20),SUIJI varchar(20),ZHUANXIANG varchar(20),WEIZUO varchar(20),CUOTI integer,SHOUCANG integer)");
			
			// 记录货车题目整个过程的状态
			db.execSQL("create table huoche(_id integer primary key autoincrement,ID integer,SHUNXU varchar(20),SUIJI varchar(20),ZHUANXIANG varchar(20),WEIZUO varchar(20),CUOTI integer,SHOUCANG integer)");
			
			// 记录客车题目整个过程的状态
			db.execSQL("create table keche(_id integer primary key autoincrement,ID integer,SHUNXU varchar(20),SUIJI varchar(20),ZHUANXIANG varchar(20),WEIZUO varchar(20),CUOTI integer,SHOUCANG integer)");
			
			// 记录摩托车题目整个过程的状态
			db.execSQL("create table motuoche(_id integer primary key autoincrement,ID integer,SHUNXU varchar(20),SUIJI varchar(20),ZHUANXIANG varchar(20),WEIZUO varchar(20),CUOTI integer,SHOUCANG integer)");
			// 分数表
			db.execSQL("create table score("
					+ "_id integer primary key autoincrement,"
					+ "ID varchar(600)," // 所答题目的id
					+ "CHOOSE varchar(300)," // 所选答案
					+ "UPLOAD integer,"      // 是否上传
					+ "QUESTION_COUNT integer," // 题目数量
					+ "SCORE integer,"       // 分数
					+ "USE_TIME integer,"    // 用时
					+ "KEMU_TYPE integer,"  // 考试类型
					+ "PRACTICETYPE integer," // 章节   专项 随机
					+ "RIGHT_COUNT integer," // 答对题目的数量
					+ "DoTopicDate varchar(20)" // 答题时间
					+ ") ");

			db.execSQL("create table record("
					+ "_id integer primary key autoincrement,"
					+ "ID integer," // 数据库题目的id号
					+ "chexing varchar(20)," // 车型
					+ "kemu integer," // 科目
					+ "typeName varchar(40)," // 题目分类名
					+ "jilu integer" + ")");
			
		}
	}

}
