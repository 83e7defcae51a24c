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
 * Push messages: the device bindings of the push service ({server}/push), the notices it sent
 * ("pushmsgs", ZT "1" = read), and the school's study reminders ("jxmsgs", STATE "1" = read),
 * grouped in the message centre by classify ("pushclassifies": 1 reminders, 2 notices).
 */
class PushRoutes {

    static void register(final StubServer s) {
        s.on("push/API/BindJPush", r -> {
            if (r.p("userid").isEmpty() || r.p("registrationid").isEmpty()) {
                return fail("参数错误");
            }
            s.table("pushbindings").removeAll(s.where("pushbindings", "registrationid", r.p("registrationid")));
            s.table("pushbindings").add(row("userid", r.p("userid"), "registrationid", r.p("registrationid"),
                    "jgid", r.p("jgid"), "xxzh", r.p("xxzh")));
            return reply("0", "绑定成功", null);
        });
        s.on("push/API/UnBindJPush", r -> {
            List<Map<String, Object>> b = s.where("pushbindings", "userid", r.p("userid"), "registrationid", r.p("registrationid"));
            s.table("pushbindings").removeAll(b);
            return b.isEmpty() ? fail("未绑定") : reply("0", "解绑成功", null);
        });
        s.on("push/API/UpdatePushSmsZT", r -> {
            Map<String, Object> msg = s.first("pushmsgs", "MSGID", r.p("msgId"));
            if (msg == null) {
                return fail("消息不存在");
            }
            msg.put("ZT", "1");
            return reply("0", "更新成功", null);
        });
        s.on("xcb/api/push/GetPushClassifyList", r -> {
            Map<String, Object> user = s.first("users", "ID", r.p("userid"));
            if (user == null) {
                return fail("您未登录");
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : s.table("pushclassifies")) {
                boolean study = "1".equals(s(c, "CLASSIFYID"));
                List<Map<String, Object>> msgs = study ? reminders(s, s(user, "XYBH"))
                        : s.where("pushmsgs", "XXZH", s(user, "XXZH"));
                int unread = 0;
                for (Map<String, Object> m : msgs) {
                    unread += "0".equals(s(m, study ? "STATE" : "ZT")) ? 1 : 0;
                }
                Map<String, Object> last = msgs.isEmpty() ? null : msgs.get(study ? 0 : msgs.size() - 1);
                Map<String, Object> m = new LinkedHashMap<>(c);
                m.put("CONTENT", last == null ? "暂无消息" : s(last, "TITLE"));
                m.put("DATE", s(last, study ? "CREATEDATE" : "DATE"));
                m.put("UNREADNUM", String.valueOf(unread));
                m.put("ISREAD", unread > 0 ? "0" : "1");
                out.add(m);
            }
            return ok(out);
        });
        s.on("xcb/api/Push/GetPushJXMSGList", r -> {
            List<Map<String, Object>> rows = Routes.copies(reminders(s, r.p("xybh")));
            for (Map<String, Object> m : rows) {
                m.put("totalCount", String.valueOf(rows.size()));
            }
            return reply("0", rows.isEmpty() ? "暂无消息" : "成功", page(rows, r.intP("pageIndex", 1), r.intP("pageSize", 20)));
        });
        s.on("xcb/api/Push/SetPushJXMSGStateALL", r -> {
            for (Map<String, Object> m : reminders(s, r.p("xybh"))) {
                m.put("STATE", "1");
            }
            return reply("0", "", null);
        });
    }

    /** a student's study reminders, newest first */
    static List<Map<String, Object>> reminders(StubServer s, String xybh) {
        List<Map<String, Object>> rows = s.where("jxmsgs", "XYBH", xybh);
        rows.sort(Comparator.comparing((Map<String, Object> m) -> s(m, "CREATEDATE")).reversed());
        return rows;
    }
}
