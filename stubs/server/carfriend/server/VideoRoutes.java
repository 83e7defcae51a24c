package carfriend.server;

import static carfriend.server.StubServer.fail;
import static carfriend.server.StubServer.ok;
import static carfriend.server.StubServer.page;
import static carfriend.server.StubServer.reply;
import static carfriend.server.StubServer.row;
import static carfriend.server.StubServer.s;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The online theory course ({server}/xuexi/videoApiNew): chapters by subject (KM 1 or 4, learnt
 * in order), each user's progress ("videoprogress"), the knowledge points, comments, outline and
 * guide. Watching needs the video right (SPQX "1") that the school grants with the class.
 */
class VideoRoutes {

    static void register(final StubServer s) {
        s.on("xcb/videoapi/jx/GetJXLimits", r -> r.user == null ? fail("您未登录")
                : "0".equals(alert(r)[0]) ? reply("0", "已开通视频课程", null) : fail(alert(r)[1]));
        s.on("xuexi/videoApiNew/SpPlay/GetPolyvToken", r -> r.user == null ? fail("您未登录") : ok(s.table("polyv").get(0).get("config")));
        // the home page of a subject; without km: subject 1 until it is finished, then 4
        s.on("xuexi/videoApiNew/SpPlay/GetIndexInfo", r -> {
            if (r.user == null) {
                return fail("您未登录");
            }
            String km = !r.p("km").isEmpty() ? r.p("km") : done(s, r, "1") == chapters(s, "1").size() ? "4" : "1";
            List<Map<String, Object>> chapters = chapters(s, km);
            int done = done(s, r, km);
            Map<String, Object> now = current(s, r, km);
            double stars = 0;
            for (Map<String, Object> c : s.table("vcomments")) {
                stars += Double.parseDouble(s(c, "STARNUM")) / s.table("vcomments").size();
            }
            String[] alert = alert(r);
            return ok(row("KM", km, "WCXS", String.valueOf(done), "ZXS", String.valueOf(chapters.size()),
                    "ZHPF", String.format("%.1f", stars), "Message", "共" + chapters.size() + "学时，已完成" + done + "学时",
                    "ModuleName", done == chapters.size() ? "已学完" : done == 0 ? "开始学习" : "继续学习",
                    "ModuleRemark", now == null ? "" : s(now, "KSMC") + " " + s(now, "ZJMC") + " " + s(now, "TITLE"),
                    "AlertType", alert[0], "AlertMessage", alert[1]));
        });
        // the chapter to play (the first one not finished) and the subject's list
        s.on("xuexi/videoApiNew/SpPlay/GetChapterInfo", r -> {
            if (r.user == null || !"0".equals(alert(r)[0])) {
                return fail(r.user == null ? "您未登录" : alert(r)[1]);
            }
            Map<String, Object> now = current(s, r, r.p("km"));
            if (now == null) {
                return fail("暂无视频课程");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : s.where("videochapters", "KM", r.p("km"))) {
                list.add(row("ID", c.get("ID"), "KSMC", c.get("KSMC"), "ZJMC", c.get("ZJMC"), "TITLE", c.get("TITLE"),
                        "SFJS", finished(s, r, c) ? "1" : "0",
                        "JSRS", s.where("videoprogress", "ID", c.get("ID"), "SFJS", "1").size() + "人学过"));
            }
            Map<String, Object> data = chapter(s, r, now);
            data.put("ChapterList", list);
            return ok(data);
        });
        // AlertType 0 play, 1 not yet (learn in order), 2 no access, 3 must be bought
        s.on("xuexi/videoApiNew/SpPlay/GetChapterInfoByID", r -> {
            Map<String, Object> c = s.first("videochapters", "ID", r.p("Id"));
            if (r.user == null || c == null) {
                return fail(r.user == null ? "您未登录" : "该视频不存在");
            }
            String[] alert = alert(r);
            List<Map<String, Object>> list = chapters(s, s(c, "KM"));
            int at = list.indexOf(c);
            if ("0".equals(alert[0]) && at > 0 && !finished(s, r, list.get(at - 1))) {
                alert = new String[]{"1", "请按顺序学习，先学完上一节"};
            }
            Map<String, Object> data = chapter(s, r, c);
            data.put("AlertType", alert[0]);
            data.put("AlertMessage", alert[1]);
            return ok(data);
        });
        // Type 1 play, 3 pause, 4 finished; times in seconds
        s.on("xuexi/videoApiNew/SpPlay/SetPlayProgress", r -> {
            Map<String, Object> c = s.first("videochapters", "ID", r.p("Id"));
            if (r.user == null || c == null) {
                return fail(r.user == null ? "您未登录" : "该视频不存在");
            }
            Map<String, Object> p = progress(s, r, s(c, "ID"), true);
            // the app sends the time stored when the chapter loaded and the time watched since then
            p.put("XBSJ", String.valueOf(r.intP("beforeWatchTime", 0) + r.intP("thisWatchTime", 0)));
            p.put("LOCATION", r.p("thisWatchLocation"));
            boolean wasDone = done(s, r, s(c, "KM")) == chapters(s, s(c, "KM")).size();
            if ("4".equals(r.p("Type"))) {
                p.put("SFJS", "1");
            }
            boolean allDone = done(s, r, s(c, "KM")) == chapters(s, s(c, "KM")).size();
            return ok(row("ISSHOWSHARE", allDone && !wasDone ? "1" : "0"));
        });
        s.on("xuexi/videoApiNew/SpKnowledge/GetKnowledgeList", r -> ok(knowledge(s, r, s.where("knowledge", "SPID", r.p("Spid")))));
        s.on("xuexi/videoApiNew/SpKnowledge/OptCollect", r -> {
            if (r.user == null || s.first("knowledge", "ID", r.p("KnowledgeId")) == null) {
                return fail(r.user == null ? "您未登录" : "该知识点不存在");
            }
            s.table("knowcollects").removeAll(s.where("knowcollects", "USERID", s(r.user, "ID"), "KnowledgeId", r.p("KnowledgeId")));
            if ("1".equals(r.p("isCancel"))) {
                return reply("0", "已取消收藏", null);
            }
            s.table("knowcollects").add(row("USERID", s(r.user, "ID"), "KnowledgeId", r.p("KnowledgeId")));
            return reply("0", "收藏成功", null);
        });
        s.on("xuexi/videoApiNew/SpKnowledge/GetKnowledgeCollectList", r -> {
            if (r.user == null) {
                return fail("您未登录");
            }
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> k : s.where("knowledge", "KM", r.p("km"))) {
                if (s.first("knowcollects", "USERID", s(r.user, "ID"), "KnowledgeId", k.get("ID")) != null) {
                    mine.add(k);
                }
            }
            return mine.isEmpty() ? fail("您还没有收藏知识点") : ok(knowledge(s, r, mine));
        });
        // comments on one video (SPID), or on the whole course (no SPID: all of them)
        s.on("xuexi/videoApiNew/SpReply/GetCommentList", r -> {
            List<Map<String, Object>> rows = r.p("SPID").isEmpty() ? new ArrayList<>(s.table("vcomments")) : s.where("vcomments", "SPID", r.p("SPID"));
            rows.sort(Comparator.comparing((Map<String, Object> m) -> Long.parseLong(s(m, "ID"))).reversed());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : rows) {
                Map<String, Object> m = new LinkedHashMap<>(c);
                Map<String, Object> author = s.first("users", "ID", s(c, "USERID"));
                m.put("NICKNAME", s(author, "NICKNAME"));
                m.put("HANDIMAGE", s(author, "HANDIMAGE"));
                m.put("JXMC", s(author, "JXMC"));
                m.put("GOODNUM", String.valueOf(s.where("vpraises", "Replyid", c.get("ID")).size()));
                m.put("ISPRAISE", r.user != null && s.first("vpraises", "Replyid", c.get("ID"), "USERID", s(r.user, "ID")) != null ? "1" : "0");
                m.put("CREATEDATESTR", s(c, "CREATEDATE").substring(5, 16));
                out.add(m);
            }
            // a page without comments is answered as "no data", which the lists read as the end
            List<?> rowsOfPage = (List<?>) page(out, r.intP("PageIndex", 1), r.intP("PageSize", 20)).get("Result");
            return rowsOfPage.isEmpty() ? fail("暂无评论") : ok(rowsOfPage);
        });
        s.on("xuexi/videoApiNew/SpReply/OptPraise", r -> {
            if (r.user == null || s.first("vcomments", "ID", r.p("Replyid")) == null) {
                return reply("1", r.user == null ? "您未登录" : "该评论不存在", false);
            }
            s.table("vpraises").removeAll(s.where("vpraises", "Replyid", r.p("Replyid"), "USERID", s(r.user, "ID")));
            if (!"1".equals(r.p("isCancel"))) {
                s.table("vpraises").add(row("Replyid", r.p("Replyid"), "USERID", s(r.user, "ID")));
            }
            return reply("0", "1".equals(r.p("isCancel")) ? "已取消赞" : "点赞成功", true);
        });
        s.on("xuexi/videoApiNew/SpReply/AddComment", r -> {
            String content = Routes.decoded(r.p("Content")).trim();
            int stars = r.intP("StarNum", 0);
            if (r.user == null || content.isEmpty() || stars < 1 || stars > 5) {
                return fail(r.user == null ? "您未登录" : content.isEmpty() ? "请输入评价信息" : "请评分");
            }
            s.table("vcomments").add(row("ID", s.newId(), "SPID", r.p("SPID").isEmpty() ? "0" : r.p("SPID"),
                    "USERID", s(r.user, "ID"), "CONTENT", content, "STARNUM", (long) stars, "CLIENT", "android",
                    "CREATEDATE", StubServer.now()));
            return reply("0", "评价成功", null);
        });
        s.on("xuexi/videoApiNew/SpOutline/GetOutlineList", r -> ok(s.where("outlines", "KM", r.p("km"))));
        s.on("xuexi/videoApiNew/SpGuide/GetGuideList", r -> ok(s.where("guides", "KM", r.p("km"))));
        // the player's error report: "vid,userId,osVersion,model brand"
        s.on("xcb/", r -> {
            s.table("videoerrors").add(row("message", r.p("message"), "date", StubServer.now()));
            return ok(null);
        });
    }

    /** The chapters of a subject that are lessons (rows without ZJMC are only headings). */
    static List<Map<String, Object>> chapters(StubServer s, String km) {
        List<Map<String, Object>> out = s.where("videochapters", "KM", km);
        out.removeIf(c -> s(c, "ZJMC").isEmpty());
        return out;
    }

    static int done(StubServer s, StubServer.Req r, String km) {
        int n = 0;
        for (Map<String, Object> c : chapters(s, km)) {
            n += finished(s, r, c) ? 1 : 0;
        }
        return n;
    }

    static boolean finished(StubServer s, StubServer.Req r, Map<String, Object> chapter) {
        return "1".equals(s(progress(s, r, s(chapter, "ID"), false), "SFJS"));
    }

    /** the first chapter not finished, or the first one */
    static Map<String, Object> current(StubServer s, StubServer.Req r, String km) {
        List<Map<String, Object>> all = chapters(s, km);
        for (Map<String, Object> c : all) {
            if (!finished(s, r, c)) {
                return c;
            }
        }
        return all.isEmpty() ? null : all.get(0);
    }

    static Map<String, Object> progress(StubServer s, StubServer.Req r, String chapterId, boolean create) {
        Map<String, Object> p = s.first("videoprogress", "USERID", s(r.user, "ID"), "ID", chapterId);
        if (p == null && create) {
            p = row("USERID", s(r.user, "ID"), "ID", chapterId, "XBSJ", "0", "SFJS", "0", "LOCATION", "0");
            s.table("videoprogress").add(p);
        }
        return p;
    }

    static Map<String, Object> chapter(StubServer s, StubServer.Req r, Map<String, Object> c) {
        Map<String, Object> p = progress(s, r, s(c, "ID"), false);
        return row("ID", c.get("ID"), "SPID", c.get("SPID"), "KM", c.get("KM"), "KSMC", c.get("KSMC"), "ZJMC", c.get("ZJMC"),
                "VID", c.get("VID"), "XBSJ", p == null ? "0" : p.get("XBSJ"), "SFJS", p == null ? "0" : p.get("SFJS"),
                "QuestionIDS", c.get("QuestionIDS"));
    }

    /** whether the user may watch: {AlertType, AlertMessage} */
    static String[] alert(StubServer.Req r) {
        if (s(r.user, "JGID").isEmpty()) {
            return new String[]{"2", "请先绑定驾校后再观看视频课程"};
        }
        return "1".equals(s(r.user, "SPQX")) ? new String[]{"0", ""} : new String[]{"3", "您还未开通视频课程，请先缴费开通"};
    }

    static List<Map<String, Object>> knowledge(StubServer s, StubServer.Req r, List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> k : rows) {
            Map<String, Object> m = new LinkedHashMap<>(k);
            m.put("ISCOLLECT", r.user != null && s.first("knowcollects", "USERID", s(r.user, "ID"), "KnowledgeId", k.get("ID")) != null ? "1" : "0");
            out.add(m);
        }
        return out;
    }
}
