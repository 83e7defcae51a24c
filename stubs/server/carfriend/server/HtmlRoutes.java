package carfriend.server;

import static carfriend.server.StubServer.s;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The web pages ({server}/html, GlobalParameter.htmlUrl): plain HTML built from the tables
 * (articles, classes, bus lines, the student's file) or from "pages" (agreements, guides), the
 * images (uploaded ones, and one plain colour for every other image address) and the app's
 * update packages under /html/download/, which answer byte ranges.
 */
class HtmlRoutes {

    /** size of an update package */
    static final int APK_SIZE = 256 * 1024;

    static void register(final StubServer s) {
        s.on("html/*", r -> {
            String path = r.path;
            if (path.startsWith("/img/up/")) {
                byte[] img = s.images.get(path.replaceAll("^/img/up/(\\d+)\\.jpg$", "$1"));
                return img == null ? new StubServer.Raw(404, "text/plain", new byte[0]) : new StubServer.Raw(200, "image/jpeg", img);
            }
            if (path.startsWith("/img/")) {
                return new StubServer.Raw(200, "image/png", StubServer.png(path));
            }
            if (path.startsWith("/download/") && path.endsWith(".apk")) {
                return apk(r);
            }
            switch (path) {
                case "/haijia/article.html": {
                    Map<String, Object> a = r.p("id").isEmpty() ? s.first("information", "pdCode", r.p("pdcode"))
                            : s.first("information", "Id", r.p("id"));
                    return a == null ? missing() : html(s(a, "Title"), "<p>" + esc(s(a, "Idate")) + " " + esc(s(a, "Categoryname"))
                            + "</p><p>" + esc(s(a, "Content")) + "</p>");
                }
                case "/haijia/category.html":
                case "/haijia/information.html": {
                    StringBuilder b = new StringBuilder("<ul>");
                    String title = "资讯";
                    for (Map<String, Object> a : s.where("information", "pdCode", r.p("pdcode"))) {
                        title = s(a, "Categoryname");
                        b.append("<li><a href=\"article.html?id=").append(s(a, "Id")).append("\">").append(esc(s(a, "Title")))
                                .append("</a> ").append(esc(s(a, "Idate"))).append("</li>");
                    }
                    return html(title, b.append("</ul>").toString());
                }
                case "/haijia/banxinginfo.html": {
                    Map<String, Object> c = s.first("classes", "ID", r.p("id"));
                    return c == null ? missing() : html(s(c, "BXMC"), "<p>价格：" + esc(s(c, "YHJG")) + "元</p><p>优惠：" + esc(s(c, "YHHD"))
                            + "（" + esc(s(c, "HDJSRQ")) + "止）</p><p>学车时长：" + esc(s(c, "LCSJ")) + "</p>");
                }
                case "/haijia/baoming.html": {
                    StringBuilder b = new StringBuilder("<ul>");
                    for (Map<String, Object> c : s.where("classes", "JGID", r.p("jgid"))) {
                        b.append("<li><a href=\"banxinginfo.html?id=").append(s(c, "ID")).append("\">").append(esc(s(c, "BXMC")))
                                .append("</a> ").append(esc(s(c, "YHJG"))).append("元 ").append(esc(s(c, "YHHD"))).append("</li>");
                    }
                    return html("报名中心", b.append("</ul>").toString());
                }
                case "/xuechebu/banche.html": {
                    Map<String, Object> line = s.first("buslines", "XLID", r.p("xlid"));
                    StringBuilder b = new StringBuilder("<ol>");
                    for (Map<String, Object> stop : BusRoutes.stops(s, r.p("xlid"))) {
                        Map<String, Object> st = s.first("busstations", "ZDID", stop.get("ZDID"));
                        b.append("<li>").append(esc(s(stop, "ZDSJ"))).append(" ").append(esc(s(st, "ZDMC"))).append("：")
                                .append(esc(s(st, "ZDMS"))).append("</li>");
                    }
                    return line == null ? missing() : html(s(line, "XLMC"), b.append("</ol>").toString());
                }
                case "/xuechebu/chengchexuzhi.html": {
                    Map<String, Object> note = s.first("notes", "notekey", "hdjx_ccxz", "jgid", r.p("jgid"));
                    return note == null ? missing() : html("乘车须知", "<p>" + esc(s(note, "notesdes")) + "</p>");
                }
                case "/haijia/xuechedangan/dangan.html": {
                    Map<String, Object> st = r.user == null ? null : s.first("students", "XYBH", s(r.user, "XYBH"));
                    return st == null ? html("综合查询", "<p>请先登录并绑定驾校</p>") : html("综合查询", "<p>姓名：" + esc(s(st, "XM"))
                            + "</p><p>学员编号：" + esc(s(st, "XYBH")) + "</p><p>驾校：" + esc(s(st, "JXMC")) + "</p><p>班型：" + esc(s(st, "BZNAME"))
                            + "</p><p>当前阶段：" + esc(s(st, "XYKMLXName")) + "</p>");
                }
                case "/haijia/myorder.html":
                case "/haijia/jiaofei.html": {
                    // the logged-in student's orders (by the session's cookie)
                    if (r.user == null) {
                        return html("我的订单", "<p>请先登录</p>");
                    }
                    StringBuilder b = new StringBuilder("<ul>");
                    for (Map<String, Object> o : s.where("orders", "xxzh", s(r.user, "XXZH"))) {
                        b.append("<li>订单 ").append(esc(s(o, "orderid"))).append(" ").append(esc(s(o, "amount")))
                                .append("元 ").append(esc(s(o, "state"))).append("</li>");
                    }
                    return html(path.endsWith("myorder.html") ? "我的订单" : "在线缴费", b.append("</ul>").toString());
                }
                case "/haijiavant/Voucher": {
                    Map<String, Object> st = r.user == null ? null : s.first("students", "XYBH", s(r.user, "XYBH"));
                    return st == null ? html("电子凭证", "<p>请先登录并绑定驾校</p>") : html("电子凭证", "<p>姓名：" + esc(s(st, "XM"))
                            + "</p><p>学员编号：" + esc(s(st, "XYBH")) + "</p><p>驾校：" + esc(s(st, "JXMC")) + "</p>");
                }
                default:
                    for (Map<String, Object> p : s.where("pages", "path", path)) {
                        String code = s(p, "code");
                        if (code.isEmpty() || code.equalsIgnoreCase(r.p("code")) || code.equals(r.p("stage"))) {
                            return html(s(p, "title"), s(p, "body"));
                        }
                    }
                    return missing();
            }
        });
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    static StubServer.Raw missing() {
        return new StubServer.Raw(404, "text/html; charset=utf-8", html("页面不存在", "").getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** An update package (its bytes follow from its name), whole or the range asked for. */
    static StubServer.Raw apk(StubServer.Req r) {
        byte[] all = new byte[APK_SIZE];
        for (int i = 0; i < all.length; i++) {
            all[i] = (byte) (i * 31 + r.path.hashCode());
        }
        String range = r.headers == null ? null : r.headers.getFirst("Range");
        if (range == null || !range.matches("bytes=\\d*-\\d*")) {
            StubServer.Raw whole = new StubServer.Raw(200, "application/vnd.android.package-archive", all);
            whole.headers.put("Accept-Ranges", "bytes");
            return whole;
        }
        String[] se = range.substring(6).split("-", -1);
        int start = se[0].isEmpty() ? Math.max(0, APK_SIZE - Integer.parseInt(se[1])) : Integer.parseInt(se[0]);
        int end = se[0].isEmpty() || se[1].isEmpty() ? APK_SIZE - 1 : Math.min(Integer.parseInt(se[1]), APK_SIZE - 1);
        if (start > end) {
            StubServer.Raw bad = new StubServer.Raw(416, "text/plain", new byte[0]);
            bad.headers.put("Content-Range", "bytes */" + APK_SIZE);
            return bad;
        }
        StubServer.Raw part = new StubServer.Raw(206, "application/vnd.android.package-archive", java.util.Arrays.copyOfRange(all, start, end + 1));
        part.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + APK_SIZE);
        part.headers.put("Accept-Ranges", "bytes");
        return part;
    }
}
