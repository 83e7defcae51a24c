package carfriend.server;

import static carfriend.server.StubServer.fail;
import static carfriend.server.StubServer.ok;
import static carfriend.server.StubServer.row;
import static carfriend.server.StubServer.s;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The enrolment archive of the driving-school server ({server}/school: "archives", one row per
 * document, dazt 0 waiting, 1 passed, 2 failed, 3 not uploaded; the row "业务类型" holds the
 * licence type, 0 first licence, 1 added class) and the training record of the booking server.
 */
class RecordRoutes {

    static final String BUSINESS_TYPE = "业务类型";

    static void register(final StubServer s) {
        s.on("school/Studentda/studentDaList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : s.where("archives", "xybh", r.p("xybh"))) {
                out.add(BUSINESS_TYPE.equals(s(a, "daname")) ? 0 : out.size(), shown(a, "url1"));
            }
            return out.isEmpty() ? fail("未查询到您的档案信息") : ok(out);
        });
        // one entry per side of the document
        s.on("school/Studentda/studentDaInfo", r -> {
            Map<String, Object> a = s.first("archives", "xybh", r.p("xybh"), "daname", r.p("daname"));
            if (a == null) {
                return fail("未查询到该档案");
            }
            List<Map<String, Object>> out = new ArrayList<>();
            out.add(shown(a, "url1"));
            out.add(shown(a, "url2"));
            return ok(out);
        });
        s.on("school/Studentda/archivesUpload", r -> {
            Map<String, Object> a = s.first("archives", "xybh", r.p("xybh"), "daname", r.p("daname"));
            if (a == null) {
                return fail("未查询到该档案");
            }
            if (BUSINESS_TYPE.equals(r.p("daname"))) {
                a.put("dazt", r.p("da1Base64"));
                return ok(null);
            }
            if (r.p("da1Base64").isEmpty()) {
                return fail("请上传照片");
            }
            a.put("url1", s.saveImage(r.p("da1Base64")));
            a.put("url2", r.p("da2Base64").isEmpty() ? null : s.saveImage(r.p("da2Base64")));
            a.put("dazt", "0");
            a.put("dabhgyy", "");
            return ok(null);
        });

        // the student's file: stage of training (LCN 0-5, named in LCBM) and enrolment details
        s.on("book/SchoolInfo/getBaseInfo", r -> {
            Map<String, Object> st = BookRoutes.student(s, r);
            if (st == null) {
                return BookRoutes.noStudent();
            }
            Map<String, Object> lcbm = s.table("stagenames").get(0);
            String[] keys = {"zero", "one", "two", "three", "four", "five"};
            return row("LCBM", lcbm, "LC", lcbm.get(keys[Integer.parseInt(s(st, "LCN"))]), "LCN", st.get("LCN"),
                    "baseInfo", row("XM", st.get("XM"), "BZNAME", st.get("BZNAME"), "XLCXNAME", st.get("XLCXNAME"),
                            "xxzh", st.get("XXZH"), "PDATE", st.get("PDATE"), "impRemind", st.get("impRemind"),
                            "LXXZRQ", st.get("LXXZRQ"), "JGMC", st.get("JXMC"),
                            "tran", row("XYKMLX", st.get("XYKMLX"), "XYKMLXName", st.get("XYKMLXName"),
                                    "remainEffectiveTime", st.get("remainEffectiveTime"), "tranInfo", st.get("tranInfo"))));
        });
        // trainings by subject and date: cars for subjects 2 and 3, lessons for 1 and 4
        s.on("book/SchoolInfo/getTrainInfo", r -> {
            if (BookRoutes.student(s, r) == null) {
                return BookRoutes.noStudent();
            }
            Map<String, Object> out = new LinkedHashMap<>();
            for (String km : new String[]{"1", "2", "3", "4"}) {
                Map<String, List<Map<String, Object>>> byDate = new LinkedHashMap<>();
                for (Map<String, Object> b : s.where("carbookings", "XXZH", r.p("xxzh"), "KM", km)) {
                    byDate.computeIfAbsent(s(b, "YYRQ"), d -> new ArrayList<>()).add(row("yysd", b.get("XNSDNAME"),
                            "sfxl", "1".equals(s(b, "SFXL")) ? "已训练" : "未训练", "type", "约车"));
                }
                for (Map<String, Object> b : s.where("lessonbookings", "XXZH", r.p("xxzh"))) {
                    Map<String, Object> period = s.first("lessonperiods", "QSID", b.get("QSID"), "YYKM", km);
                    Map<String, Object> day = s.first("lessondays", "QSID", b.get("QSID"), "YYRQXH", b.get("YYRQXH"));
                    if (period != null && day != null) {
                        byDate.computeIfAbsent(BookRoutes.slash(s(day, "YYRQ")), d -> new ArrayList<>()).add(row("yysd", period.get("XNSDNAME"),
                                "sfxl", LocalDate.parse(s(day, "YYRQ")).isBefore(LocalDate.now()) ? "已上课" : "未上课"));
                    }
                }
                List<Map<String, Object>> days = new ArrayList<>();
                for (Map.Entry<String, List<Map<String, Object>>> e : byDate.entrySet()) {
                    days.add(row("date", e.getKey(), "list", e.getValue()));
                }
                out.put("KM" + km, days);
            }
            return out;
        });
        // exams by subject: the booked ones, then the results the school recorded
        s.on("book/SchoolInfo/getExamInfo", r -> {
            if (BookRoutes.student(s, r) == null) {
                return BookRoutes.noStudent();
            }
            Map<String, Object> out = new LinkedHashMap<>();
            for (String km : new String[]{"1", "2", "3", "4"}) {
                List<Map<String, Object>> exams = new ArrayList<>();
                for (Map<String, Object> b : s.where("exambookings", "XXZH", r.p("xxzh"), "KMID", km)) {
                    exams.add(row("yyrq", b.get("YYRQ"), "period", b.get("XNSDNAME"), "exameType", b.get("KMNAME"),
                            "state", "0", "xxzh", b.get("XXZH"), "jgf", "已预约"));
                }
                exams.addAll(s.where("examresults", "xxzh", r.p("xxzh"), "km", km));
                out.put("km" + km, exams);
            }
            return out;
        });
    }

    /** An archive row as the app reads it, with the image of one side as "url". */
    static Map<String, Object> shown(Map<String, Object> a, String side) {
        Map<String, Object> m = new LinkedHashMap<>(a);
        m.remove("url1");
        m.remove("url2");
        m.put("url", a.get(side));
        return m;
    }
}
