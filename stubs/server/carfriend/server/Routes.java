package carfriend.server;

import static carfriend.server.StubServer.fail;
import static carfriend.server.StubServer.ok;
import static carfriend.server.StubServer.page;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The endpoints of the start path, the home page and the account. */
class Routes {

    static void register(final StubServer s) {
        // banner ads of the home page, and their show and click counts
        s.on("base/ad/GetPageAdview_jucheyou", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("data", s.where("ads", "adtype", r.p("adtype")));
            return m;
        });
        s.on("base/ad/AddShowRate", r -> {
            for (String id : r.p("adids").split(",")) {
                Map<String, Object> ad = s.first("ads", "id", id);
                if (ad != null) {
                    ad.put("shows", ((Number) ad.getOrDefault("shows", 0L)).longValue() + r.intP("shownum", 0));
                }
            }
            return ok(true);
        });
        s.on("base/ad/AddClickRate", r -> {
            Map<String, Object> ad = s.first("ads", "id", r.p("Adid"));
            if (ad == null) {
                return fail("no such ad");
            }
            ad.put("clicks", ((Number) ad.getOrDefault("clicks", 0L)).longValue() + 1);
            return ok(true);
        });
        // class types of the school
        s.on("xcb/api/jxbm/GetBXJGList", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("Result", s.where("classes", "JGID", r.p("jgid")));
            return ok(data);
        });
        // news, must-reads and other articles by channel
        s.on("xcb/api/Information/GetInformationList", r -> {
            List<Map<String, Object>> rows = s.where("information", "pdCode", r.p("pdCode"));
            return ok(page(rows, r.intP("pageIndex", 1), r.intP("pageSize", Math.max(rows.size(), 1))));
        });
        s.on("xcb/api/Parameter/GetModuleInfo", r -> {
            Map<String, Object> module = s.first("modules", "moduleName", r.p("moduleName"));
            return module == null ? fail("no such module") : ok(module.get("data"));
        });
        s.on("xcb/bbsapi/Classify/GetClassifyList", r -> ok(s.table("classifies")));
        s.on("base/school/GetModuleListBySchoolCode", r -> ok(s.where("functions", "schoolcode", r.p("schoolcode"))));

        // account: sms code, register, login
        s.on("base/sms/GetSmsRandCode", r -> {
            String phone = r.p("Phonenum");
            boolean registered = s.first("users", "USERNAME", phone) != null;
            if ("1".equals(r.p("sfregister")) && registered) {
                return fail("该手机号已注册");
            }
            if ("1".equals(r.p("isfindpwd")) && !registered) {
                return fail("该手机号未注册");
            }
            String code = String.valueOf(100000 + (Math.abs(phone.hashCode()) + s.table("smscodes").size()) % 900000);
            s.table("smscodes").removeAll(s.where("smscodes", "phone", phone));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("phone", phone);
            row.put("code", code);
            s.table("smscodes").add(row);
            return ok(null);
        });
        s.on("base/user/Register", r -> {
            String phone = r.p("username");
            if (s.first("users", "USERNAME", phone) != null) {
                return fail("该手机号已注册");
            }
            if (s.first("smscodes", "phone", phone, "code", r.p("phonecode")) == null) {
                return fail("验证码错误");
            }
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("ID", s.newId());
            user.put("USERNAME", phone);
            user.put("PHONENUM", phone);
            user.put("PASSWORD", r.p("password"));
            for (String k : new String[]{"XXZH", "JGID", "XM", "SFZH", "JXMC", "JXCODE", "DZ", "XYBH", "SCHOOLPWD", "ISBINDWX", "HANDIMAGE", "APIURL"}) {
                user.put(k, "");
            }
            user.put("NICKNAME", phone);
            s.table("users").add(user);
            return ok(null);
        });
        s.on("base/usercenter/userinfo/login", r -> {
            Map<String, Object> user = s.first("users", "USERNAME", r.p("username"));
            if (user == null || !md5(String.valueOf(user.get("PASSWORD"))).equalsIgnoreCase(r.p("passwordmd5"))) {
                return fail("用户名或密码错误");
            }
            s.login(r, user);
            return ok(publicUser(s, user));
        });
    }

    /** The user as the login answers it: without the password, APIURL pointing at this server. */
    static Map<String, Object> publicUser(StubServer s, Map<String, Object> user) {
        Map<String, Object> out = new LinkedHashMap<>(user);
        out.remove("PASSWORD");
        return out;
    }

    static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }

    static List<Map<String, Object>> list(Object... rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : rows) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
            out.add(m);
        }
        return out;
    }
}
