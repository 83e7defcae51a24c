/*
 * Answers the app's booking requests for cars, theory lessons and exams from the server's
 * in-memory tables, which each handler reads with first and where and changes by adding to or
 * removing from table lists, so bookings made in one request show up in later queries. Handlers
 * that need the student find it by the request's xxzh and answer with noStudent's failure when
 * there is none. Car days run from tomorrow to CAR_DAYS days ahead, and free places are counted as
 * cars, lesson capacity or exam seats minus the bookings already held. Dates are turned into
 * yyyy/MM/dd by slash before they are stored or compared. The exam timetable answers 111 until
 * verifyCode has marked the student's check code as passed, and that code is drawn as a PNG from
 * GLYPHS.
 */
package carfriend.server;

import static carfriend.server.StubServer.fail;
import static carfriend.server.StubServer.ok;
import static carfriend.server.StubServer.reply;
import static carfriend.server.StubServer.row;
import static carfriend.server.StubServer.s;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The booking server ({server}/book, the user's "bookingcarapi"): cars, lessons and exams. The
 * student is the one whose XXZH the request names.
 */
class BookRoutes {

    /** how many days ahead cars can be booked, starting tomorrow */
    static final int CAR_DAYS = 7;
    static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    static void register(final StubServer s) {
        s.on("book/api/GetServiceDate", r -> ok(System.currentTimeMillis() / 1000));
        // the student record behind the login: 301 asks the user to correct their details
        s.on("book/Student/setbadingstuinfo", r -> {
            Map<String, Object> st = s.first("students", "XYBH", r.p("xybh"), "JGID", r.p("jgid"));
            if (st == null || !s(st, "PASSWORD").equals(r.p("password"))) {
                return reply("301", "您的学员信息与驾校不符，请更新资料", null);
            }
            return ok(row("Xxzh", st.get("XXZH"), "STUNUM", st.get("STUNUM"), "xm", st.get("XM"), "Sfzh", st.get("SFZH")));
        });
        s.on("book/XLLX/GetModel", r -> student(s, r) == null ? noStudent() : ok(s.table("stages")));

        // cars
        s.on("book/KM2/ClYyTimeSectionUIQuery2", r -> {
            if (student(s, r) == null) {
                return noStudent();
            }
            List<Map<String, Object>> days = new ArrayList<>();
            List<Map<String, Object>> ui = new ArrayList<>();
            for (int i = 1; i <= CAR_DAYS; i++) {
                LocalDate d = LocalDate.now().plusDays(i);
                String yyrq = slash(d.toString());
                days.add(row("Yyrq", yyrq, "DisplayWeek", WEEK[d.getDayOfWeek().getValue() - 1]));
                for (Map<String, Object> slot : s.table("slots")) {
                    int booked = s.where("carbookings", "YYRQ", yyrq, "XNSD", slot.get("Xnsd")).size();
                    ui.add(row("Yyrq", yyrq, "Xnsd", slot.get("Xnsd"), "SL", String.valueOf(s.table("cars").size() - booked),
                            "IsCreate", true, "IsBpked", !s.where("carbookings", "YYRQ", yyrq, "XNSD", slot.get("Xnsd"), "XXZH", r.p("xxzh")).isEmpty()));
                }
            }
            return ok(row("YyrqList", days, "UIDatas", ui, "XnsdList", s.table("slots")));
        });
        s.on("book/KM2/ClYyCars2", r -> {
            if (student(s, r) == null) {
                return noStudent();
            }
            List<Map<String, Object>> free = new ArrayList<>();
            for (Map<String, Object> car : s.table("cars")) {
                if (s.where("carbookings", "YYRQ", slash(r.p("filters[yyrq]")), "XNSD", r.p("filters[xnsd]"), "CNBH", car.get("CNBH")).isEmpty()) {
                    free.add(row("CNBH", car.get("CNBH"), "JLYXM", car.get("JLYXM")));
                }
            }
            return ok(free);
        });
        // params: <CNBH>.<yyyy年MM月dd日>.<xnsd>.
        s.on("book/KM2/ClYyAddByMutil", r -> {
            Map<String, Object> st = student(s, r);
            String[] p = r.p("params").split("\\.");
            Map<String, Object> car = p.length < 3 ? null : s.first("cars", "CNBH", p[0]);
            Map<String, Object> slot = p.length < 3 ? null : s.first("slots", "Xnsd", p[2]);
            if (st == null || car == null || slot == null) {
                return st == null ? noStudent() : fail("预约参数错误");
            }
            String yyrq = slash(p[1]);
            LocalDate day = LocalDate.parse(yyrq.replace('/', '-'));
            if (!day.isAfter(LocalDate.now()) || day.isAfter(LocalDate.now().plusDays(CAR_DAYS))) {
                return fail("该日期不在可预约范围内");
            }
            if (!s.where("carbookings", "YYRQ", yyrq, "XNSD", p[2], "CNBH", p[0]).isEmpty()) {
                return fail("该车已被预约，请选择其他车辆");
            }
            if (!s.where("carbookings", "YYRQ", yyrq, "XNSD", p[2], "XXZH", r.p("xxzh")).isEmpty()) {
                return fail("您在该时段已有预约");
            }
            s.table("carbookings").add(row("XXZH", r.p("xxzh"), "YYRQ", yyrq, "XNSD", p[2], "XNSDNAME", slot.get("XnsdName"),
                    "DTNAME", slot.get("XnsdName"), "CNBH", p[0], "JLCBH", car.get("JLCBH"), "SFXL", "0",
                    "KMNAME", st.get("XYKMLXName"), "KM", st.get("XYKMLX"), "TRAINTYPE", r.p("trainType")));
            return reply("0", "预约成功", null);
        });
        // the student's booked cars; ISExercise "0" = not trained yet, "" = all
        s.on("book/Exam/ListForISExerciseList", r -> {
            if (student(s, r) == null) {
                return noStudent();
            }
            List<Map<String, Object>> rows = s.where("carbookings", "XXZH", r.p("xxzh"));
            rows.removeIf(b -> !r.p("ISExercise").isEmpty() && !s(b, "SFXL").equals(r.p("ISExercise")));
            return ok(rows);
        });
        // params: <xxzh>.<JLCBH>.<yyyy年MM月dd日>.<XNSD>.
        s.on("book/KM2/ClyyDelete", r -> {
            String[] p = r.p("params").split("\\.");
            Map<String, Object> b = p.length < 4 ? null
                    : s.first("carbookings", "XXZH", r.p("xxzh"), "JLCBH", p[1], "YYRQ", slash(p[2]), "XNSD", p[3]);
            if (b == null) {
                return fail("没有找到该预约");
            }
            if (!LocalDate.parse(s(b, "YYRQ").replace('/', '-')).isAfter(LocalDate.now())) {
                return fail("训练前24小时内不能取消预约");
            }
            s.table("carbookings").remove(b);
            return reply("0", "取消成功", null);
        });

        // theory lessons, booked by period (期)
        s.on("book/Student/GetXySkkm", r -> {
            Map<String, Object> st = student(s, r);
            return st == null ? noStudent() : ok(list(row("yykm", st.get("YYKM"), "kmmc", st.get("KMMC"), "isbk", st.get("ISBK"))));
        });
        s.on("book/Student/YySkQuery", r -> {
            Map<String, Object> st = student(s, r);
            if (st == null) {
                return noStudent();
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> period : s.where("lessonperiods", "YYKM", r.p("yykm"))) {
                List<Map<String, Object>> days = new ArrayList<>();
                for (Map<String, Object> day : s.where("lessondays", "QSID", period.get("QSID"))) {
                    int booked = s.where("lessonbookings", "QSID", period.get("QSID"), "YYRQXH", day.get("YYRQXH")).size();
                    boolean mine = !s.where("lessonbookings", "QSID", period.get("QSID"), "YYRQXH", day.get("YYRQXH"), "XXZH", r.p("xxzh")).isEmpty();
                    int left = ((Number) period.get("CAPACITY")).intValue() - booked;
                    // IsBkCheck 1: a day the student may pick on its own (schools that book by day, ISBK)
                    days.add(row("DisplayYyrq", s(day, "YYRQ").substring(5).replace("-", "月") + "日",
                            "SL", left, "IsBpked_SK", mine ? 1 : 0,
                            "IsBkCheck", "true".equals(s(st, "ISBK")) && left > 0 ? 1 : 0));
                }
                out.add(row("Qsid", period.get("QSID"), "QsName", period.get("QSNAME"), "XnsdName", period.get("XNSDNAME"), "QsInfo", days));
            }
            return ok(out);
        });
        // yyrqxh: the day numbers, "123" or "1,3"
        s.on("book/Student/StuYySkAdd", r -> {
            Map<String, Object> period = s.first("lessonperiods", "QSID", r.p("qsid"), "YYKM", r.p("yykm"));
            if (student(s, r) == null || period == null) {
                return student(s, r) == null ? noStudent() : fail("该期课程不存在");
            }
            if (!s.where("lessonbookings", "QSID", r.p("qsid"), "XXZH", r.p("xxzh")).isEmpty()) {
                return fail("您已预约该期课程");
            }
            List<String> days = numbers(r.p("yyrqxh"));
            for (String xh : days) {
                if (s.first("lessondays", "QSID", r.p("qsid"), "YYRQXH", xh) == null
                        || s.where("lessonbookings", "QSID", r.p("qsid"), "YYRQXH", xh).size() >= ((Number) period.get("CAPACITY")).intValue()) {
                    return fail("第" + xh + "天已约满");
                }
            }
            for (String xh : days) {
                int seat = s.where("lessonbookings", "QSID", r.p("qsid"), "YYRQXH", xh).size() + 1;
                s.table("lessonbookings").add(row("XXZH", r.p("xxzh"), "QSID", r.p("qsid"), "YYRQXH", xh, "ZWH", String.valueOf(seat)));
            }
            return reply("0", "预约成功", null);
        });
        s.on("book/Student/GetYySkLists", r -> {
            if (student(s, r) == null) {
                return noStudent();
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> period : s.where("lessonperiods", "YYKM", r.p("yykm"))) {
                List<Map<String, Object>> days = new ArrayList<>();
                for (Map<String, Object> b : s.where("lessonbookings", "QSID", period.get("QSID"), "XXZH", r.p("xxzh"))) {
                    Map<String, Object> day = s.first("lessondays", "QSID", period.get("QSID"), "YYRQXH", b.get("YYRQXH"));
                    days.add(row("YYRQ", slash(s(day, "YYRQ")), "YYRQXH", b.get("YYRQXH"), "JSNAME", period.get("JSNAME"),
                            "ZWH", b.get("ZWH"), "SFXL", LocalDate.parse(s(day, "YYRQ")).isBefore(LocalDate.now()) ? "1" : "0"));
                }
                if (!days.isEmpty()) {
                    out.add(row("QSID", period.get("QSID"), "QSNAME", period.get("QSNAME"), "XNSD", period.get("XNSD"),
                            "XNSDNAME", period.get("XNSDNAME"), "SFKK", cancellable(s, period) ? "1" : "0", "YYRQ", days));
                }
            }
            return ok(out);
        });
        s.on("book/Student/StuQxSk", r -> {
            Map<String, Object> period = s.first("lessonperiods", "QSID", r.p("Qsid"));
            List<Map<String, Object>> mine = s.where("lessonbookings", "QSID", r.p("Qsid"), "XXZH", r.p("xxzh"));
            if (student(s, r) == null || period == null || mine.isEmpty()) {
                return student(s, r) == null ? noStudent() : fail("没有可取消的预约");
            }
            if (!cancellable(s, period)) {
                return fail("课程已开始，不能取消");
            }
            List<String> days = numbers(r.p("yyrqxh"));
            mine.removeIf(b -> !days.isEmpty() && !days.contains(s(b, "YYRQXH")));
            s.table("lessonbookings").removeAll(mine);
            return reply("0", "取消成功", null);
        });

        // exams: the school's exam places by subject (KMID), date and time slot
        s.on("book/exam/GetKSKM", r -> {
            Map<String, Object> st = student(s, r);
            return st == null ? noStudent() : ok(row("KMID", st.get("KMID"), "KMNAME", st.get("KSKMNAME")));
        });
        s.on("book/Exam/KsYyTimeSectionUIQuery", r -> {
            if (student(s, r) == null) {
                return noStudent();
            }
            if (s.first("verifycodes", "xxzh", r.p("xxzh"), "passed", "1") == null) {
                return reply("111", "请输入验证码", null);
            }
            List<Map<String, Object>> days = new ArrayList<>();
            List<Map<String, Object>> ui = new ArrayList<>();
            Map<String, Map<String, Object>> slots = new LinkedHashMap<>();
            for (Map<String, Object> place : s.where("examslots", "KMID", r.p("examtype"))) {
                String yyrq = slash(s(place, "YYRQ"));
                if (!LocalDate.parse(s(place, "YYRQ")).isAfter(LocalDate.now())) {
                    continue;
                }
                if (days.stream().noneMatch(d -> yyrq.equals(d.get("Yyrq")))) {
                    LocalDate d = LocalDate.parse(s(place, "YYRQ"));
                    days.add(row("Yyrq", yyrq, "DisplayWeek", WEEK[d.getDayOfWeek().getValue() - 1]));
                }
                slots.put(s(place, "Xnsd"), row("Xnsd", place.get("Xnsd"), "XnsdName", place.get("XnsdName")));
                int booked = s.where("exambookings", "KMID", r.p("examtype"), "YYRQ", yyrq, "XNSD", place.get("Xnsd")).size();
                ui.add(row("Yyrq", yyrq, "Xnsd", place.get("Xnsd"), "SL", String.valueOf(((Number) place.get("SL")).intValue() - booked),
                        "IsCreate", true, "IsBpked", !s.where("exambookings", "KMID", r.p("examtype"), "YYRQ", yyrq,
                                "XNSD", place.get("Xnsd"), "XXZH", r.p("xxzh")).isEmpty()));
            }
            return ok(row("YyrqList", days, "UIDatas", ui, "XnsdList", new ArrayList<>(slots.values())));
        });
        s.on("book/Exam/KsYyAdd", r -> {
            Map<String, Object> st = student(s, r);
            String yyrq = slash(r.p("yyrq"));
            Map<String, Object> place = s.first("examslots", "KMID", r.p("examType"), "YYRQ", yyrq.replace('/', '-'), "Xnsd", r.p("xnsd"));
            if (st == null || place == null) {
                return st == null ? noStudent() : fail("该考试场次不存在");
            }
            if (!s.where("exambookings", "KMID", r.p("examType"), "XXZH", r.p("xxzh")).isEmpty()) {
                return fail("您已预约过该科目考试");
            }
            if (s.where("exambookings", "KMID", r.p("examType"), "YYRQ", yyrq, "XNSD", r.p("xnsd")).size() >= ((Number) place.get("SL")).intValue()) {
                return fail("该场次已约满");
            }
            s.table("exambookings").add(row("XXZH", r.p("xxzh"), "XM", st.get("XM"), "KMID", r.p("examType"),
                    "KMNAME", st.get("KSKMNAME"), "YYRQ", yyrq, "XNSD", r.p("xnsd"), "XNSDNAME", place.get("XnsdName")));
            return reply("0", "预约成功", null);
        });
        s.on("book/Exam/KsYyQuery", r -> {
            if (student(s, r) == null) {
                return noStudent();
            }
            List<Map<String, Object>> rows = s.where("exambookings", "XXZH", r.p("xxzh"));
            rows.removeIf(b -> !r.p("examType").isEmpty() && !s(b, "KMID").equals(r.p("examType")));
            return ok(row("Result", rows));
        });
        s.on("book/Exam/KsYyDelete", r -> {
            Map<String, Object> b = s.first("exambookings", "XXZH", r.p("xxzh"), "KMID", r.p("examtype"),
                    "YYRQ", slash(r.p("yyrq")), "XNSD", r.p("xnsd"));
            if (b == null) {
                return fail("没有找到该预约");
            }
            s.table("exambookings").remove(b);
            return reply("0", "取消成功", null);
        });

        // the check code that guards a student's exam list until the student has passed one: a
        // new code per request, kept per student, drawn in the student's image
        s.on("book/api/reverifyCode", r -> {
            checkCode(s, r.p("xxzh")).put("code", newCode());
            return ok("true");
        });
        s.on("book/api/verifyCode", r -> {
            Map<String, Object> check = s.first("verifycodes", "xxzh", r.p("xxzh"));
            boolean right = check != null && !r.p("code").isEmpty() && r.p("code").equals(s(check, "code"));
            if (right) {
                check.put("passed", "1");
            }
            return ok(String.valueOf(right));
        });
        s.on("book/temp/valicode*", r -> new StubServer.Raw(200, "image/png",
                digits(s(checkCode(s, r.path.replaceAll(".*valicode(.*)\\.jpg$", "$1")), "code"))));
    }

    /** The student's check code, issued when there is none yet. */
    static Map<String, Object> checkCode(StubServer s, String xxzh) {
        Map<String, Object> check = s.first("verifycodes", "xxzh", xxzh);
        if (check == null) {
            check = row("xxzh", xxzh, "code", newCode(), "passed", "0");
            s.table("verifycodes").add(check);
        }
        return check;
    }

    static String newCode() {
        return String.valueOf(1000 + (int) (Math.random() * 9000));
    }

    /** The digits 0-9 on a 3 by 5 grid, row by row. */
    static final String[] GLYPHS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    /** The code drawn dark on a light ground, each cell of a digit 5 pixels square. */
    static byte[] digits(String code) {
        return StubServer.png(5 + code.length() * 20, 35, (x, y) -> {
            int i = (x - 5) / 20;
            int cx = (x - 5) % 20 / 5;
            int cy = (y - 5) / 5;
            boolean ink = x >= 5 && i < code.length() && cx < 3 && y >= 5 && cy < 5
                    && GLYPHS[code.charAt(i) - '0'].charAt(cy * 3 + cx) == '1';
            return ink ? 0x202020 : 0xf0f0f0;
        });
    }

    /** The student that the request's xxzh names. */
    static Map<String, Object> student(StubServer s, StubServer.Req r) {
        return r.p("xxzh").isEmpty() ? null : s.first("students", "XXZH", r.p("xxzh"));
    }

    static Map<String, Object> noStudent() {
        return fail("未查询到您的学员信息，请先绑定驾校");
    }

    /** A period can be cancelled until its first day. */
    static boolean cancellable(StubServer s, Map<String, Object> period) {
        Map<String, Object> first = s.first("lessondays", "QSID", period.get("QSID"), "YYRQXH", "1");
        return first == null || LocalDate.parse(s(first, "YYRQ")).isAfter(LocalDate.now());
    }

    /** A date as the booking lists write it, yyyy/MM/dd, from yyyy-MM-dd or yyyy年MM月dd日. */
    static String slash(String date) {
        return date.replaceAll("(\\d{4})年(\\d{1,2})月(\\d{1,2})日", "$1/$2/$3").replace('-', '/');
    }

    static List<String> numbers(String list) {
        List<String> out = new ArrayList<>();
        for (String n : list.contains(",") ? list.split(",") : list.split("")) {
            if (!n.trim().isEmpty()) {
                out.add(n.trim());
            }
        }
        return out;
    }

    static List<Map<String, Object>> list(Map<String, Object> one) {
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(one);
        return out;
    }
}
