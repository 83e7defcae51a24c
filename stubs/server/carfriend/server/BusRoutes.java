package carfriend.server;

import static carfriend.server.StubServer.fail;
import static carfriend.server.StubServer.ok;
import static carfriend.server.StubServer.reply;
import static carfriend.server.StubServer.row;
import static carfriend.server.StubServer.s;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The school bus: lines ("buslines"), stations ("busstations"), the stops of each line in order
 * ("busstops"), the buses on each line ("busvehicles"), the station a user is bound to (users'
 * BDZDID), the notes of the car backend and the registration sites.
 */
class BusRoutes {

    /** minutes a bus takes from one stop to the next */
    static final int STOP_MINUTES = 5;

    static void register(final StubServer s) {
        s.on("car/xcbnotes/getnotesinfo", r -> {
            Map<String, Object> note = s.first("notes", "notekey", r.p("notekey"), "jgid", r.p("jgid"));
            return note == null ? fail("暂无须知") : ok(row("notesdes", note.get("notesdes")));
        });
        // BDXL: the lines through the user's station, WBDXL: the other lines of the school
        s.on("xcb/api/jxbc/GetBCXLList", r -> {
            Map<String, Object> user = s.first("users", "ID", r.p("userid"));
            Map<String, Object> station = s.first("busstations", "ZDID", s(user, "BDZDID"));
            List<Map<String, Object>> bound = new ArrayList<>();
            List<Map<String, Object>> other = new ArrayList<>();
            for (Map<String, Object> line : lines(s, r.p("jgid"))) {
                boolean through = station != null && s.first("busstops", "XLID", line.get("XLID"), "ZDID", station.get("ZDID")) != null;
                (through ? bound : other).add(line);
            }
            return ok(row("BDZDMC", s(station, "ZDMC"), "BDXL", bound, "WBDXL", other));
        });
        s.on("xcb/api/jxbc/GetBCZDListByXLID", r -> {
            Map<String, Object> line = s.first("buslines", "XLID", r.p("Xlid"));
            if (line == null) {
                return fail("该线路不存在");
            }
            List<Map<String, Object>> stations = new ArrayList<>();
            List<Map<String, Object>> path = new ArrayList<>();
            for (Map<String, Object> stop : stops(s, r.p("Xlid"))) {
                Map<String, Object> st = s.first("busstations", "ZDID", stop.get("ZDID"));
                Map<String, Object> m = new java.util.LinkedHashMap<>(st);
                m.put("ZDSJ", stop.get("ZDSJ"));
                stations.add(m);
                path.add(row("BDWD", st.get("BDWD"), "BDJD", st.get("BDJD")));
            }
            return ok(row("COLOR", line.get("COLOR"), "ZDS", stations, "LJDS", path));
        });
        // where the buses of a line are: each goes round its stops, STOP_MINUTES a stop, from its
        // OFFSET (stops) at midnight
        s.on("xcb/api/jxbc/GetPosition", r -> {
            List<Map<String, Object>> stops = stops(s, r.p("Xlid"));
            List<Map<String, Object>> buses = new ArrayList<>();
            int minute = LocalTime.now().toSecondOfDay() / 60;
            for (Map<String, Object> bus : stops.isEmpty() ? new ArrayList<Map<String, Object>>() : s.where("busvehicles", "XLID", r.p("Xlid"))) {
                int at = (minute / STOP_MINUTES + ((Number) bus.get("OFFSET")).intValue()) % stops.size();
                Map<String, Object> st = s.first("busstations", "ZDID", stops.get(at).get("ZDID"));
                buses.add(row("TYPE", "1", "BCCH", bus.get("BCCH"), "LNG", s(st, "BDJD"), "LAT", s(st, "BDWD")));
            }
            Map<String, Object> m = stops.isEmpty() ? fail("该线路不存在") : ok(buses);
            m.put("type", 0);
            return m;
        });
        // the stations within Range metres of a point, with their lines
        s.on("xcb/api/jxbc/GetBCZDList", r -> {
            double lng = Double.parseDouble(r.p("Bdjd").isEmpty() ? "0" : r.p("Bdjd"));
            double lat = Double.parseDouble(r.p("Bdwd").isEmpty() ? "0" : r.p("Bdwd"));
            Map<String, Object> user = s.first("users", "ID", r.p("Userid"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> st : s.table("busstations")) {
                if (metres(lat, lng, Double.parseDouble(s(st, "BDWD")), Double.parseDouble(s(st, "BDJD"))) > r.intP("Range", 3000)) {
                    continue;
                }
                List<Map<String, Object>> lines = new ArrayList<>();
                for (Map<String, Object> stop : s.where("busstops", "ZDID", st.get("ZDID"))) {
                    Map<String, Object> line = s.first("buslines", "XLID", stop.get("XLID"));
                    if (s(line, "JGID").equals(r.p("Jgid"))) {
                        lines.add(row("XLID", line.get("XLID"), "XLMC", line.get("XLMC"), "XLSX", line.get("XLSX"),
                                "ZDSX", stop.get("ZDSX"), "ZDSJ", stop.get("ZDSJ")));
                    }
                }
                Map<String, Object> m = new java.util.LinkedHashMap<>(st);
                m.put("SFBD", s(st, "ZDID").equals(s(user, "BDZDID")) ? "1" : "0");
                m.put("JGXLS", lines);
                out.add(m);
            }
            return ok(out);
        });
        s.on("xcb/api/jxbc/BindBCZD", r -> {
            Map<String, Object> user = s.first("users", "ID", r.p("Userid"));
            if (user == null || s.first("busstations", "ZDID", r.p("zdid")) == null) {
                return fail(user == null ? "您未登录" : "该站点不存在");
            }
            user.put("BDZDID", r.p("zdid"));
            return reply("0", "绑定成功", null);
        });
        s.on("xcb/api/jxgl/GetBMDList", r -> {
            List<Map<String, Object>> sites = s.where("regsites", "JGID", r.p("jgid"));
            return ok(row("Total", sites.size(), "Result", sites));
        });
    }

    static List<Map<String, Object>> lines(StubServer s, String jgid) {
        List<Map<String, Object>> out = s.where("buslines", "JGID", jgid);
        out.sort(Comparator.comparing(l -> s(l, "XLSX")));
        return out;
    }

    static List<Map<String, Object>> stops(StubServer s, String xlid) {
        List<Map<String, Object>> out = s.where("busstops", "XLID", xlid);
        out.sort(Comparator.comparing(l -> Integer.parseInt(s(l, "ZDSX"))));
        return out;
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
