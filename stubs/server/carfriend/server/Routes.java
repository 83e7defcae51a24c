package carfriend.server;

import static carfriend.server.StubServer.fail;
import static carfriend.server.StubServer.ok;
import static carfriend.server.StubServer.page;
import static carfriend.server.StubServer.reply;
import static carfriend.server.StubServer.row;
import static carfriend.server.StubServer.s;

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
            // adids, seconds and shownum are parallel comma lists, one entry per ad
            String[] ids = r.p("adids").split(",");
            String[] nums = r.p("shownum").split(",");
            for (int i = 0; i < ids.length; i++) {
                Map<String, Object> ad = s.first("ads", "id", ids[i]);
                if (ad != null && i < nums.length && nums[i].matches("\\d+")) {
                    ad.put("shows", ((Number) ad.getOrDefault("shows", 0L)).longValue() + Long.parseLong(nums[i]));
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
        // the ad network's settings for an ad place (Constants.adPath)
        s.on("base/ad/GetAdControl", r -> {
            Map<String, Object> control = s.first("adcontrol", "adtype", r.p("adtype"));
            return control == null ? fail("该广告位未开通") : ok(control);
        });
        // the notice line (Constants.mNoticePath): the newest notice's text
        s.on("base/notice/GetNotice", r -> {
            List<Map<String, Object>> notices = s.table("notices");
            return notices.isEmpty() ? fail("暂无公告") : ok(s(notices.get(notices.size() - 1), "content"));
        });
        // class types of the school
        s.on("xcb/api/jxbm/GetBXJGList", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            List<Map<String, Object>> rows = s.where("classes", "JGID", r.p("jgid"));
            data.put("Total", rows.size());
            data.put("Result", rows);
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
        s.on("base/school/GetSchoolList", r -> ok(s.table("schools")));
        s.on("xcb/api/Suggestions/SubmitSuggestion", r -> {
            if (r.p("content").trim().isEmpty()) {
                return fail("请填写反馈内容");
            }
            s.table("suggestions").add(row("content", r.p("content"), "phonenum", r.p("phonenum"),
                    "userid", s(r.user, "ID"), "createdate", StubServer.now()));
            return ok(null);
        });
        // the online payment of an order: the school's server only prepares it, as the Alipay
        // order string (type 11); the payment service answers whether it was paid
        s.on("xcb/pay/PayClick", r -> {
            Map<String, Object> order = s.first("orders", "orderid", r.p("orderid"));
            if (order == null) {
                return fail("订单不存在");
            }
            order.put("clicks", ((Number) order.getOrDefault("clicks", 0L)).longValue() + 1);
            if (!"11".equals(r.p("type"))) {
                return fail("暂不支持该支付方式");
            }
            return ok("out_trade_no=\"" + s(order, "orderid") + "\"&subject=\"" + s(order, "xxzh")
                    + "\"&total_fee=\"" + s(order, "amount") + "\"");
        });
        // a community message posted after a car booking
        s.on("base/tucao/tucaoWriteMsg", r -> {
            if (r.p("content").isEmpty()) {
                return fail("内容不能为空");
            }
            s.table("tucao").add(row("contentid", r.p("contentid"), "username", r.p("username"),
                    "content", r.p("content"), "dynamictype", r.p("dynamictype"), "createdate", StubServer.now()));
            return ok(null);
        });

        // account: sms code, register, login
        s.on("base/sms/GetSmsRandCode", r -> {
            String phone = r.p("Phonenum");
            boolean registered = user(s, phone) != null;
            if (!phone.matches("1\\d{10}")) {
                return fail("请输入正确的手机号");
            }
            if (("1".equals(r.p("sfregister")) || "1".equals(r.p("isUpdatePhoneNum"))) && registered) {
                return fail("该手机号已注册");
            }
            if ("1".equals(r.p("isfindpwd")) && !registered) {
                return fail("该手机号未注册");
            }
            String code = String.valueOf(100000 + (Math.abs(phone.hashCode()) + s.table("smscodes").size()) % 900000);
            s.table("smscodes").removeAll(s.where("smscodes", "phone", phone));
            s.table("smscodes").add(row("phone", phone, "code", code));
            return ok(null);
        });
        s.on("base/user/Register", r -> {
            if (!"POST".equals(r.method)) {
                return fail("注册须以POST提交");
            }
            String phone = r.p("username");
            if (user(s, phone) != null) {
                return fail("该手机号已注册");
            }
            if (!smsOk(s, phone, r.p("phonecode"))) {
                return fail("验证码错误");
            }
            if (r.p("password").length() < 6) {
                return fail("密码不能少于6位");
            }
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("ID", s.newId());
            user.put("USERNAME", phone);
            user.put("PHONENUM", phone);
            user.put("PASSWORD", r.p("password"));
            for (String k : new String[]{"XXZH", "JGID", "XM", "SFZH", "JXMC", "JXCODE", "DZ", "XYBH", "SCHOOLPWD", "HANDIMAGE", "APIURL", "STUNUM", "WXOPENID", "BACKGROUNDIMAGE"}) {
                user.put(k, "");
            }
            user.put("NICKNAME", phone);
            user.put("ISBINDWX", "0");
            user.put("SPQX", "0");
            s.table("users").add(user);
            return ok(null);
        });
        s.on("base/usercenter/userinfo/login", r -> {
            Map<String, Object> user = user(s, r.p("username"));
            if (user == null || !md5(s(user, "PASSWORD")).equalsIgnoreCase(r.p("passwordmd5"))) {
                return fail("用户名或密码错误");
            }
            s.login(r, user);
            return ok(publicUser(s, user));
        });
        s.on("base/usercenter/userinfo/UpdatePassword", r -> {
            Map<String, Object> user = user(s, r.p("phonenum"));
            if (user == null) {
                return fail("该手机号未注册");
            }
            if (r.p("oldpassword").isEmpty() ? !smsOk(s, r.p("phonenum"), r.p("phonecode"))
                    : !r.p("oldpassword").equals(s(user, "PASSWORD"))) {
                return fail(r.p("oldpassword").isEmpty() ? "验证码错误" : "原密码错误");
            }
            if (r.p("newpassword").length() < 6) {
                return fail("密码不能少于6位");
            }
            user.put("PASSWORD", r.p("newpassword"));
            return ok(null);
        });
        s.on("base/usercenter/userinfo/UpdateNickName", r -> {
            Map<String, Object> user = user(s, r.p("username"));
            if (user == null) {
                return fail("用户不存在");
            }
            if (r.p("nickname").trim().isEmpty()) {
                return fail("昵称不能为空");
            }
            user.put("NICKNAME", r.p("nickname").trim());
            return ok(true);
        });
        s.on("base/usercenter/userinfo/UpdatePhoneNum", r -> {
            Map<String, Object> user = s.first("users", "ID", r.p("id"));
            if (user == null || !md5(s(user, "PASSWORD")).equalsIgnoreCase(r.p("passwordmd5"))) {
                return fail("密码错误，请重新登录");
            }
            if (user(s, r.p("phonenum")) != null) {
                return fail("该手机号已注册");
            }
            if (!smsOk(s, r.p("phonenum"), r.p("phonecode"))) {
                return fail("验证码错误");
            }
            user.put("PHONENUM", r.p("phonenum"));
            user.put("USERNAME", r.p("phonenum"));
            return ok(null);
        });
        // binding the account to the student record of a school: name and ID number must match
        // the school's roster; a phone number registered there stands for the name (code 305 asks
        // the user to confirm)
        s.on("base/usercenter/userinfo/bindjxinfo", r -> {
            Map<String, Object> user = user(s, r.p("username"));
            if (user == null) {
                return fail("用户不存在，请重新登录");
            }
            Map<String, Object> student = s.first("students", "SFZH", r.p("schoolusername"), "JXCODE", r.p("code"));
            if (student == null) {
                return fail("未查询到您在该驾校的学员信息，请核对证件号");
            }
            if (!s(student, "XM").equals(r.p("name").trim()) && !s(student, "PHONE").equals(r.p("phonenum"))) {
                return reply("305", "您填写的信息与驾校登记的信息不符，请确认", null);
            }
            bindStudent(s, user, student);
            return reply("0", "绑定成功，请重新登录", null);
        });
        s.on("base/usercenter/userinfo/updatejxinfo", r -> {
            if (r.user == null) {
                return fail("您未登录");
            }
            Map<String, Object> student = s.first("students", "SFZH", s(r.user, "SFZH"), "JXCODE", s(r.user, "JXCODE"));
            if (student == null) {
                return fail("未查询到您的学员信息");
            }
            bindStudent(s, r.user, student);
            return ok(publicUser(s, r.user));
        });
        s.on("base/usercenter/userinfo/updatestunum", r -> {
            Map<String, Object> user = s.first("users", "ID", r.p("userid"));
            if (user == null) {
                return fail("用户不存在");
            }
            user.put("STUNUM", r.p("stunum"));
            return ok(null);
        });
        for (final String field : new String[]{"XXZH", "XM", "SFZH"}) {
            s.on("base/usercenter/userinfo/Update" + field, r -> {
                if (r.user == null) {
                    return fail("您未登录");
                }
                r.user.put(field, r.p(field));
                return ok(null);
            });
        }
        s.on("base/usercenter/userinfo/UpdateHeadImg", r -> {
            Map<String, Object> user = s.first("users", "ID", r.p("userid"));
            if (user == null || r.p("img").isEmpty()) {
                return fail(user == null ? "用户不存在" : "请选择图片");
            }
            user.put("HANDIMAGE", s.saveImage(r.p("img")));
            return ok(user.get("HANDIMAGE"));
        });
        // avatars: GlobalParameter.userHeadUrl + user id
        s.on("base/usercenter/userinfo/head", r -> {
            String head = s(s.first("users", "ID", r.p("userid")), "HANDIMAGE");
            byte[] uploaded = head.contains("/img/up/") ? s.images.get(head.replaceAll(".*/img/up/(\\d+)\\.jpg$", "$1")) : null;
            return uploaded != null ? new StubServer.Raw(200, "image/jpeg", uploaded)
                    : new StubServer.Raw(200, "image/png", StubServer.png("head" + r.p("userid")));
        });

        // WeChat sign-in: the "wechat" table stands in for WeChat's answer to an auth code
        s.on("base/usercenter/userinfo/wxloginbindapp", r -> {
            Map<String, Object> user = s.first("users", "ID", r.p("userid"));
            Map<String, Object> wx = s.first("wechat", "code", r.p("code"));
            if (user == null || wx == null) {
                return fail(user == null ? "用户不存在" : "微信授权失败");
            }
            Map<String, Object> other = s.first("users", "WXOPENID", s(wx, "openid"));
            if (other != null && other != user) {
                return fail("该微信已绑定其他账号");
            }
            user.put("WXOPENID", wx.get("openid"));
            user.put("ISBINDWX", "1");
            return ok(row("nickname", wx.get("nickname"), "headimgurl", wx.get("headimgurl")));
        });
        s.on("base/usercenter/userinfo/loginwx", r -> {
            Map<String, Object> wx = s.first("wechat", "code", r.p("code"));
            Map<String, Object> user = wx == null ? null : s.first("users", "WXOPENID", s(wx, "openid"));
            if (user == null) {
                return fail(wx == null ? "微信授权失败" : "该微信还未绑定账号，请先用手机号登录后绑定");
            }
            return ok(row("USERNAME", user.get("USERNAME"), "PASSWORD", user.get("PASSWORD")));
        });
    }

    /** The user whose login name (phone number) this is. */
    static Map<String, Object> user(StubServer s, String username) {
        return s.first("users", "USERNAME", username);
    }

    static boolean smsOk(StubServer s, String phone, String code) {
        return !code.isEmpty() && s.first("smscodes", "phone", phone, "code", code) != null;
    }

    /** Copies the school's record of a student onto the account. */
    static void bindStudent(StubServer s, Map<String, Object> user, Map<String, Object> student) {
        for (String k : new String[]{"XXZH", "XM", "SFZH", "JXMC", "JXCODE", "JGID", "XYBH", "STUNUM", "DZ"}) {
            user.put(k, student.get(k));
        }
        user.put("SCHOOLPWD", student.get("PASSWORD"));
        user.put("APIURL", s(s.first("schools", "schoolcode", s(student, "JXCODE")), "APIURL"));
    }

    /** The user as the login answers it: without the password and the WeChat id. */
    static Map<String, Object> publicUser(StubServer s, Map<String, Object> user) {
        Map<String, Object> out = new LinkedHashMap<>(user);
        out.remove("PASSWORD");
        out.remove("WXOPENID");
        return out;
    }

    static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }

    /** A text the app sent URL-encoded inside the form (post and reply contents). */
    static String decoded(String text) {
        try {
            return java.net.URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    static List<Map<String, Object>> copies(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : rows) {
            out.add(new LinkedHashMap<>(m));
        }
        return out;
    }
}
