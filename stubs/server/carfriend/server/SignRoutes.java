package carfriend.server;

import static carfriend.server.StubServer.fail;
import static carfriend.server.StubServer.ok;
import static carfriend.server.StubServer.page;
import static carfriend.server.StubServer.reply;
import static carfriend.server.StubServer.row;
import static carfriend.server.StubServer.s;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sign-in to training ("signs": one row per training, XLSTATE 0 not signed in, 1 signed in,
 * 2 signed out, 3 evaluated, 4 leave), the evaluations, the coach's phone, and the face and
 * QR-code sign-in of the driving-school server ({server}/school).
 */
class SignRoutes {

    static void register(final StubServer s) {
        // xlzt "0" today's trainings, "1" the earlier ones
        s.on("book/JrQd/JrQd/GetStuSignInfo", r -> {
            Map<String, Object> st = s.first("students", "XYBH", r.p("xybh"));
            if (st == null) {
                return fail("未查询到您的学员信息");
            }
            String today = LocalDate.now().toString();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : s.where("signs", "XYBH", r.p("xybh"))) {
                int c = s(t, "XLRQ").compareTo(today);
                if ("0".equals(r.p("xlzt")) ? c == 0 : c < 0) {
                    rows.add(t);
                }
            }
            rows.sort(Comparator.comparing((Map<String, Object> t) -> s(t, "XLRQ") + s(t, "XNSD")).reversed());
            Map<String, Object> pg = page(rows, r.intP("pageindex", 1), r.intP("pagesize", 15));
            return reply("0", rows.isEmpty() ? ("0".equals(r.p("xlzt")) ? "今日暂无训练记录" : "暂无历史训练记录") : "",
                    row("XLINFO", pg.get("Result"), "PAGECOUNT", String.valueOf(pg.get("Total")),
                            "STUSUBJECT", st.get("XYKMLXName"), "STUSUBJECTCODE", st.get("XYKMLX")));
        });
        // the address that the coach's QR code holds: "/JrQd/JrQd/StuQd?cnbh=<car>"; the first
        // scan signs in, the second signs out
        s.on("book/JrQd/JrQd/StuQd", r -> {
            Map<String, Object> st = s.first("students", "XXZH", r.p("xxzh"));
            if (st == null) {
                return fail("未查询到您的学员信息");
            }
            if (r.p("wzjd").isEmpty() && !"1".equals(r.p("qdState"))) {
                return fail("定位失败，请开启定位后重新扫码");
            }
            Map<String, Object> t = signTraining(s, s(st, "XYBH"), "CNBH", r.p("cnbh"));
            if (t == null || !open(t)) {
                return fail(t == null ? "今日没有该车的训练安排" : "今日训练已签退");
            }
            boolean in = "0".equals(s(t, "XLSTATE"));
            t.put("XLSTATE", in ? "1" : "2");
            return reply("0", in ? "签到成功" : "签退成功", row("ISQZPJ", !in, "MESSAGE", in ? "签到成功，请开始训练" : "请对本次训练进行评价"));
        });
        s.on("xcb/api/RecordSign/AddRecordSign", r -> {
            s.table("signrecords").add(row("phonenum", r.p("phonenum"), "userid", r.p("userid"), "date", StubServer.now()));
            return ok(null);
        });
        s.on("xcb/api/RecordWrong/AddRecordWrong", r -> {
            s.table("wrongrecords").add(row("phonenum", r.p("phonenum"), "userid", r.p("userid"), "type", r.p("type"), "date", StubServer.now()));
            return ok(null);
        });
        s.on("base/emp/GetUserPhone", r -> {
            Map<String, Object> coach = s.first("coaches", "EMPID", r.p("empid"));
            return coach == null ? fail("未查询到教练电话") : ok(coach.get("PHONE"));
        });

        // evaluation of a training: the items with their star levels, and what the student gave
        // (also asked of the booking server's test host "jptest1" by the bus school's form)
        StubServer.Route pjInfo = r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> item : s.table("pjitems")) {
                Map<String, Object> m = new LinkedHashMap<>(item);
                m.put("XJLIST", s.where("pjlevels", "XMID", item.get("XMID")));
                Map<String, Object> given = s.first("evaluations", "XYBH", r.p("xybh"), "XLRQ", r.p("xlrq"),
                        "XNSD", r.p("xnsd"), "XMID", item.get("XMID"));
                m.put("PJXJ", s(given, "PJXJ"));
                m.put("PJCONTENT", s(given, "CONTENT"));
                out.add(m);
            }
            return ok(out);
        };
        s.on("book/JrQd/JrQd/GetStuPjInfo", pjInfo);
        s.on("jptest1/JrQd/JrQd/GetStuPjInfo", pjInfo);
        // xxid: the chosen level of each item, pjxj: the stars of each (absent: the level's top);
        // the bus school's form sends no pjxj and as xxid the one item chosen
        s.on("book/qd/createComment", r -> {
            Map<String, Object> st = s.first("students", "XXZH", r.p("xxzh"));
            Map<String, Object> t = st == null ? null : s.first("signs", "XYBH", st.get("XYBH"), "XLRQ", r.p("xlrq"), "XNSD", r.p("xnsd"));
            if (t == null || !"2".equals(s(t, "XLSTATE"))) {
                return fail(t == null ? "未查询到该次训练" : "签退后才能评价");
            }
            String[] ids = r.p("xxid").split(",");
            String[] stars = r.p("pjxj").split(",");
            for (int i = 0; i < ids.length; i++) {
                Map<String, Object> level = s.first("pjlevels", "ID", ids[i]);
                Map<String, Object> item = r.p("pjxj").isEmpty() ? s.first("pjitems", "XMID", ids[i]) : null;
                if (level == null && item == null) {
                    return fail("请对每一项进行评价");
                }
                s.table("evaluations").add(row("XYBH", st.get("XYBH"), "XLRQ", r.p("xlrq"), "XNSD", r.p("xnsd"),
                        "EMPID", r.p("empid"), "XMID", level == null ? ids[i] : level.get("XMID"), "XXID", level == null ? "" : ids[i],
                        "PJXJ", level == null ? "" : i < stars.length && !stars[i].isEmpty() ? stars[i] : s(level, "PJXJTYPEEND"), "CONTENT", r.p("content")));
            }
            t.put("XLSTATE", "3");
            t.put("SFPJ", "2");
            return reply("0", "评价成功", null);
        });
        // the coach's evaluation items, and how the coach rated the student
        s.on("book/JrQd/JrQd/GetJlPjXmInfo", r -> ok(s.table("jlpjitems")));
        s.on("book/JrQd/JrQd/GetJlPjByMyList", r -> ok(s.where("coachevals", "EMPID", r.p("empid"),
                "XYBH", r.p("xybh"), "XLRQ", r.p("xlrq"), "XNSD", r.p("xnsd"))));

        // face: the student's registered face, the log of each check, and sign-in after a check
        s.on("school/face/getXyFace", r -> {
            Map<String, Object> st = s.first("students", "XYBH", r.p("xybh"));
            if (st == null) {
                return fail("未查询到您的学员信息");
            }
            return ok(row("faceurl", st.get("FACEURL"), "resultcode", s(st, "FACEURL").isEmpty() ? "1" : "0", "yzfs", st.get("YZFS")));
        });
        s.on("school/face/firstcollection", r -> {
            Map<String, Object> st = s.first("students", "XYBH", r.p("xybh"));
            if (st == null || r.p("faceurl").isEmpty()) {
                return reply(1, st == null ? "未查询到您的学员信息" : "请上传人脸照片", "");
            }
            st.put("FACEURL", s.saveImage(r.p("faceurl")));
            return reply(0, "人脸采集成功", st.get("FACEURL"));
        });
        s.on("school/face/insertFaceinfolog", r -> {
            s.table("facelogs").add(row("xybh", r.p("xybh"), "username", r.p("username"), "sfcg", r.p("sfcg"),
                    "image", r.p("failImgConment").isEmpty() ? "" : s.saveImage(r.p("failImgConment")), "date", StubServer.now()));
            return reply(0, "", null);
        });
        // sign-in after a face check (type rlqd) and by the car terminal's QR code (type czqd)
        StubServer.Route carSign = r -> {
            Map<String, Object> t = signTraining(s, r.p("xybh"), "CARNUM", r.p("carnum"));
            if (t == null || !open(t)) {
                return reply(1, t == null ? "今日没有该车的训练安排" : "今日训练已签退", "");
            }
            boolean in = "0".equals(s(t, "XLSTATE"));
            t.put("XLSTATE", in ? "1" : "2");
            return reply(0, in ? "签到成功" : "签退成功", "");
        };
        s.on("school/qrcode/getqrcodeinfo", carSign);
        s.on("school/qrcode/czqd", carSign);
        // the face comparison service (AESDecode.compareUrl): an AES text in and out, with the key
        // and vector of the settings face.compare.key / face.compare.secret; it stands in for a
        // face engine: the share of equal bytes of the two Base64 images, 100 for the same image
        s.on("facecompare/", r -> {
            Map<String, String> ask = StubServer.GSON.fromJson(aes(javax.crypto.Cipher.DECRYPT_MODE, r.body.trim()),
                    new com.google.gson.reflect.TypeToken<Map<String, String>>() { }.getType());
            byte[] a = java.util.Base64.getMimeDecoder().decode(String.valueOf(ask.get("content_1")));
            byte[] b = java.util.Base64.getMimeDecoder().decode(String.valueOf(ask.get("content_2")));
            int same = 0;
            for (int i = 0; i < Math.min(a.length, b.length); i++) {
                same += a[i] == b[i] ? 1 : 0;
            }
            double confidence = Math.max(a.length, b.length) == 0 ? 0 : 100.0 * same / Math.max(a.length, b.length);
            return aes(javax.crypto.Cipher.ENCRYPT_MODE, StubServer.GSON.toJson(row("confidence", confidence)));
        });
        // swipe card records not yet used for signing in
        s.on("school/qrcode/getnotusedxysk", r -> reply(0, "", s.where("cardswipes", "XYBH", r.p("xybh"), "USED", "0").size()));
    }

    /** AES/CBC/PKCS5 with Base64 text, as the face comparison's caller writes it. */
    static String aes(int mode, String text) throws Exception {
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new javax.crypto.spec.SecretKeySpec(System.getProperty("face.compare.key", "").getBytes("UTF-8"), "AES"),
                new javax.crypto.spec.IvParameterSpec(System.getProperty("face.compare.secret", "").getBytes("UTF-8")));
        return mode == javax.crypto.Cipher.ENCRYPT_MODE
                ? java.util.Base64.getEncoder().encodeToString(c.doFinal(text.getBytes("UTF-8")))
                : new String(c.doFinal(java.util.Base64.getMimeDecoder().decode(text)), "UTF-8");
    }

    /** Today's training of a student on a given car ("" = any), one still open first. */
    static Map<String, Object> signTraining(StubServer s, String xybh, String carField, String car) {
        Map<String, Object> found = null;
        for (Map<String, Object> t : s.where("signs", "XYBH", xybh, "XLRQ", LocalDate.now().toString())) {
            if ((car.isEmpty() || car.equals(s(t, carField))) && (found == null || !open(found))) {
                found = t;
            }
        }
        return found;
    }

    /** not signed in, or signed in and not out */
    static boolean open(Map<String, Object> training) {
        return "0".equals(s(training, "XLSTATE")) || "1".equals(s(training, "XLSTATE"));
    }
}
