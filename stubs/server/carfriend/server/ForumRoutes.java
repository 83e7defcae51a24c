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

/** The forum (bbsapi): posts, replies, praises, the user's messages and home page. */
class ForumRoutes {

    static void register(final StubServer s) {
        s.on("xcb/bbsapi/Posts/GetPostsList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            // pages after the first count from the newest post that page 1 showed
            long first = r.p("fristId").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.p("fristId"));
            for (Map<String, Object> p : posts(s, "CLASSIFYID", r.p("classifyId"))) {
                if (Long.parseLong(s(p, "ID")) <= first) {
                    rows.add(p);
                }
            }
            return ok(page(shown(s, r, rows), r.intP("pageIndex", 1), r.intP("pageSize", 10)));
        });
        s.on("xcb/bbsapi/Posts/GetPostListRefresh", r ->
                ok(page(shown(s, r, posts(s, "CLASSIFYID", r.p("classifyId"))), 1, 10)));
        s.on("xcb/bbsapi/Posts/GetPostListHome", r ->
                ok(page(shown(s, r, posts(s, "USERID", r.p("userid"))), r.intP("pageIndex", 1), r.intP("pageSize", 10))));
        s.on("xcb/bbsapi/posts/GetPostsListById", r -> {
            Map<String, Object> post = s.first("posts", "ID", r.p("postsid"));
            if (post == null) {
                return fail("该帖子已被删除");
            }
            List<Map<String, Object>> one = new ArrayList<>();
            one.add(post);
            return ok(row("PostsInfo", shown(s, r, one).get(0), "PraiseList", praises(s, r.p("postsid")),
                    "RelpyList", replies(s, r.p("postsid"))));
        });
        s.on("xcb/bbsapi/Posts/AddPosts", r -> {
            if (r.user == null) {
                return fail("您未登录");
            }
            String content = Routes.decoded(r.p("CONTENT")).trim();
            if (content.isEmpty() || s.first("classifies", "ID", r.p("CLASSIFYID")) == null) {
                return fail(content.isEmpty() ? "请填写帖子内容" : "请选择帖子标签");
            }
            List<String> imgs = new ArrayList<>();
            for (String img : r.p("imgs").split(",")) {
                if (!img.trim().isEmpty()) {
                    imgs.add(s.saveImage(img.trim()));
                }
            }
            s.table("posts").add(row("ID", s.newId(), "USERID", s(r.user, "ID"), "CLASSIFYID", r.p("CLASSIFYID"),
                    "CONTENT", content, "IMGARRAY", imgs, "ORIGIN", r.p("ORIGIN"), "CREATEDATE", StubServer.now(),
                    "ISELITE", "0", "TYPE", "0", "CLIENT", "android"));
            return reply("0", "发帖成功", null);
        });
        s.on("xcb/bbsapi/Posts/DeltePost", r -> {
            Map<String, Object> post = s.first("posts", "ID", r.p("postsid"));
            if (r.user == null || post == null || !s(post, "USERID").equals(s(r.user, "ID"))) {
                return fail(r.user == null ? "您未登录" : post == null ? "该帖子已被删除" : "只能删除自己的帖子");
            }
            s.table("posts").remove(post);
            s.table("replies").removeAll(s.where("replies", "POSTSID", r.p("postsid")));
            s.table("praises").removeAll(s.where("praises", "POSTSID", r.p("postsid")));
            return reply("0", "删除成功", null);
        });
        s.on("xcb/bbsapi/Reply/AddReply", r -> {
            Map<String, Object> post = s.first("posts", "ID", r.p("POSTSID"));
            String content = Routes.decoded(r.p("CONTENT")).trim();
            if (r.user == null || post == null || content.isEmpty()) {
                return fail(r.user == null ? "您未登录" : post == null ? "该帖子已被删除" : "请填写评论内容");
            }
            String to = r.p("ReviewedUserid").isEmpty() ? s(post, "USERID") : r.p("ReviewedUserid");
            s.table("replies").add(row("ID", s.newId(), "POSTSID", r.p("POSTSID"), "USERID", s(r.user, "ID"),
                    "CONTENT", content, "COMMENTID", r.p("COMMENTID"), "TYPE", r.p("TYPE"), "REVIEWEDUSERID", to,
                    "CREATEDATE", StubServer.now(), "CLIENT", "android"));
            message(s, r, post, to, "0", content);
            return reply("0", "评论成功", replies(s, r.p("POSTSID")));
        });
        s.on("xcb/bbsapi/Reply/DeleteReply", r -> {
            Map<String, Object> reply = s.first("replies", "ID", r.p("replyid"));
            if (r.user == null || reply == null || !s(reply, "USERID").equals(s(r.user, "ID"))) {
                return reply("1", r.user == null ? "您未登录" : "只能删除自己的评论", false);
            }
            s.table("replies").remove(reply);
            return reply("0", "删除成功", true);
        });
        s.on("xcb/bbsapi/Praise/OptPraise", r -> {
            Map<String, Object> post = s.first("posts", "ID", r.p("postsid"));
            if (r.user == null || post == null) {
                return fail(r.user == null ? "您未登录" : "该帖子已被删除");
            }
            Map<String, Object> mine = s.first("praises", "POSTSID", r.p("postsid"), "USERID", s(r.user, "ID"));
            if ("1".equals(r.p("iscancel"))) {
                if (mine == null) {
                    return fail("您还没有赞过");
                }
                s.table("praises").remove(mine);
                return reply("0", "已取消赞", praises(s, r.p("postsid")));
            }
            if (mine != null) {
                return fail("您已经赞过了");
            }
            s.table("praises").add(row("ID", s.newId(), "POSTSID", r.p("postsid"), "USERID", s(r.user, "ID"),
                    "CREATEDATE", StubServer.now()));
            message(s, r, post, s(post, "USERID"), "1", "");
            return reply("0", "点赞成功", praises(s, r.p("postsid")));
        });
        s.on("xcb/bbsapi/user/GetUserInfo", r -> {
            Map<String, Object> user = s.first("users", "ID", r.p("userid"));
            return user == null ? fail("用户不存在") : ok(row("JXMC", user.get("JXMC"), "XM", user.get("XM"),
                    "NICKNAME", user.get("NICKNAME"), "HEADURL", user.get("HANDIMAGE"), "BACKGROUNDIMAGE", user.get("BACKGROUNDIMAGE")));
        });
        s.on("xcb/bbsapi/user/UpdateBackgroundImage", r -> {
            Map<String, Object> user = s.first("users", "ID", r.p("userid"));
            if (user == null || r.p("img").isEmpty()) {
                return fail(user == null ? "用户不存在" : "请选择图片");
            }
            user.put("BACKGROUNDIMAGE", s.saveImage(r.p("img")));
            return ok(user.get("BACKGROUNDIMAGE"));
        });
        s.on("xcb/bbsapi/UserMessage/GetUserMessageList", r -> {
            if (r.user == null) {
                return fail("您未登录");
            }
            List<Map<String, Object>> mine = s.where("usermessages", "USERID", s(r.user, "ID"));
            mine.sort(Comparator.comparing((Map<String, Object> m) -> Long.parseLong(s(m, "ID"))).reversed());
            Map<String, Object> out = page(Routes.copies(mine), r.intP("pageIndex", 1), r.intP("pageSize", 10));
            for (Map<String, Object> m : mine) {
                m.put("ISREAD", "1");
            }
            return ok(out);
        });
        s.on("xcb/bbsapi/UserMessage/EmptyMessage", r -> {
            if (r.user == null) {
                return reply("1", "您未登录", false);
            }
            s.table("usermessages").removeAll(s.where("usermessages", "USERID", s(r.user, "ID")));
            return reply("0", "清空成功", true);
        });
        // post prompts (e.g. share a post after signing in), newer than the app's last sync
        s.on("xcb/bbsapi/Posts/GetPostsMessage", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> w : s.where("postwants", "CLASSIFY", r.p("classify"))) {
                if (s(w, "UPDATETIME").compareTo(r.p("datetime")) > 0) {
                    out.add(w);
                }
            }
            return ok(out);
        });
    }

    /** The posts where a field has a value ("" = all), newest first. */
    static List<Map<String, Object>> posts(StubServer s, String field, String value) {
        List<Map<String, Object>> rows = value.isEmpty() ? new ArrayList<>(s.table("posts")) : s.where("posts", field, value);
        rows.sort(Comparator.comparing((Map<String, Object> m) -> Long.parseLong(s(m, "ID"))).reversed());
        return rows;
    }

    /** Posts as the lists show them: with their author, counts and whether the caller liked them. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> shown(StubServer s, StubServer.Req r, List<Map<String, Object>> posts) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : posts) {
            Map<String, Object> m = new LinkedHashMap<>(p);
            Map<String, Object> author = s.first("users", "ID", s(p, "USERID"));
            String id = s(p, "ID");
            m.put("NICKNAME", s(author, "NICKNAME"));
            m.put("HEADURL", s(author, "HANDIMAGE"));
            m.put("JIAXIAO", s(author, "JGID"));
            m.put("JIAXIAONAME", s(author, "JXMC"));
            m.put("REPLYNUM", String.valueOf(s.where("replies", "POSTSID", id).size()));
            m.put("GOODNUM", String.valueOf(s.where("praises", "POSTSID", id).size()));
            m.put("ISPRAISE", r.user != null && s.first("praises", "POSTSID", id, "USERID", s(r.user, "ID")) != null ? "1" : "0");
            m.put("CREATEDATESTR", s(p, "CREATEDATE").substring(5, 16));
            m.put("MONTH", s(p, "CREATEDATE").substring(5, 7));
            m.put("DAY", s(p, "CREATEDATE").substring(8, 10));
            m.put("Imgs", String.join(",", (List<String>) p.get("IMGARRAY")));
            m.put("ISSHOW", "1");
            m.put("ISPROHIBIT", "0");
            out.add(m);
        }
        return out;
    }

    static List<Map<String, Object>> replies(StubServer s, String postId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : s.where("replies", "POSTSID", postId)) {
            Map<String, Object> m = new LinkedHashMap<>(p);
            Map<String, Object> author = s.first("users", "ID", s(p, "USERID"));
            m.put("NICKNAME", s(author, "NICKNAME"));
            m.put("HEADURL", s(author, "HANDIMAGE"));
            m.put("RENICKNAME", s(s.first("users", "ID", s(p, "REVIEWEDUSERID")), "NICKNAME"));
            m.put("CREATEDATESTR", s(p, "CREATEDATE").substring(5, 16));
            m.put("replyNum", String.valueOf(s.where("replies", "COMMENTID", s(p, "ID")).size()));
            m.put("goodNum", "0");
            m.put("ISSHOW", "1");
            out.add(m);
        }
        return out;
    }

    static List<Map<String, Object>> praises(StubServer s, String postId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : s.where("praises", "POSTSID", postId)) {
            Map<String, Object> m = new LinkedHashMap<>(p);
            Map<String, Object> author = s.first("users", "ID", s(p, "USERID"));
            m.put("NICKNAME", s(author, "NICKNAME"));
            m.put("userNickName", s(author, "NICKNAME"));
            m.put("HEADURL", s(author, "HANDIMAGE"));
            m.put("isShow", "1");
            out.add(m);
        }
        return out;
    }

    /** Tells a user that someone replied to ("0") or liked ("1") their post. */
    @SuppressWarnings("unchecked")
    static void message(StubServer s, StubServer.Req r, Map<String, Object> post, String to, String type, String reply) {
        if (to.equals(s(r.user, "ID"))) {
            return;
        }
        s.table("usermessages").add(row("ID", s.newId(), "USERID", to, "COMMENTUSERID", s(r.user, "ID"),
                "COMMENTUSERNICK", s(r.user, "NICKNAME"), "TYPE", type, "ISREAD", "0", "POSTSID", s(post, "ID"),
                "CONTENT", s(post, "CONTENT"), "REPLYCONTENT", reply,
                "IMAGE", String.join(",", (List<String>) post.get("IMGARRAY")), "CREATEDATE", StubServer.now()));
    }
}
