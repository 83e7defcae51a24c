package carfriend.server;

import static carfriend.server.StubServer.page;
import static carfriend.server.StubServer.row;
import static carfriend.server.StubServer.s;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The question bank's exam scores ("scores") and their ranking. */
class QuestionRoutes {

    static void register(final StubServer s) {
        // querytype 1 today, 2 the last 7 days, 3 the last 30 days, 4 all; each user's best score
        s.on("xcb/JiaKaoApi/Examination/GetRankingList", r -> {
            int[] days = {0, 1, 7, 30};
            int type = r.intP("querytype", 4);
            LocalDate from = type >= 1 && type <= 3 ? LocalDate.now().minusDays(days[type] - 1) : LocalDate.MIN;
            Map<String, Map<String, Object>> best = new LinkedHashMap<>();
            for (Map<String, Object> sc : s.where("scores", "PRACTICETYPE", r.p("practicetype"), "KEMU_TYPE", r.p("km"))) {
                if (LocalDate.parse(s(sc, "DoTopicDate").substring(0, 10).replace('/', '-')).isBefore(from)) {
                    continue;
                }
                Map<String, Object> old = best.get(s(sc, "USER_ID"));
                if (old == null || better(sc, old)) {
                    best.put(s(sc, "USER_ID"), sc);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>(best.values());
            rows.sort((a, b) -> better(a, b) ? -1 : better(b, a) ? 1 : 0);
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> sc : rows) {
                Map<String, Object> user = s.first("users", "ID", s(sc, "USER_ID"));
                result.add(row("USER_ID", Long.parseLong(s(sc, "USER_ID")), "NICKNAME", s(user, "NICKNAME"), "JGMC", s(user, "JXMC"),
                        "SCORE", Long.parseLong(s(sc, "SCORE")), "USE_TIME", s(sc, "USE_TIME"), "HANDIMAGE", s(user, "HANDIMAGE")));
            }
            Map<String, Object> pg = page(result, r.intP("pageIndex", 1), r.intP("pageSize", 10));
            return row("message", "成功", "data", row("result", pg.get("Result")));
        });
        // a finished mock exam: the question ids and the choices, the score and the time; the user
        // is the session's
        s.on("xcb/JiaKaoApi/Examination/SubmitExamScore", r -> {
            if (r.user == null) {
                return row("message", "您未登录", "data", null);
            }
            if (!r.p("SCORE").matches("\\d+") || !r.p("USE_TIME").matches("\\d+") || r.intP("RIGHT_COUNT", 0) > r.intP("QUESTION_COUNT", 0)
                    || !r.p("DoTopicDate").matches("\\d{4}[/-]\\d{2}[/-]\\d{2}.*")) {
                return row("message", "成绩数据有误", "data", null);
            }
            String id = s.newId();
            s.table("scores").add(row("id", id, "USER_ID", s(r.user, "ID"), "ID", r.p("ID"), "CHOOSE", r.p("CHOOSE"),
                    "QUESTION_COUNT", r.p("QUESTION_COUNT"), "SCORE", r.p("SCORE"), "USE_TIME", r.p("USE_TIME"),
                    "KEMU_TYPE", r.p("KEMU_TYPE"), "PRACTICETYPE", r.p("PRACTICETYPE"), "RIGHT_COUNT", r.p("RIGHT_COUNT"),
                    "DoTopicDate", r.p("DoTopicDate")));
            return row("message", "上传成功", "data", row("id", Long.parseLong(id)));
        });
    }

    /** a higher score, or the same score in less time */
    static boolean better(Map<String, Object> a, Map<String, Object> b) {
        long sa = Long.parseLong(s(a, "SCORE"));
        long sb = Long.parseLong(s(b, "SCORE"));
        return sa > sb || sa == sb && Long.parseLong(s(a, "USE_TIME")) < Long.parseLong(s(b, "USE_TIME"));
    }
}
