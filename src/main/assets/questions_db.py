#!/usr/bin/env python3
"""Builds the question banks in this folder (made-up questions, same output every run):

  questions_table9.db  the bank the app uses (PersonDAO3): questions (user), one progress row per
                       question in each vehicle table, chapters; record and score start empty.
  questions_table6.db  the old bank that the one-time update copies from (PersonDAO): the same
                       chapters, and empty progress, record and score tables.

Pools are big enough for every mock exam (MockTestActivity draws 40 judgement + 60 single choice
for subject 1, 20 + 30 on a motorcycle; 20 + 20 + 10 multiple choice for subject 4).
Usage: python3 questions_db.py   (run in this folder)
"""
import os
import sqlite3

USER = ("create table user(_id integer primary key autoincrement,ID integer,TYPE integer,"
        "INTNUMBER varchar(20),STRTPPE integer,STRTYPE_L integer,LICENSETYPE varchar(50),"
        "QUESTION varchar(100)," + "".join("ANSWER_%s varchar(50)," % c for c in "ABCDEFG") +
        "ANSWERTRUE varchar(20),EXPLAIN varchar(50),BESTANSWERID varchar(50),KEMU integer,"
        "JIESHI_FROM varchar(50),ERROR integer,MORETYPES varchar(50),CHAPTERID integer,"
        "SINAIMG varchar(180),VIDEO_URL varchar(100),FAVERITE integer,DIFF_DEGREE integer,"
        "ISSY integer,IMAGE varchar(180),COUNTS integer,STR varchar(20))")
PROGRESS = ("create table %s(_id integer primary key autoincrement,ID integer,SHUNXU varchar(20),"
            "SUIJI varchar(20),ZHUANXIANG varchar(20),WEIZUO varchar(20),CUOTI integer,SHOUCANG integer)")
OTHERS = [
    "create table chapter(_id integer primary key autoincrement,ID integer,MID integer,STR varchar(20),"
    "FID integer,KEMU integer,COUNTS integer,PRACTICETYPE varchar(20))",
    "create table score(_id integer primary key autoincrement,ID varchar(600),CHOOSE varchar(300),"
    "UPLOAD integer,QUESTION_COUNT integer,SCORE integer,USE_TIME integer,KEMU_TYPE integer,"
    "PRACTICETYPE integer,RIGHT_COUNT integer,DoTopicDate varchar(30))",
    "create table record(_id integer primary key autoincrement,ID integer,chexing varchar(20),"
    "kemu integer,typeName varchar(40),jilu integer)"]
TABLES = {"xiaoche": "C1", "huoche": "A2", "keche": "A1", "motuoche": "DEF"}

# chapters: MID -> (title, subject, practice types); a question's STRTPPE is its chapter's MID
CHAPTERS = {
    1: ("道路交通安全法律法规", 1, "1,2,3"), 2: ("交通信号", 1, "1,2,3"),
    3: ("安全行车与文明驾驶", 1, "1,2,3"), 4: ("驾驶操作基础知识", 1, "1,2,3"),
    11: ("违法行为判断", 4, "1,2,3"), 12: ("安全行车常识", 4, "1,2,3"),
    13: ("标志标线与手势", 4, "1,2,3"), 14: ("复杂条件下驾驶", 4, "1,2,3"),
    21: ("摩托车法规", 1, "4"), 22: ("摩托车信号", 1, "4"),
    31: ("摩托车安全常识", 4, "4"), 32: ("摩托车文明驾驶", 4, "4")}
TOPICS = ["法律法规", "交通信号", "标志标线", "安全驾驶", "文明驾驶", "事故处理", "车辆知识"]
SHARED = "C1,C2,C3,A2,B2,A1,A3,B1"

# (subject, licence types, first ID, chapters, judgement, single choice, multiple choice)
BANKS = [(1, SHARED, 1001, [1, 2, 3, 4], 40, 100, 0),
         (1, "C1,C2,C3", 1201, [4], 0, 5, 0), (1, "A2,B2", 1211, [4], 0, 5, 0),
         (1, "A1,A3,B1", 1221, [4], 0, 5, 0),
         (4, SHARED, 4001, [11, 12, 13, 14], 20, 40, 50),
         (4, SHARED, 8406, [11], 0, 10, 0),  # 新政新增题 (IDs 8406-8521)
         (1, "DEF", 2001, [21, 22], 20, 50, 0),
         (4, "DEF", 5001, [31, 32], 20, 40, 50)]


def questions():
    for kemu, licence, qid, chapters, judge, single, multi in BANKS:
        for n, qtype in enumerate([1] * judge + [2] * single + [3] * multi):
            mid = chapters[n % len(chapters)]
            topic = TOPICS[qid % len(TOPICS)]
            more = topic if qid % 3 else topic + "," + TOPICS[(qid + 2) % len(TOPICS)]
            if qtype == 1:
                text = "判断题%d：%s方面的这种做法是正确的。" % (qid, topic)
                options, answer = ["正确", "错误"], str(1 + qid % 2)
            elif qtype == 2:
                text = "单选题%d：关于%s，下列哪个说法是对的？" % (qid, topic)
                options, answer = ["说法%d" % k for k in range(1, 5)], str(1 + qid % 4)
            else:
                text = "多选题%d：关于%s，下列哪些说法是对的？" % (qid, topic)
                options, answer = ["说法%d" % k for k in range(1, 5)], ["12", "134", "234", "1234"][qid % 4]
            letters = "".join("ABCDEFG"[int(d) - 1] for d in answer)
            explain = "正确答案：%s。\\n本题考查%s。" % (letters, CHAPTERS[mid][0])
            options += [""] * (7 - len(options))
            yield ([qid, qtype, str(qid), mid, 0, licence, text] + options +
                   [answer, explain, "", kemu, "", 0, more, mid, "", "", 0, 1, 0, "", 0, ""])
            qid += 1


def build(name, bank):
    if os.path.exists(name):
        os.remove(name)
    db = sqlite3.connect(name)
    db.execute(USER)
    for table in TABLES:
        db.execute(PROGRESS % table)
    for sql in OTHERS:
        db.execute(sql)
    rows = list(questions())
    for mid, (title, kemu, types) in CHAPTERS.items():
        count = sum(1 for r in rows if r[3] == mid)
        db.execute("insert into chapter(ID,MID,STR,FID,KEMU,COUNTS,PRACTICETYPE) values(?,?,?,?,?,?,?)",
                   (mid, mid, title, 0, kemu, count, types))
    if bank:
        db.executemany("insert into user(ID,TYPE,INTNUMBER,STRTPPE,STRTYPE_L,LICENSETYPE,QUESTION,"
                       "ANSWER_A,ANSWER_B,ANSWER_C,ANSWER_D,ANSWER_E,ANSWER_F,ANSWER_G,ANSWERTRUE,"
                       "EXPLAIN,BESTANSWERID,KEMU,JIESHI_FROM,ERROR,MORETYPES,CHAPTERID,SINAIMG,"
                       "VIDEO_URL,FAVERITE,DIFF_DEGREE,ISSY,IMAGE,COUNTS,STR) values(%s)"
                       % ",".join("?" * 30), rows)
        for table, licence in TABLES.items():
            db.executemany("insert into %s(ID,CUOTI,SHOUCANG) values(?,0,0)" % table,
                           [(r[0],) for r in rows if licence in r[5]])
    db.commit()
    db.execute("vacuum")
    db.close()


build("questions_table9.db", True)
build("questions_table6.db", False)
