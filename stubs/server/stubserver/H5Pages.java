/*
 * Stand-in server for the app's backend: the H5 pages that WebConstants names, served as plain
 * pages under /h5/ and rendered from the server's data, plus the solid-colour placeholder PNG
 * served for seeded images (/img/seed/...).
 *
 * Paths as WebConstants builds them (the "xf/" prefix and ".html" are optional here):
 *   agreement.html, policy.html              user agreement and privacy policy
 *   store.html?shopId=                       the agent's shop card with the city's gardens on sale
 *   loan.html                                loan calculator
 *   information.html?id=                     one information item
 *   garden.html?gId=[&uzId=]                 garden page (with the sharing agent's contact)
 *   xf/main.html?ccgCode=                    the garden list an agent pushed to a customer
 *   xf/answers.html?bqId=[&mySelf=1][&uzId=] a question with its answers (only that agent's with uzId)
 *   xf/comment.html?commentId=[&gId=&hId=]   one comment
 *   xf/comments.html?gId=[&hId=]             comments on a garden (or one of its house types)
 *   xf/house.html?gId=&hId=                  house type page
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class H5Pages {
    private H5Pages() {
    }

    static String render(StubServer s, String page, Map<String, String> p) {
        StringBuilder b = new StringBuilder();
        page = page.replaceFirst("^xf/", "").replaceFirst("\\.html$", "");
        try {
            switch (page) {
                case "agreement":
                    return html("用户协议", "<h2>用户协议</h2><p>欢迎使用本应用。注册并登录即表示您同意按本协议使用经纪服务："
                            + "如实录入客户与报备信息，不得泄露客户隐私，不得发布虚假房源信息。</p>");
                case "policy":
                    return html("隐私政策", "<h2>隐私政策</h2><p>我们仅为提供经纪服务收集您的手机号、头像与业务数据，"
                            + "不会向第三方出售。您可随时联系客服查询、更正或删除您的信息。</p>");
                case "loan":
                    return html("贷款计算器", LOAN);
                case "store": {
                    JsonObject agent = StubServer.find(s.agents, "shopId", p.get("shopId"));
                    if (agent == null) return missing();
                    agentCard(b, agent);
                    b.append("<h3>在售楼盘</h3>");
                    for (JsonObject g : s.cityGardens(StubServer.i(agent, "city")))
                        if (StubServer.i(g, "saleStatus") == 1) gardenItem(b, s.gardenView(g), StubServer.s(agent, "uzId"));
                    return html(StubServer.s(agent, "uzName") + "的店铺", b.toString());
                }
                case "information": {
                    JsonObject in = StubServer.find(s.infos, "id", p.get("id"));
                    if (in == null) return missing();
                    b.append("<h2>").append(esc(in, "title")).append("</h2><p class=m>").append(esc(in, "date")).append("</p>");
                    img(b, StubServer.s(in, "image"));
                    b.append("<p>").append(esc(in, "_body")).append("</p>");
                    return html(StubServer.s(in, "title"), b.toString());
                }
                case "garden": {
                    JsonObject g = s.gardenView(s.garden(StubServer.parseInt(p.get("gId"))));
                    img(b, StubServer.s(g, "ImgUrl"));
                    b.append("<h2>").append(esc(g, "GardenName")).append("</h2><p class=p>").append(esc(g, "AvgPrice"))
                            .append(" 元/㎡</p><p>").append(esc(g, "District")).append(" · ").append(esc(g, "GAddress"))
                            .append("</p><p>开盘：").append(esc(g, "openDate")).append(" · 装修：").append(esc(g, "gDecorationText"))
                            .append("</p><p>").append(esc(g, "gSellPoints")).append("</p><h3>户型</h3>");
                    for (JsonElement e : g.getAsJsonArray("houseImgList")) {
                        JsonObject h = e.getAsJsonObject();
                        b.append("<p><a href='" + StubServer.BASE + "h5/xf/house.html?gId=").append(esc(g, "GardenId")).append("&hId=").append(esc(h, "hId")).append("'>")
                                .append(esc(h, "hName")).append(" ").append(esc(h, "hRoomNumText")).append(esc(h, "hHallNumText"))
                                .append(esc(h, "hBathroomNumText")).append(" ").append(esc(h, "hArea")).append("㎡</a></p>");
                    }
                    b.append("<p><a href='" + StubServer.BASE + "h5/xf/comments.html?gId=").append(esc(g, "GardenId")).append("'>查看点评</a></p>");
                    JsonObject agent = StubServer.find(s.agents, "uzId", p.get("uzId"));
                    if (agent != null) agentCard(b, agent);
                    return html(StubServer.s(g, "GardenName"), b.toString());
                }
                case "house": {
                    JsonObject g = s.garden(StubServer.parseInt(p.get("gId")));
                    JsonObject h = s.house(g, StubServer.parseInt(p.get("hId")));
                    if (h == null) return missing();
                    img(b, StubServer.s(h, "hImgUrl"));
                    b.append("<h2>").append(esc(g, "GardenName")).append(" · ").append(esc(h, "hName")).append("</h2><p>")
                            .append(esc(h, "hRoomNumText")).append(esc(h, "hHallNumText")).append(esc(h, "hBathroomNumText"))
                            .append(" · 建面 ").append(esc(h, "hArea")).append("㎡</p><p class=p>总价约 ").append(esc(h, "hTotalPrice"))
                            .append(" 元</p><p>层高 ").append(esc(h, "hFloorHeight")).append(" · 得房率 ").append(esc(h, "hRoomRate")).append("%")
                            .append("</p><p><a href='" + StubServer.BASE + "h5/xf/comments.html?gId=").append(esc(g, "GardenId")).append("&hId=").append(esc(h, "hId"))
                            .append("'>查看户型点评</a></p>");
                    return html(StubServer.s(h, "hName"), b.toString());
                }
                case "comments": {
                    JsonObject q = new JsonObject();
                    q.addProperty("GardenId", p.get("gId"));
                    if (p.get("hId") != null) q.addProperty("cHTPId", p.get("hId"));
                    q.addProperty("PageSize", 100);
                    JsonObject g = s.garden(StubServer.parseInt(p.get("gId")));
                    b.append("<h2>").append(esc(g, "GardenName")).append(" 的点评</h2>");
                    for (JsonElement e : s.commentList(q, 0)) comment(b, e.getAsJsonObject());
                    if (b.indexOf("class=c") < 0) b.append("<p class=m>暂无点评</p>");
                    return html("点评", b.toString());
                }
                case "comment": {
                    JsonObject c = s.commentView(StubServer.byId(s.comments, "commentId", p.get("commentId"), ""));
                    b.append("<h2>").append(esc(c, "gName")).append(c.has("htpHouseName") ? " #" + esc(c, "htpHouseName") + "#" : "").append("</h2>");
                    comment(b, c);
                    return html("点评", b.toString());
                }
                case "answers": {
                    JsonObject qu = StubServer.byId(s.questions, "bqId", p.get("bqId"), "");
                    Integer only = StubServer.parseInt(p.get("uzId"));
                    b.append("<h2>").append(esc(qu, "question")).append("</h2><p>").append(esc(qu, "content")).append("</p><p class=m>")
                            .append(esc(qu, "uzName")).append(" · ").append(esc(qu, "questionTime")).append("</p><h3>回答</h3>");
                    List<JsonObject> list = s.answersOf(qu, only);
                    for (JsonObject a : list) {
                        JsonObject v = s.answerView(a);
                        b.append("<div class=c><p>").append(esc(v, "content")).append("</p><p class=m>").append(esc(v, "uzName"))
                                .append(" · ").append(esc(v, "answerCreatTime")).append("</p></div>");
                    }
                    if (list.isEmpty()) b.append("<p class=m>暂无回答</p>");
                    return html("问答", b.toString());
                }
                case "main": {
                    JsonObject stored = StubServer.byId(s.pushes, "ccgCode", p.get("ccgCode"), ""), push = s.pushView(stored);
                    b.append("<h2>为").append(esc(push, "czName")).append("推荐的楼盘</h2><p>").append(esc(push, "recommend")).append("</p>");
                    JsonObject agent = StubServer.find(s.agents, "uzId", StubServer.s(stored, "_uzId"));
                    for (JsonElement e : push.getAsJsonArray("gardenList"))
                        gardenItem(b, e.getAsJsonObject(), agent == null ? null : StubServer.s(agent, "uzId"));
                    if (agent != null) agentCard(b, agent);
                    return html("楼盘推荐", b.toString());
                }
                default:
                    return null;
            }
        } catch (StubServer.Refused e) {
            return missing();
        }
    }

    private static void agentCard(StringBuilder b, JsonObject agent) {
        b.append("<div class=c>");
        img(b, StubServer.s(agent, "imgface"));
        b.append("<p><b>").append(esc(agent, "uzName")).append("</b> 置业顾问</p><p><a href='tel:").append(esc(agent, "uzMobile"))
                .append("'>").append(esc(agent, "uzMobile")).append("</a></p></div>");
    }

    private static void gardenItem(StringBuilder b, JsonObject g, String uzId) {
        b.append("<div class=c><a href='" + StubServer.BASE + "h5/garden.html?gId=").append(esc(g, "GardenId")).append(uzId == null ? "" : "&uzId=" + uzId).append("'>");
        img(b, StubServer.s(g, "ImgUrl"));
        b.append("<p><b>").append(esc(g, "GardenName")).append("</b></p></a><p class=p>").append(esc(g, "AvgPrice"))
                .append(" 元/㎡</p><p class=m>").append(esc(g, "District")).append(" ").append(esc(g, "gAreaRange")).append("㎡</p></div>");
    }

    private static void comment(StringBuilder b, JsonObject c) {
        b.append("<div class=c><p>").append(esc(c, "content")).append("</p><p class=m>").append(esc(c, "userName")).append(" · ")
                .append(esc(c, "createDate")).append(" · 赞 ").append(esc(c, "good")).append("</p></div>");
    }

    private static void img(StringBuilder b, String url) {
        if (url != null && !url.isEmpty()) b.append("<img src='").append(escape(url)).append("'>");
    }

    private static String missing() {
        return html("内容不存在", "<p class=m>内容不存在或已删除</p>");
    }

    private static String esc(JsonObject o, String key) {
        String v = StubServer.s(o, key);
        return v == null ? "" : escape(v);
    }

    private static String escape(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width,initial-scale=1'>"
                + "<title>" + escape(title) + "</title><style>body{font-family:sans-serif;margin:16px;color:#222}img{width:100%;"
                + "max-height:200px;object-fit:cover}.c{border-bottom:1px solid #ddd;padding:8px 0}.m{color:#888;font-size:13px}"
                + ".p{color:#e4393c}a{color:#1a73e8;text-decoration:none}</style></head><body>" + body + "</body></html>";
    }

    private static final String LOAN = "<h2>贷款计算器</h2>"
            + "<p>贷款金额（万元）<input id=a type=number value=100></p><p>年限（年）<input id=y type=number value=30></p>"
            + "<p>年利率（%）<input id=r type=number step=0.01 value=4.9></p><p><button onclick='calc()'>计算</button></p>"
            + "<p id=o></p><script>function calc(){var P=a.value*10000,n=y.value*12,i=r.value/1200;"
            + "var m=i>0?P*i*Math.pow(1+i,n)/(Math.pow(1+i,n)-1):P/n;var f=P/n+P*i;"
            + "o.innerHTML='等额本息 月供 '+m.toFixed(2)+' 元，总利息 '+(m*n-P).toFixed(2)+' 元<br>等额本金 首月 '+f.toFixed(2)"
            + "+' 元，每月递减 '+(P/n*i).toFixed(2)+' 元';}calc();</script>";

    /** A 48x48 PNG of one colour picked from the seed. */
    static byte[] png(int seed) {
        int w = 48, h = 48, rgb = 0x404040 | (seed & 0xBFBFBF);
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, k = 0; y < h; y++) {
            raw[k++] = 0;
            for (int x = 0; x < w; x++) {
                raw[k++] = (byte) (rgb >> 16);
                raw[k++] = (byte) (rgb >> 8);
                raw[k++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0)
                .put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
