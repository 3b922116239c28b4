/*
 * Stand-in server for the app's backend (the real backend can't be had), written from the app's
 * side of the contract (common/data/api, DataRepository, common/entity). Plain JDK HttpServer and
 * Gson. State lives in memory for one run, seeded from stubs/server/seed.json.
 *
 *   Start:  java -cp <classes>:<gson.jar> stubserver.StubServer [port] [seed file]
 *           (or -Dstub.port= / -Dstub.data=; defaults 18080 and stubs/server/seed.json), bound to
 *           localhost. SMS codes (the stand-in for the SMS gateway) are printed on stdout.
 *   API:    POST /<path> with the app's JSON body; the reply always has HTTP 200 and the app's
 *           envelope {status, msg, data}: 200 success, 403 unknown or expired sessionid, 404 a
 *           pool customer already taken or a follow-up window that ran out, 400 other refusals,
 *           401 a session refresh that is refused. Unknown paths get HTTP 404.
 *   Images: GET /img/<name>: uploads (base64 in the bodies) and seeded placeholders
 *           (/img/seed/<anything>.png, a solid colour). Stored URLs carry the token {{base}},
 *           replaced in every reply by http://<Host header>/.
 *   H5:     GET /h5/<page>.html?... plain pages rendered from the same data, at the paths
 *           WebConstants builds on AppRuntimeField.BaseWeb (see H5Pages).
 *   Admin (the back office's review of deposits, signings and check-outs, never automatic):
 *           POST /admin/review {"zroId":1001,"action":"approve"|"reject","remark":"..."}
 *             moves 50 -> 60/70, 80 -> 90/100, 110 -> 120/130 and posts a work message to the agent;
 *           GET /admin/pending lists the orders waiting for review. No session needed.
 *   Clock:  SMS codes last 5 minutes; a session 12 hours (one per agent, renewable by
 *           zx/LoginUserByZtoBg even when expired); a grabbed pool customer goes back to the pool
 *           after 24 hours without a follow-up; a report expires (10 -> 20) 3 days after
 *           mayVisitDate, a visit (30 -> 40) 30 days after the visit date.
 *   Tests:  StubServer.start(port[, seed file]) / stop(), lastSmsCode(mobile), shiftClock(millis).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class StubServer {
    static final String BASE = "{{base}}";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    static final long SMS_TTL = 5 * MINUTE, SESSION_TTL = 12 * HOUR, GRAB_WINDOW = 24 * HOUR;
    static final int REPORT_DAYS = 3, DEAL_DAYS = 30;
    static final String[] GRADES = {"A", "B", "C", "D"};

    final HttpServer http;
    final int port;
    final SecureRandom random = new SecureRandom();
    final Map<String, JsonObject> sessions = new HashMap<>();   // sessionid -> {uzId, exp}
    final Map<String, String[]> sms = new HashMap<>();          // mobile -> {code, sessionmsg, expiry}
    final Map<String, byte[]> images = new HashMap<>();
    final List<JsonObject> cities, agents, banners, gardens, advisers, messages, infos, customers,
            questions, comments, friends, answers = new ArrayList<>(), orders = new ArrayList<>(),
            schedules = new ArrayList<>(), pushes = new ArrayList<>(), history;
    int seq = 1000;
    long clockOffset;

    /** A refused request: the reply carries this status and message. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    StubServer(int port, String dataFile) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        cities = list(seed, "cities");
        agents = list(seed, "agents");
        banners = list(seed, "banners");
        gardens = list(seed, "gardens");
        advisers = list(seed, "advisers");
        messages = list(seed, "messages");
        infos = list(seed, "information");
        customers = list(seed, "customers");
        questions = list(seed, "questions");
        comments = list(seed, "comments");
        friends = list(seed, "friends");
        history = list(seed, "friendHistory");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        this.port = http.getAddress().getPort();
    }

    public static StubServer start(int port) throws IOException {
        return start(port, System.getProperty("stub.data", "stubs/server/seed.json"));
    }

    public static StubServer start(int port, String dataFile) throws IOException {
        StubServer server = new StubServer(port, dataFile);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return port;
    }

    /** Test hook: the code last sent to this mobile and not yet used, as the agent reads it. */
    public synchronized String lastSmsCode(String mobile) {
        String[] c = sms.get(mobile);
        return c == null ? null : c[0];
    }

    /** Test hook: moves the server's clock on (expires codes, sessions, reports, grab windows). */
    public synchronized void shiftClock(long millis) {
        clockOffset += millis;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "18080"));
        String data = args.length > 1 ? args[1] : System.getProperty("stub.data", "stubs/server/seed.json");
        StubServer server = start(port, data);
        System.out.println("Stand-in server on http://localhost:" + server.port + "/ (H5 under /h5/), data " + data);
    }

    // ---------------------------------------------------------------- HTTP

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null ? "localhost:" + port : host) + "/";
        int code = 200;
        String type = "application/json;charset=UTF-8";
        byte[] body;
        try {
            synchronized (this) {
                if (path.startsWith("/img/")) {
                    body = image(path.substring(5));
                    type = path.endsWith(".png") ? "image/png" : "image/jpeg";
                } else if (path.startsWith("/h5/")) {
                    sweep();
                    String html = H5Pages.render(this, path.substring(4), query(ex.getRequestURI().getRawQuery()));
                    body = html == null ? null : html.replace(BASE, base).getBytes(StandardCharsets.UTF_8);
                    type = "text/html;charset=UTF-8";
                } else {
                    JsonObject reply = call(path, readAll(ex.getRequestBody()));
                    body = reply == null ? null : GSON.toJson(reply).replace(BASE, base).getBytes(StandardCharsets.UTF_8);
                }
            }
            if (body == null) {
                code = 404;
                body = GSON.toJson(fail(404, "not found: " + path)).getBytes(StandardCharsets.UTF_8);
                type = "application/json;charset=UTF-8";
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            type = "application/json;charset=UTF-8";
            body = GSON.toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    JsonObject call(String path, String text) {
        JsonObject q;
        try {
            JsonElement e = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            if (!e.isJsonObject()) return fail(400, "请求格式错误");
            q = e.getAsJsonObject();
        } catch (RuntimeException e) {
            return fail(400, "请求格式错误");
        }
        try {
            sweep();
            return path.startsWith("/admin/") ? admin(path.substring(7), q) : api(path.substring(1), q);
        } catch (Refused r) {
            return fail(r.code, r.getMessage());
        }
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) map.put(urlDecode(part.substring(0, eq)), urlDecode(part.substring(eq + 1)));
        }
        return map;
    }

    byte[] image(String name) {
        if (name.startsWith("seed/")) return H5Pages.png(name.hashCode());
        return images.get(name);
    }

    String saveImage(String base64, String ext) {
        if (base64 == null || base64.trim().isEmpty()) throw new Refused(400, "请上传图片");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
            if (bytes.length == 0) throw new IllegalArgumentException();
        } catch (IllegalArgumentException e) {
            throw new Refused(400, "图片格式错误");
        }
        String name = "u" + (++seq) + "." + (ext == null || ext.isEmpty() ? "jpg" : ext);
        images.put(name, bytes);
        return BASE + "img/" + name;
    }

    // ---------------------------------------------------------------- the API

    JsonObject api(String p, JsonObject q) {
        switch (p) {
            case "zx/VerifyZByMsg": return verify(q);
            case "zx/LoginUserByZ": return login(q);
            case "zx/LoginUserByZtoBg": return refresh(q);
        }
        JsonObject me = sessionAgent(s(q, "sessionid"));
        if (me == null) return fail(403, "登录超时，请重新登录");
        int uz = i(me, "uzId");
        switch (p) {
            // user
            case "zx/GetUserByZDetail": {
                JsonObject u = pub(me);
                u.addProperty("lastSessionId", s(me, "_session"));
                return ok(u);
            }
            case "zx/UpdateUserByZ":
                me.addProperty("imgface", saveImage(s(q, "imgFaceBase64"), s(q, "imgFaceExName")));
                return ok(obj("imgface", s(me, "imgface")));
            case "GetUserByADetail": return adviserDetail(me, q);
            // home and dictionaries
            case "zx/GetZHomeKanban": return ok(kanban(me));
            case "zx/GetZBanner": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject b : banners)
                    if (eq(s(b, "BAdvertisment"), s(q, "advertisment")) && (b.get("_city") == null || eq(s(b, "_city"), s(q, "city"))))
                        l.add(pub(b));
                return ok(arr(l));
            }
            case "zx/GetZAreaList": {
                JsonObject city = find(cities, "coId", s(q, "ArId"));
                return ok(city == null ? new JsonArray() : city.getAsJsonArray("districts"));
            }
            // gardens
            case "zx/GetZRecommendGarden": return ok(gardenViews(recommend(q)));
            case "zx/GetZGardenList": return ok(gardenViews(page(gardenFilter(q), q, 10)));
            case "zx/GetZGardenDetail": return ok(gardenView(garden(n(q, "GardenId"))));
            case "GetGuessLikeByGDetail": return ok(gardenViews(guessLike(q)));
            case "zf/GetHouseTypeInfo": return ok(garden(n(q, "GardenId")).getAsJsonArray("houseImgList"));
            case "GetGardenCommentList": return ok(commentList(q, uz));
            case "NewGardenComment": return ok(newComment(q, me));
            case "zx/GetGardenCommentDetail": return ok(commentView(byId(comments, "commentId", n(q, "commentId"), "点评不存在")));
            case "zx/DeleteGardenComment":
                comments.remove(mine(byId(comments, "commentId", n(q, "CommentId"), "点评不存在"), uz, "只能删除自己的点评"));
                return ok(new JsonObject());
            case "zf/GetZFBuyQuestionList": return ok(questionList(q, uz));
            case "zf/GetZFBuyQuestionDetail": return questionDetail(q, uz);
            case "zx/NewQuestionAnswer": {
                JsonObject qu = byId(questions, "bqId", n(q, "bqId"), "问题不存在");
                JsonObject a = obj("baId", ++seq, "_bqId", i(qu, "bqId"), "_uzId", uz,
                        "content", required(dec(q, "baContent"), "请输入回答内容"), "answerCreatTime", nowMin(), "numLike", 0);
                answers.add(a);
                return ok(obj("baId", i(a, "baId")));
            }
            case "zx/DeleteQuestionAnswer":
                answers.remove(mine(byId(answers, "baId", n(q, "baId"), "回答不存在"), uz, "只能删除自己的回答"));
                return ok(new JsonObject());
            case "zx/NewCustConfigGarden": return ok(newPush(q, uz));
            case "zx/GetCustConfigGardenDetail": return ok(pushView(byId(pushes, "ccgCode", s(q, "ccgCode"), "推荐不存在")));
            // customers
            case "zx/GetZCustNumInfo": return ok(customerTotals(uz));
            case "zx/GetZCustomerList": return customerList(q, me);
            case "zx/NewZCustomer": return ok(newCustomer(q, me));
            case "zx/UpdateZCustomer":
                setCustomerFields(myCustomer(s(q, "czCode"), uz), q);
                return ok(obj("czCode", s(q, "czCode")));
            case "zx/VieZCustomer": return ok(grab(q, uz));
            case "zx/GetZCustomerDetail": {
                JsonObject c = byId(customers, "czCode", s(q, "czCode"), "客户不存在");
                if (i(c, "uzId") != uz && i(c, "uzId") != 0) throw new Refused(400, "客户不存在");
                if (i(c, "uzId") == uz) c.addProperty("unRead", 0);
                return ok(customerView(c, true));
            }
            case "zx/NewSchCustRecord": return ok(followUp(q, uz));
            // reports (orders)
            case "zx/NewZReport": return ok(report(q, me));
            case "zx/GetZReportOrderList": return orderList(q, uz);
            case "zx/GetZReportOrderDetail":
                if (i(q, "ActionType") == 3) return ok(orderView(checkOut(myOrder(n(q, "zroId"), uz), me)));
                return ok(orderView(myOrder(n(q, "zroId"), uz)));
            case "zx/NewZReportVisit": return ok(visit(q, me));
            case "zx/UpdateZReport": return ok(orderView(updateOrder(q, me)));
            // schedules
            case "zx/GetScheduleRemindList": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject sc : schedules) {
                    String day = day(s(sc, "planTime"));
                    if (i(sc, "_uzId") == uz && !less(day, s(q, "startDate")) && !less(s(q, "endDate"), day)) l.add(scheduleView(sc));
                }
                sort(l, "planTime", false);
                return ok(arr(l));
            }
            case "zx/NewScheduleRemind": return ok(newSchedule(q, uz));
            case "zx/UpdateScheduleRemind":
            case "zx/CancelScheduleRemind": {
                JsonObject sc = mine(byId(schedules, "srCode", s(q, "srCode"), "日程不存在"), uz, "日程不存在");
                if (i(sc, "status") != 1) throw new Refused(400, "该日程已处理");
                boolean done = p.endsWith("UpdateScheduleRemind");
                sc.addProperty("status", done ? 2 : 3);
                put(sc, "followTime", done ? s(q, "followTime") : nowMin());
                put(sc, "followRemark", dec(q, done ? "followRemark" : "rejectReason"));
                return ok(scheduleView(sc));
            }
            // messages, information, friends
            case "zx/GetZMessageList": {
                Set<String> types = new HashSet<>(Arrays.asList(String.valueOf(s(q, "MsgType")).split(",")));
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject m : messages)
                    if ((i(m, "_uzId") == 0 || i(m, "_uzId") == uz) && types.contains(s(m, "MsgType"))) l.add(m);
                sort(l, "CreateDate", true);
                return ok(arr(pubAll(page(l, q, 20))));
            }
            case "zx/GetZInformationList": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject in : infos) if (in.get("_city") == null || eq(s(in, "_city"), s(q, "City"))) l.add(infoView(in));
                sort(l, "date", true);
                return ok(arr(page(l, q, 20)));
            }
            case "zx/GetZInformationDetail": {
                JsonObject in = byId(infos, "id", s(q, "id"), "资讯不存在");
                return ok(arr(Collections.singletonList(obj("MsgId", s(in, "id"), "MsgTitle", s(in, "title"),
                        "MsgContext", s(in, "_body"), "MsgType", "", "MsgIsRead", "1", "CreateDate", s(in, "date")))));
            }
            case "GetRelationShipInfo": return friendRes(me, q, true);
            case "GetFriendToBeAdded": return friendRes(me, q, false);
            case "FindFriend": {
                JsonObject a = find(advisers, "mobile", dec(q, "findMobile"));
                List<JsonObject> l = new ArrayList<>();
                if (a != null) l.add(friendView(a, uz));
                return friendReply(me, l);
            }
            case "AddFriend":
            case "DelFriend": {
                boolean add = p.equals("AddFriend");
                JsonObject a = find(advisers, "mobile", s(q, add ? "addMobile" : "delMobile"));
                if (a == null) throw new Refused(400, "顾问不存在");
                JsonObject f = friendship(uz, i(a, "uaId"));
                if (add == (f != null)) throw new Refused(400, add ? "你们已经是好友了" : "你们还不是好友");
                if (add) friends.add(obj("frID", String.valueOf(++seq), "uzId", uz, "uaId", i(a, "uaId"), "frCrDate", nowMin()));
                else friends.remove(f);
                history.add(obj("frID", ++seq, "_uzId", uz, "_uaId", i(a, "uaId"), "frCrDate", nowMin(),
                        "frCrName", s(me, "uzName"), "frType", add ? 1 : 2));
                return ok(new JsonObject());
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- login and sessions

    JsonObject verify(JsonObject q) {
        String mobile = s(q, "Mobile");
        if (find(agents, "uzMobile", mobile) == null) throw new Refused(400, "该手机号未开通账号");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        String msgId = token();
        sms.put(mobile, new String[]{code, msgId, String.valueOf(now() + SMS_TTL)});
        System.out.println("[SMS to " + mobile + "] 验证码 " + code + "，5分钟内有效");
        return ok(obj("sessionmsg", msgId, "ExecName", "stub-sms"));
    }

    JsonObject login(JsonObject q) {
        String mobile = s(q, "mobile");
        String[] c = sms.get(mobile);
        JsonObject a = find(agents, "uzMobile", mobile);
        if (a == null || c == null || !c[0].equals(s(q, "verificationCode")) || !c[1].equals(s(q, "sessionMsg")))
            throw new Refused(400, "验证码错误");
        sms.remove(mobile);
        if (Long.parseLong(c[2]) < now()) throw new Refused(400, "验证码已过期，请重新获取");
        return ok(obj("uzId", i(a, "uzId"), "sessionid", newSession(a)));
    }

    /** A new session for the agent, who keeps only the latest one; an expired one can be renewed. */
    JsonObject refresh(JsonObject q) {
        JsonObject ss = sessions.get(s(q, "sessionid"));
        JsonObject a = find(agents, "uzMobile", s(q, "Mobile"));
        if (ss == null || a == null || i(ss, "uzId") != i(a, "uzId")) throw new Refused(401, "请重新登录");
        return ok(obj("uzId", i(a, "uzId"), "sessionid", newSession(a)));
    }

    String newSession(JsonObject agent) {
        sessions.remove(s(agent, "_session"));
        String sid = token();
        sessions.put(sid, obj("uzId", i(agent, "uzId"), "exp", now() + SESSION_TTL));
        agent.addProperty("_session", sid);
        return sid;
    }

    JsonObject sessionAgent(String sid) {
        JsonObject ss = sid == null ? null : sessions.get(sid);
        if (ss == null || ss.get("exp").getAsLong() < now()) return null;
        return find(agents, "uzId", s(ss, "uzId"));
    }

    String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    /** Time-driven changes: released grabs, expired reports and visits. */
    void sweep() {
        String now = nowMin(), today = today();
        for (JsonObject c : customers) {
            if (i(c, "uzId") > 0 && i(c, "isFollowUp") == 0 && i(c, "isInvalid") == 0 && less(s(c, "nextAssignsTime"), now)) {
                c.addProperty("uzId", 0);
                c.remove("nextAssignsTime");
                c.addProperty("action", now + " 超时未跟进，已释放回客户池");
            }
        }
        for (JsonObject o : orders) {
            if (i(o, "status") == 10 && less(s(o, "visitSafetyDate"), today)) setStatus(o, 20, "系统", "报备有效期已过");
            if (i(o, "status") == 30 && less(s(o, "dealSafetyDate"), today)) setStatus(o, 40, "系统", "成交有效期已过");
        }
    }

    // ---------------------------------------------------------------- home

    JsonObject kanban(JsonObject me) {
        int uz = i(me, "uzId");
        String today = today(), weekAgo = fmt(now() - 7 * DAY, "yyyy-MM-dd");
        JsonObject k = new JsonObject();
        int[] grade = new int[4];
        int total = 0, fresh = 0, week = 0, followed = 0;
        for (JsonObject c : customers) {
            if (i(c, "uzId") != uz || i(c, "isInvalid") == 1) continue;
            total++;
            String created = String.valueOf(s(c, "createTime"));
            if (created.startsWith(today)) fresh++;
            if (!less(created, weekAgo)) week++;
            if (i(c, "isFollowUp") == 1) followed++;
            Integer g = parseInt(s(c, "grade"));
            if (g != null && g >= 0 && g < 4) grade[g]++;
        }
        int[] counts = orderCounts(uz);
        k.addProperty("custNum", total);
        k.addProperty("nCustNum", fresh);
        k.addProperty("nCustWeakNum", week);
        k.addProperty("followNum", followed);
        k.addProperty("unfollowNum", total - followed);
        for (int g = 0; g < 4; g++) k.addProperty("grade" + GRADES[g] + "Num", grade[g]);
        k.addProperty("orRepNum", counts[0]);
        k.addProperty("orVisitNum", counts[1]);
        k.addProperty("visitNum", counts[1]);
        k.addProperty("orPayNum", counts[2]);
        k.addProperty("payNum", counts[2]);
        k.addProperty("orDealNum", counts[3]);
        k.addProperty("dealNum", counts[3]);
        List<JsonObject> remind = new ArrayList<>();
        for (JsonObject sc : schedules)
            if (i(sc, "_uzId") == uz && i(sc, "status") == 1 && today.equals(day(s(sc, "planTime")))) remind.add(scheduleView(sc));
        sort(remind, "planTime", false);
        k.add("schRemind", arr(remind));
        List<JsonObject> rank = new ArrayList<>();
        for (JsonObject a : agents) {
            int[] c = orderCounts(i(a, "uzId"));
            rank.add(obj("uzName", s(a, "uzName"), "totalVisitNum", c[1], "totalPayNum", c[2]));
        }
        rank.sort(Comparator.comparingInt((JsonObject r) -> -i(r, "totalVisitNum")).thenComparingInt(r -> -i(r, "totalPayNum")));
        for (int r = 0; r < rank.size(); r++) rank.get(r).addProperty("rowNo", r + 1);
        k.add("rankList", arr(rank));
        return k;
    }

    /** Reports, visited, deposited and signed orders of an agent (a completed check-out undoes the last two). */
    int[] orderCounts(int uz) {
        int[] c = new int[4];
        for (JsonObject o : orders) {
            if (i(o, "uzId") != uz) continue;
            c[0]++;
            if (o.getAsJsonArray("visitList").size() > 0) c[1]++;
            if (o.get("paymentSysDate") != null && i(o, "status") != 120) c[2]++;
            if (o.get("dealSysDate") != null && i(o, "status") != 120) c[3]++;
        }
        return c;
    }

    // ---------------------------------------------------------------- gardens

    List<JsonObject> cityGardens(Integer city) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : gardens) if (city == null || city == 0 || i(g, "gCityId") == city) l.add(g);
        return l;
    }

    JsonObject garden(Integer id) {
        return byId(gardens, "GardenId", id, "楼盘不存在");
    }

    List<JsonObject> recommend(JsonObject q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : cityGardens(n(q, "city"))) if (i(q, "type") != 1 || i(g, "_hot") == 1) l.add(g);
        if (i(q, "type") == 2) {
            sort(l, "openDate", true);
            if (l.size() > 4) l = l.subList(0, 4);
        }
        return l;
    }

    List<JsonObject> gardenFilter(JsonObject q) {
        String kw = dec(q, "SearchTxt");
        Integer district = parseInt(dec(q, "District")), property = n(q, "PropertyType"), status = n(q, "GStatus"),
                room = n(q, "gHouseRoom"), decoration = n(q, "gDecoration");
        double areaMin = dn(q, "houseAreaMin", 0), areaMax = dn(q, "houseAreaMax", -1);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : cityGardens(n(q, "City"))) {
            if (kw != null && !kw.isEmpty() && !contains(g, kw, "GardenName", "GAddress")) continue;
            if (district != null && district != -99 && i(g, "districtId") != district) continue;
            if (property != null && (i(g, "_property") & property) == 0) continue;
            if (status != null && i(g, "saleStatus") != status) continue;
            if (decoration != null && i(g, "_decoration") != decoration) continue;
            if (!inRange(q, "RefAvePriceDown", "RefAvePriceUp", s(g, "AvgPrice"))) continue;
            if (!inRange(q, "gTotalPriceDown", "gTotalPriceUp", s(g, "TotalPrice"))) continue;
            boolean houseOk = room == null && q.get("houseAreaMin") == null && q.get("houseAreaMax") == null;
            for (JsonElement e : g.getAsJsonArray("houseImgList")) {
                JsonObject h = e.getAsJsonObject();
                double area = num(s(h, "hArea"));
                if ((room == null || (roomBit(i(h, "hRoomNum")) & room) != 0) && area >= areaMin && (areaMax < 0 || area <= areaMax))
                    houseOk = true;
            }
            if (houseOk) l.add(g);
        }
        switch (String.valueOf(s(q, "PriceOrder"))) {
            case "1": sortNum(l, "TotalPrice", true); break;
            case "2": sortNum(l, "TotalPrice", false); break;
            case "3": sortNum(l, "AvgPrice", true); break;
            case "4": sortNum(l, "AvgPrice", false); break;
            case "5": sort(l, "openDate", true); break;
            case "6": sort(l, "openDate", false); break;
        }
        return l;
    }

    /** A price filter: prices that are unknown ("0" or empty) only pass when no bound is given. */
    static boolean inRange(JsonObject q, String lowKey, String highKey, String price) {
        if (q.get(lowKey) == null && q.get(highKey) == null) return true;
        double v = num(price);
        return v > 0 && v >= dn(q, lowKey, 0) && (q.get(highKey) == null || v <= dn(q, highKey, 0));
    }

    static int roomBit(int rooms) {
        return rooms <= 0 ? 0 : rooms > 5 ? 32 : 1 << (rooms - 1);
    }

    List<JsonObject> guessLike(JsonObject q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : cityGardens(n(q, "City")))
            if (i(g, "districtId") == i(q, "District")
                    || (q.get("RefAvePriceDown") != null || q.get("RefAvePriceUp") != null) && inRange(q, "RefAvePriceDown", "RefAvePriceUp", s(g, "AvgPrice")))
                l.add(g);
        return l.size() > 6 ? l.subList(0, 6) : l;
    }

    String districtName(int coId) {
        for (JsonObject c : cities)
            for (JsonElement d : c.getAsJsonArray("districts"))
                if (i(d.getAsJsonObject(), "coId") == coId) return s(d.getAsJsonObject(), "coName");
        return "";
    }

    static final String[] PROPERTY = {"住宅", "别墅", "商铺", "写字楼", "公寓"}, DECORATION = {"", "毛坯", "简装", "精装"};

    JsonObject gardenView(JsonObject g) {
        JsonObject v = pub(g);
        v.addProperty("District", districtName(i(g, "districtId")));
        JsonArray types = new JsonArray();
        for (int b = 0; b < PROPERTY.length; b++)
            types.add(obj("BoxName", PROPERTY[b], "BoxValue", 1 << b, "BoxChecked", (i(g, "_property") & (1 << b)) != 0 ? 1 : 0));
        v.add("gPropertyType", types);
        int deco = i(g, "_decoration");
        v.addProperty("gDecorationText", deco > 0 && deco < 4 ? DECORATION[deco] : "");
        return v;
    }

    JsonArray gardenViews(List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : l) out.add(gardenView(g));
        return arr(out);
    }

    JsonObject house(JsonObject garden, Integer hId) {
        if (hId == null) return null;
        for (JsonElement e : garden.getAsJsonArray("houseImgList")) if (i(e.getAsJsonObject(), "hId") == hId) return e.getAsJsonObject();
        throw new Refused(400, "户型不存在");
    }

    // ---------------------------------------------------------------- comments and questions

    JsonArray commentList(JsonObject q, int uz) {
        List<JsonObject> l = new ArrayList<>();
        Integer gid = n(q, "GardenId"), hid = n(q, "cHTPId");
        for (JsonObject c : comments)
            if (gid != null ? i(c, "_gId") == gid && (hid == null || i(c, "_hId") == hid) : i(c, "_uzId") == uz) l.add(c);
        sort(l, "createDate", true);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : page(l, q, 10)) out.add(commentView(c));
        return arr(out);
    }

    JsonObject newComment(JsonObject q, JsonObject me) {
        JsonObject g = garden(n(q, "GardenId"));
        JsonObject h = house(g, n(q, "cHTPId"));
        JsonObject c = obj("commentId", ++seq, "_gId", i(g, "GardenId"), "_hId", h == null ? null : i(h, "hId"),
                "_uzId", i(me, "uzId"), "content", required(dec(q, "Content"), "请输入点评内容"), "createDate", nowMin(),
                "isAnonymous", i(q, "IsAnonymous"), "userName", s(me, "uzName"), "imgFace", s(me, "imgface"), "good", 0, "bad", 0);
        comments.add(c);
        return obj("commentId", i(c, "commentId"));
    }

    JsonObject commentView(JsonObject c) {
        JsonObject v = pub(c), g = garden(i(c, "_gId"));
        v.addProperty("gName", s(g, "GardenName"));
        v.add("gardenInfo", arr(Collections.singletonList(gardenView(g))));
        JsonObject h = house(g, n(c, "_hId"));
        if (h != null) {
            v.addProperty("htpHouseName", s(h, "hName"));
            v.add("houseInfo", arr(Collections.singletonList(h)));
        }
        if (i(c, "isAnonymous") == 1) v.addProperty("userName", "匿名用户");
        v.addProperty("uzAnswerNum", String.valueOf(answersBy(i(c, "_uzId"))));
        return v;
    }

    int answersBy(int uz) {
        int count = 0;
        for (JsonObject a : answers) if (uz != 0 && i(a, "_uzId") == uz) count++;
        return count;
    }

    List<JsonObject> answersOf(JsonObject qu, Integer onlyUz) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : answers) if (i(a, "_bqId") == i(qu, "bqId") && (onlyUz == null || i(a, "_uzId") == onlyUz)) l.add(a);
        sort(l, "answerCreatTime", true);
        return l;
    }

    JsonObject questionView(JsonObject qu, int uz) {
        JsonObject v = pub(qu), g = garden(i(qu, "_gId"));
        List<JsonObject> mine = answersOf(qu, uz);
        v.addProperty("answerNum", answersOf(qu, null).size());
        v.addProperty("gName", s(g, "GardenName"));
        v.addProperty("districtArr", districtName(i(g, "districtId")));
        v.addProperty("uzAnswerNum", answersBy(uz));
        v.addProperty("mySelfAnswContent", mine.isEmpty() ? "" : s(mine.get(0), "content"));
        return v;
    }

    JsonArray questionList(JsonObject q, int uz) {
        int type = i(q, "type");
        String kw = dec(q, "question");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject qu : questions) {
            if (type == 2 && i(qu, "_gId") != i(q, "gId")) continue;
            if (type == 3 && answersOf(qu, uz).isEmpty()) continue;
            if (kw != null && !kw.isEmpty() && !contains(qu, kw, "question", "content")) continue;
            l.add(qu);
        }
        sort(l, "questionTime", true);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject qu : page(l, q, 10)) out.add(questionView(qu, uz));
        return arr(out);
    }

    JsonObject questionDetail(JsonObject q, int uz) {
        JsonObject qu = byId(questions, "bqId", n(q, "bqId"), "问题不存在");
        JsonObject v = questionView(qu, uz);
        v.addProperty("questionCreatTime", s(qu, "questionTime"));
        v.add("gardenInfo", arr(Collections.singletonList(gardenView(garden(i(qu, "_gId"))))));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : answersOf(qu, i(q, "mySelfAnsw") == 1 ? uz : null)) list.add(answerView(a));
        v.add("anwserList", arr(list));
        v.addProperty("status", 200);
        v.addProperty("msg", "操作成功");
        return v;
    }

    JsonObject answerView(JsonObject a) {
        JsonObject v = pub(a), agent = find(agents, "uzId", s(a, "_uzId"));
        v.addProperty("uzName", s(agent, "uzName"));
        v.addProperty("imgface", s(agent, "imgface"));
        v.addProperty("uzExtenMobile", s(agent, "uzMobile"));
        v.addProperty("uzAnswerNum", answersBy(i(a, "_uzId")));
        return v;
    }

    JsonObject newPush(JsonObject q, int uz) {
        JsonObject c = myCustomer(s(q, "czCode"), uz);
        JsonArray ids = q.has("gardenList") && q.get("gardenList").isJsonArray() ? q.getAsJsonArray("gardenList") : new JsonArray();
        if (ids.size() == 0) throw new Refused(400, "请选择楼盘");
        for (JsonElement id : ids) garden(id.getAsInt());
        JsonObject push = obj("ccgCode", "CG" + (++seq) + token().substring(0, 6), "_czCode", s(c, "czCode"), "_uzId", uz,
                "recommend", dec(q, "recommend"), "_gardens", ids, "createDate", nowMin());
        pushes.add(push);
        return obj("ccgCode", s(push, "ccgCode"));
    }

    JsonObject pushView(JsonObject push) {
        JsonObject v = pub(push), c = find(customers, "czCode", s(push, "_czCode")), agent = find(agents, "uzId", s(push, "_uzId"));
        v.addProperty("czCode", s(c, "czCode"));
        v.addProperty("czName", s(c, "czName"));
        v.addProperty("uzName", s(agent, "uzName"));
        v.addProperty("uzMobile", s(agent, "uzMobile"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement id : push.getAsJsonArray("_gardens")) l.add(garden(id.getAsInt()));
        v.add("gardenList", gardenViews(l));
        return v;
    }

    // ---------------------------------------------------------------- customers

    static final Map<Integer, String> SOURCES = new HashMap<>();
    static {
        int[] codes = {1, 2, 7, 8, 9, 10, 11};
        String[] names = {"手动录入", "公社委托", "屋拉新房", "公社系统分配", "屋拉新房H5", "屋拉直销", "屋拉直销(企微)"};
        for (int k = 0; k < codes.length; k++) SOURCES.put(codes[k], names[k]);
    }

    JsonObject myCustomer(String czCode, int uz) {
        JsonObject c = find(customers, "czCode", czCode);
        if (c == null || i(c, "uzId") != uz) throw new Refused(400, "客户不存在");
        return c;
    }

    JsonObject customerView(JsonObject c, boolean detail) {
        JsonObject v = pub(c);
        Integer grade = parseInt(s(c, "grade"));
        v.addProperty("sexText", "1".equals(s(c, "sex")) ? "女士" : "先生");
        v.addProperty("gradeText", grade != null && grade >= 0 && grade < 4 ? GRADES[grade] : "");
        v.addProperty("purposeText", "1".equals(s(c, "purpose")) ? "自住" : "2".equals(s(c, "purpose")) ? "投资" : "");
        String source = SOURCES.get(i(c, "source"));
        v.addProperty("sourceText", source == null ? "" : source);
        JsonObject owner = find(agents, "uzId", s(c, "uzId")), adviser = find(advisers, "uaId", s(c, "uaId"));
        if (owner != null) v.addProperty("uzName", s(owner, "uzName"));
        else if (adviser != null) v.addProperty("uzName", s(adviser, "realName"));
        if (adviser != null) {
            v.addProperty("uaRealName", s(adviser, "realName"));
            int count = 0;
            for (JsonObject o : customers) if (i(o, "uaId") == i(c, "uaId") && i(o, "uzId") == i(c, "uzId")) count++;
            v.addProperty("uaRecNum", count);
        }
        JsonArray counties = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonElement id : ids(c, "_county")) {
            counties.add(obj("coId", id.getAsInt(), "coName", districtName(id.getAsInt())));
            names.add(districtName(id.getAsInt()));
        }
        v.add("countyList", counties);
        v.addProperty("needCounty", String.join("、", names));
        JsonArray gardenList = new JsonArray();
        names.clear();
        for (JsonElement id : ids(c, "_gardens")) {
            JsonObject g = find(gardens, "GardenId", id.getAsString());
            if (g == null) continue;
            gardenList.add(obj("GardenId", i(g, "GardenId"), "GardenName", s(g, "GardenName")));
            names.add(s(g, "GardenName"));
        }
        v.add("custGardenList", gardenList);
        v.addProperty("needGarden", String.join("、", names));
        if (detail) {
            List<JsonObject> records = new ArrayList<>();
            for (JsonElement e : ids(c, "_records")) records.add(e.getAsJsonObject());
            sort(records, "actualTime", true);
            v.add("schCustList", arr(records));
        }
        return v;
    }

    static boolean has(JsonArray a, int id) {
        for (JsonElement e : a) if (Integer.valueOf(id).equals(parseInt(e.getAsString()))) return true;
        return false;
    }

    static JsonArray ids(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    JsonObject customerTotals(int uz) {
        int total = 0, unFollowUp = 0, revisit = 0;
        String now = nowMin();
        for (JsonObject c : customers) {
            if (i(c, "uzId") != uz || i(c, "isInvalid") == 1) continue;
            total++;
            if (i(c, "isFollowUp") == 0) unFollowUp++;
            for (JsonObject sc : schedules)
                if (eq(s(sc, "czCode"), s(c, "czCode")) && i(sc, "status") == 1 && !less(now, s(sc, "planTime"))) {
                    revisit++;
                    break;
                }
        }
        return obj("totalNum", total, "unFollowUpNum", unFollowUp, "unFollowNum", revisit);
    }

    /** Stage of a customer by the furthest of its live orders (CustomerStateEnums 2..6). */
    int customerStage(JsonObject c) {
        int stage = 2;
        for (JsonObject o : orders) {
            if (!eq(s(o, "custCode"), s(c, "czCode"))) continue;
            int st = i(o, "status");
            stage = Math.max(stage, st <= 20 ? 3 : st <= 40 ? 4 : st <= 70 ? 5 : st <= 100 ? 6 : 2);
        }
        return stage;
    }

    JsonObject customerList(JsonObject q, JsonObject me) {
        int uz = i(me, "uzId");
        String kw = dec(q, "sarchText"), budget = s(q, "budget"), area = s(q, "area");
        Integer source = n(q, "source"), grade = n(q, "grade"), purpose = n(q, "purpose"), houseType = n(q, "houseType"),
                county = n(q, "needCounty"), stage = n(q, "acTypeStatus"), isInvalid = n(q, "isInvalid"),
                isPublic = n(q, "isPublic"), isFollowUp = n(q, "isFollowUp"), uaId = n(q, "uaID"), isFree = n(q, "isFree");
        boolean pool = i(q, "unKnown") == 1;
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : customers) {
            if (pool) {
                if (i(c, "uzId") != 0 || i(c, "isInvalid") == 1 || i(c, "city") != i(me, "city")) continue;
            } else {
                if (i(c, "uzId") != uz || i(c, "isInvalid") != (isInvalid == null ? 0 : isInvalid)) continue;
                if (isPublic != null && i(c, "isPublic") != isPublic) continue;
                if (isFollowUp != null && i(c, "isFollowUp") != isFollowUp) continue;
                if (uaId != null && i(c, "uaId") != uaId) continue;
            }
            if (kw != null && !kw.isEmpty() && !contains(c, kw, "czName", "czMobile")) continue;
            if (source != null && i(c, "source") != source) continue;
            // the list filter counts grades from 1 (A) while a customer's grade counts from 0 (A)
            if (grade != null && !String.valueOf(grade - 1).equals(s(c, "grade"))) continue;
            if (purpose != null && !String.valueOf(purpose).equals(s(c, "purpose"))) continue;
            if (budget != null && !overlaps(budget, s(c, "budgetbegin"), s(c, "budgetend"))) continue;
            if (area != null && !overlaps(area, s(c, "needBeginArea"), s(c, "needEndArea"))) continue;
            if (houseType != null && houseType != -99 && i(c, "houseType") != -99 && (i(c, "houseType") & houseType) == 0) continue;
            if (county != null && county != -99 && !has(ids(c, "_county"), county)) continue;
            if (stage != null && customerStage(c) != stage) continue;
            // isFree=1: the customers the agent grabbed from the pool (the "抢客" state filter)
            if (isFree != null && i(c, "_free") != isFree) continue;
            l.add(c);
        }
        sort(l, "createTime", i(q, "orderSort") != 2);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : page(l, q, 10)) out.add(customerView(c, false));
        return obj("status", 200, "msg", "操作成功", "totalNum", l.size(), "data", arr(out));
    }

    /** A "min-max" filter (max may be empty) against a customer's range; no range, no match. */
    static boolean overlaps(String filter, String low, String high) {
        if (isEmpty(low) && isEmpty(high)) return false;
        String[] parts = filter.split("-", 2);
        double min = isEmpty(parts[0]) ? 0 : num(parts[0]);
        double max = parts.length < 2 || isEmpty(parts[1]) ? Double.MAX_VALUE : num(parts[1]);
        double lo = isEmpty(low) ? 0 : num(low), hi = isEmpty(high) ? Double.MAX_VALUE : num(high);
        return lo <= max && hi >= min;
    }

    JsonObject newCustomer(JsonObject q, JsonObject me) {
        int uz = i(me, "uzId");
        String name = dec(q, "czName"), mobile = s(q, "czMobile");
        if (isEmpty(name) || isEmpty(mobile)) throw new Refused(400, "请填写客户姓名和手机号");
        for (JsonObject c : customers)
            if (i(c, "uzId") == uz && mobile.equals(s(c, "czMobile"))) throw new Refused(400, "该手机号的客户已存在");
        JsonObject c = obj("czCode", "C" + (++seq), "czMobile", mobile, "sex", "0", "city", i(me, "city"), "source", 1,
                "createTime", nowMin(), "uzId", uz, "uaId", 0, "isFollowUp", 0, "isPublic", 0, "isInvalid", 0, "unRead", 0,
                "houseType", 0, "action", nowMin() + " 录入客户", "_records", new JsonArray());
        setCustomerFields(c, q);
        customers.add(c);
        return obj("czCode", s(c, "czCode"));
    }

    void setCustomerFields(JsonObject c, JsonObject q) {
        for (String k : new String[]{"sex", "purpose", "grade", "budgetbegin", "budgetend", "downPaymentBegin",
                "downPaymentEnd", "needBeginArea", "needEndArea"})
            if (q.get(k) != null) c.addProperty(k, s(q, k));
        for (String k : new String[]{"czName", "remark", "workAddress"}) if (q.get(k) != null) c.addProperty(k, dec(q, k));
        if (n(q, "houseType") != null) c.addProperty("houseType", n(q, "houseType"));
        if (n(q, "isInvalid") != null) c.addProperty("isInvalid", n(q, "isInvalid"));
        Integer city = parseInt(dec(q, "city"));
        if (city != null) c.addProperty("city", city);
        if (q.get("needCounty") != null) c.add("_county", ids(q, "needCounty"));
        if (q.get("custGarden") != null) c.add("_gardens", ids(q, "custGarden"));
    }

    JsonObject grab(JsonObject q, int uz) {
        JsonObject c = byId(customers, "czCode", s(q, "czCode"), "客户不存在");
        if (i(c, "uzId") != 0 || i(c, "isInvalid") == 1) throw new Refused(404, "手速太慢了，客户已被其他管家抢走");
        for (JsonObject o : customers)
            if (i(o, "uzId") == uz && eq(s(o, "czMobile"), s(c, "czMobile"))) throw new Refused(400, "您已有该手机号的客户");
        c.addProperty("uzId", uz);
        c.addProperty("_free", 1);
        c.addProperty("isFollowUp", 0);
        c.addProperty("unRead", 1);
        c.addProperty("nextAssignsTime", fmt(now() + GRAB_WINDOW, "yyyy-MM-dd HH:mm"));
        c.addProperty("action", nowMin() + " 从客户池领取");
        return obj("czCode", s(c, "czCode"), "nextAssignsTime", s(c, "nextAssignsTime"));
    }

    static String followText(int type) {
        return type == 13 ? "电话跟进" : type == 15 ? "文字记录" : type == 16 ? "带看记录" : "跟进";
    }

    JsonObject followUp(JsonObject q, int uz) {
        JsonObject c = byId(customers, "czCode", s(q, "czCode"), "客户不存在");
        if (i(c, "uzId") != uz) throw new Refused(404, "跟进时间已过，客户已释放");
        int type = i(q, "followType");
        String content = dec(q, "content");
        JsonObject g = find(gardens, "GardenId", s(q, "visitImgExName"));
        JsonObject rec = obj("srcId", ++seq, "srcType", type, "srcTypeText", followText(type), "content", content,
                "describe", g == null ? "" : s(g, "GardenName"), "actualTime", nowMin());
        if (!c.has("_records")) c.add("_records", new JsonArray());
        c.getAsJsonArray("_records").add(rec);
        c.addProperty("isFollowUp", 1);
        c.remove("nextAssignsTime");
        c.addProperty("action", nowMin() + " " + followText(type) + (isEmpty(content) ? "" : "：" + content));
        return obj("srcId", i(rec, "srcId"));
    }

    // ---------------------------------------------------------------- reports (orders)

    static final Map<Integer, String> STATUS = new HashMap<>();
    static {
        String[] texts = {"已报备", "到访过期", "已到访", "成交过期", "已下定", "下定审核通过", "下定审核失败", "已成交",
                "成交审核通过", "成交审核失败", "已退房", "退房审核通过", "退房审核失败"};
        for (int k = 0; k < texts.length; k++) STATUS.put((k + 1) * 10, texts[k]);
    }
    static final String[] VISIT_TYPES = {"", "本人带看", "他人带看", "客户独自到访"};

    JsonObject myOrder(Integer zroId, int uz) {
        JsonObject o = byId(orders, "zroId", zroId, "报备不存在");
        if (i(o, "uzId") != uz) throw new Refused(400, "报备不存在");
        return o;
    }

    void setStatus(JsonObject o, int status, String by, String remarks) {
        o.addProperty("status", status);
        o.addProperty("lastUpdateDate", nowMin());
        o.getAsJsonArray("flowList").add(obj("flId", ++seq, "userType", "系统".equals(by) || "后台".equals(by) ? 2 : 1,
                "userTypeText", "系统".equals(by) || "后台".equals(by) ? by : "经纪人", "userName", by, "logName", STATUS.get(status),
                "status", status, "statusText", STATUS.get(status), "remarks", remarks == null ? "" : remarks, "createDate", nowMin()));
    }

    JsonObject orderView(JsonObject o) {
        JsonObject v = pub(o);
        v.addProperty("statusText", STATUS.get(i(o, "status")));
        JsonObject c = find(customers, "czCode", s(o, "custCode"));
        if (c != null && !isEmpty(s(c, "grade"))) v.addProperty("grade", s(c, "grade"));
        return v;
    }

    static boolean live(int status) {
        return status != 20 && status != 40 && status != 110 && status != 120;
    }

    JsonArray report(JsonObject q, JsonObject me) {
        int uz = i(me, "uzId");
        String name = dec(q, "custName"), mobile = s(q, "custMobile"), visitDay = s(q, "mayVisitDate");
        if (isEmpty(name) || isEmpty(mobile)) throw new Refused(400, "请填写客户姓名和手机号");
        if (isEmpty(visitDay) || parse(visitDay, "yyyy-MM-dd") == null) throw new Refused(400, "请选择到访日期");
        JsonArray ids = ids(q, "Garden");
        if (ids.size() == 0) throw new Refused(400, "请选择报备楼盘");
        boolean woman = i(q, "custSex") == 2;
        JsonObject c = null;
        for (JsonObject o : customers) if (i(o, "uzId") == uz && mobile.equals(s(o, "czMobile"))) c = o;
        if (c == null) {
            c = obj("czCode", "C" + (++seq), "czName", name, "czMobile", mobile, "sex", woman ? "1" : "0", "city", i(me, "city"),
                    "source", 1, "createTime", nowMin(), "uzId", uz, "uaId", 0, "isFollowUp", 0, "isPublic", 0, "isInvalid", 0,
                    "unRead", 0, "houseType", 0, "_records", new JsonArray());
            customers.add(c);
        }
        JsonArray rows = new JsonArray();
        List<String> done = new ArrayList<>();
        String refusal = null;
        for (JsonElement id : ids) {
            JsonObject g = find(gardens, "GardenId", id.getAsString());
            boolean taken = false;
            for (JsonObject o : orders)
                if (g != null && mobile.equals(s(o, "custMobile")) && i(o, "gId") == i(g, "GardenId") && live(i(o, "status"))) taken = true;
            if (g == null || taken) {
                refusal = g == null ? "楼盘不存在" : "该客户已在" + s(g, "GardenName") + "报备";
                rows.add(obj("status", 0, "msg", refusal, "GardenName", g == null ? "" : s(g, "GardenName")));
                continue;
            }
            JsonObject o = obj("zroId", ++seq, "status", 10, "custCode", s(c, "czCode"), "custName", name,
                    "custMobile", mobile, "custSex", woman ? "女士" : "先生", "gId", i(g, "GardenId"), "gName", s(g, "GardenName"),
                    "mayVisitDate", visitDay, "visitSafetyDate", plusDays(visitDay, REPORT_DAYS), "recRealName", s(me, "uzName"),
                    "createDate", nowMin(), "reportRemarks", dec(q, "reportRemarks"), "uzId", uz, "uzName", s(me, "uzName"),
                    "uzMobile", s(me, "uzMobile"), "source", 1, "visitList", new JsonArray(), "dealImgList", new JsonArray(),
                    "flowList", new JsonArray());
            o.addProperty("code", "ZR" + fmt(now(), "yyyyMMdd") + i(o, "zroId"));
            setStatus(o, 10, s(me, "uzName"), dec(q, "reportRemarks"));
            orders.add(o);
            done.add(s(g, "GardenName"));
            rows.add(obj("status", 1, "msg", "报备成功", "ArriveProtectTime", s(o, "visitSafetyDate"), "zroCode", s(o, "code"),
                    "zroId", i(o, "zroId"), "GardenName", s(g, "GardenName")));
        }
        if (done.isEmpty()) throw new Refused(400, refusal);
        c.addProperty("action", nowMin() + " 报备 " + String.join("、", done));
        return rows;
    }

    JsonObject orderList(JsonObject q, int uz) {
        Set<String> statuses = isEmpty(s(q, "zroStatus")) ? null : new HashSet<>(Arrays.asList(s(q, "zroStatus").split(",")));
        String kw = dec(q, "searchText");
        Integer ua = n(q, "uaId"), gId = n(q, "gId");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : orders) {
            if (i(o, "uzId") != uz) continue;
            if (statuses != null && !statuses.contains(String.valueOf(i(o, "status")))) continue;
            if (q.get("czCode") != null && !eq(s(o, "custCode"), s(q, "czCode"))) continue;
            if (gId != null && i(o, "gId") != gId) continue;
            if (kw != null && !kw.isEmpty() && !contains(o, kw, "custName", "custMobile", "gName")) continue;
            if (ua != null) {
                JsonObject c = find(customers, "czCode", s(o, "custCode"));
                if (c == null || i(c, "uaId") != ua) continue;
            }
            l.add(o);
        }
        sort(l, "lastUpdateDate", true);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : page(l, q, 0)) out.add(orderView(o));
        return obj("status", 200, "msg", "操作成功", "totalNum", l.size(), "data", arr(out));
    }

    JsonObject visit(JsonObject q, JsonObject me) {
        JsonObject o = myOrder(n(q, "zroID"), i(me, "uzId"));
        int st = i(o, "status"), type = i(q, "visitType");
        if (st != 10 && st != 30 && st != 40) throw new Refused(400, st == 20 ? "到访过期，请再次报备" : "当前状态不能提交到访");
        String date = s(q, "visitDate");
        if (isEmpty(date) || parse(date, "yyyy-MM-dd HH:mm") == null) throw new Refused(400, "请选择到访时间");
        if (type < 1 || type > 3) throw new Refused(400, "请选择带看方式");
        JsonObject v = obj("viId", ++seq, "visitType", type, "visitTypeText", VISIT_TYPES[type], "vsitDate", date,
                "visitImgUrl", saveImage(s(q, "visitImgBase64"), s(q, "visitImgExName")), "follow", "",
                "dealSafetyDate", plusDays(date.substring(0, 10), DEAL_DAYS), "crDate", nowMin());
        o.getAsJsonArray("visitList").add(v);
        o.addProperty("visitSysDate", date);
        o.addProperty("dealSafetyDate", s(v, "dealSafetyDate"));
        o.addProperty("lastVisitType", VISIT_TYPES[type]);
        setStatus(o, 30, s(me, "uzName"), VISIT_TYPES[type]);
        customerAction(o, "带看 " + s(o, "gName"));
        return obj("viId", i(v, "viId"));
    }

    JsonObject updateOrder(JsonObject q, JsonObject me) {
        JsonObject o = myOrder(n(q, "zroID"), i(me, "uzId"));
        int st = i(o, "status"), action = i(q, "ActionType");
        if (action == 1) {
            if (st != 30 && st != 70) throw new Refused(400, "当前状态不能提交下定");
            o.addProperty("paymentUserDate", required(s(q, "paymentDate"), "请选择下定日期"));
            o.addProperty("paymentAmount", required(s(q, "paymentAmount"), "请填写下定金额"));
            o.addProperty("paymentSysDate", nowMin());
            for (String k : new String[]{"shareName", "houseType", "buildNo", "roomNo"}) put(o, k, dec(q, k));
            put(o, "dealArea", s(q, "area"));
        } else if (action == 2) {
            if (st != 60 && st != 100) throw new Refused(400, "当前状态不能提交签约");
            o.addProperty("dealUserDate", required(s(q, "dealDate"), "请选择签约日期"));
            o.addProperty("contractAmount", required(s(q, "contractAmount"), "请填写合同金额"));
            o.addProperty("dealSysDate", nowMin());
            put(o, "contractNo", dec(q, "contractNo"));
            put(o, "downPayment", s(q, "downPayment"));
            put(o, "idCard", s(q, "idCard"));
        } else {
            throw new Refused(400, "未知的操作");
        }
        JsonArray imgs = new JsonArray(), sent = ids(q, "dealImgArr");
        for (JsonElement e : o.getAsJsonArray("dealImgList")) if (sent.size() == 0 || i(e.getAsJsonObject(), "dealImgType") != action) imgs.add(e);
        for (JsonElement e : sent) {
            JsonObject img = e.getAsJsonObject();
            imgs.add(obj("dealId", ++seq, "dealImgType", action, "dealImgUrl", saveImage(s(img, "dealImgBase64"), s(img, "dealImgExName")),
                    "dealImgAlias", dec(img, "dealImgAlias")));
        }
        o.add("dealImgList", imgs);
        setStatus(o, action == 1 ? 50 : 80, s(me, "uzName"), null);
        customerAction(o, (action == 1 ? "下定 " : "签约 ") + s(o, "gName"));
        return o;
    }

    JsonObject checkOut(JsonObject o, JsonObject me) {
        int st = i(o, "status");
        if (st < 50 || st > 100) throw new Refused(400, "当前状态不能退房");
        o.addProperty("reHouseStep", st >= 80 ? 2 : 1);
        o.addProperty("reHouseStepText", st >= 80 ? "签约后退房" : "下定后退房");
        o.addProperty("reHouseSysDate", nowMin());
        setStatus(o, 110, s(me, "uzName"), null);
        return o;
    }

    void customerAction(JsonObject o, String text) {
        JsonObject c = find(customers, "czCode", s(o, "custCode"));
        if (c != null) c.addProperty("action", nowMin() + " " + text);
    }

    /** The back office: POST /admin/review {zroId, action approve|reject, remark?}, GET /admin/pending. */
    JsonObject admin(String p, JsonObject q) {
        if (p.equals("pending")) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : orders) if (i(o, "status") == 50 || i(o, "status") == 80 || i(o, "status") == 110) l.add(orderView(o));
            return ok(arr(l));
        }
        if (!p.equals("review")) return null;
        JsonObject o = byId(orders, "zroId", n(q, "zroId"), "报备不存在");
        int st = i(o, "status");
        String action = String.valueOf(s(q, "action"));
        if (st != 50 && st != 80 && st != 110) throw new Refused(400, "该报备没有待审核的申请");
        if (!action.equals("approve") && !action.equals("reject")) throw new Refused(400, "action 须为 approve 或 reject");
        int next = st + (action.equals("approve") ? 10 : 20);
        setStatus(o, next, "后台", s(q, "remark"));
        messages.add(obj("MsgId", String.valueOf(++seq), "_uzId", i(o, "uzId"), "MsgType", "16", "MsgIsRead", "0",
                "MsgTitle", STATUS.get(next), "CreateDate", nowMin(), "MsgContext",
                "客户" + s(o, "custName") + "在" + s(o, "gName") + "的报备：" + STATUS.get(next) + (isEmpty(s(q, "remark")) ? "" : "，" + s(q, "remark"))));
        return ok(orderView(o));
    }

    // ---------------------------------------------------------------- schedules

    static final String[] TASKS = {"", "约带看", "约下定", "约签约", "约回电"};

    JsonObject newSchedule(JsonObject q, int uz) {
        JsonObject c = myCustomer(s(q, "czCode"), uz);
        int type = i(q, "taskType");
        if (type < 1 || type > 4) throw new Refused(400, "请选择日程类型");
        String plan = s(q, "planTime");
        if (isEmpty(plan) || parse(plan, "yyyy-MM-dd HH:mm") == null) throw new Refused(400, "请选择日程时间");
        JsonObject g = find(gardens, "GardenId", s(q, "gId"));
        JsonObject sc = obj("srCode", "S" + (++seq), "_uzId", uz, "czCode", s(c, "czCode"), "gId", g == null ? 0 : i(g, "GardenId"),
                "describe", g == null ? "" : s(g, "GardenName"), "status", 1, "planTime", plan, "taskType", String.valueOf(type),
                "timeRemind", i(q, "timeRemind"));
        schedules.add(sc);
        return scheduleView(sc);
    }

    JsonObject scheduleView(JsonObject sc) {
        JsonObject v = pub(sc), c = find(customers, "czCode", s(sc, "czCode"));
        v.addProperty("czName", s(c, "czName"));
        v.addProperty("statusText", i(sc, "status") == 1 ? "待跟进" : i(sc, "status") == 2 ? "已跟进" : "已取消");
        v.addProperty("taskTypeText", TASKS[i(sc, "taskType")]);
        return v;
    }

    // ---------------------------------------------------------------- messages, information, friends

    JsonObject infoView(JsonObject in) {
        JsonObject v = pub(in);
        if (i(in, "textType") != 0 || isEmpty(s(in, "url"))) v.addProperty("url", BASE + "h5/information.html?id=" + s(in, "id"));
        return v;
    }

    JsonObject friendship(int uz, int ua) {
        for (JsonObject f : friends) if (i(f, "uzId") == uz && i(f, "uaId") == ua) return f;
        return null;
    }

    JsonObject friendView(JsonObject a, int uz) {
        int ua = i(a, "uaId"), custNum = 0, dealNum = 0;
        for (JsonObject c : customers) {
            if (i(c, "uaId") != ua || i(c, "uzId") != uz) continue;
            custNum++;
            for (JsonObject o : orders) if (eq(s(o, "custCode"), s(c, "czCode")) && o.get("dealSysDate") != null) dealNum++;
        }
        JsonObject f = friendship(uz, ua);
        return obj("frID", f == null ? "" : s(f, "frID"), "frIMCode", s(a, "imCode"), "frUserID", ua, "frUserMobile", s(a, "mobile"),
                "frUserName", s(a, "realName"), "frUserFace", s(a, "imgFace"), "frCustNum", custNum, "frDealNum", dealNum,
                "frIdentityType", s(a, "identityType"), "frIdentityCompany", i(a, "identityType") == 1 ? s(a, "companyGardenTxt") : s(a, "company"),
                "frCityId", s(a, "city"), "frCity", s(a, "cityText"), "frUAIsRenbevo", i(a, "isRenbevo"), "isFriend", f == null ? 0 : 1);
    }

    /** My friends, or the advisers linked to me (same city, or who entrusted customers to me) not yet friends. */
    JsonObject friendRes(JsonObject me, JsonObject q, boolean mine) {
        int uz = i(me, "uzId");
        String kw = dec(q, "userInfo");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : advisers) {
            boolean friend = friendship(uz, i(a, "uaId")) != null, linked = i(a, "city") == i(me, "city");
            for (JsonObject c : customers) if (i(c, "uaId") == i(a, "uaId") && i(c, "uzId") == uz) linked = true;
            if (mine ? !friend : friend || !linked) continue;
            if (kw != null && !kw.isEmpty() && !contains(a, kw, "realName", "name", "mobile")) continue;
            l.add(friendView(a, uz));
        }
        return friendReply(me, l);
    }

    JsonObject friendReply(JsonObject me, List<JsonObject> l) {
        return obj("status", 200, "msg", "操作成功", "rsID", i(me, "uzId"), "imCode", s(me, "imCode") == null ? "" : s(me, "imCode"),
                "friend", arr(l));
    }

    JsonObject adviserDetail(JsonObject me, JsonObject q) {
        JsonObject a = byId(advisers, "uaId", n(q, "uaId"), "顾问不存在");
        int uz = i(me, "uzId");
        JsonObject v = pub(a);
        v.addProperty("isFriendZ", friendship(uz, i(a, "uaId")) == null ? 0 : 1);
        if (i(q, "friendHistory") == 1) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject h : history) if (i(h, "_uzId") == uz && i(h, "_uaId") == i(a, "uaId")) l.add(pub(h));
            sort(l, "frCrDate", true);
            v.add("friendHistoryArr", arr(l));
        }
        v.addProperty("status", 200);
        v.addProperty("msg", "操作成功");
        return v;
    }

    // ---------------------------------------------------------------- helpers

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    static String fmt(long t, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(t));
    }

    static Date parse(String s, String pattern) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
            f.setLenient(false);
            return f.parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    String nowMin() {
        return fmt(now(), "yyyy-MM-dd HH:mm");
    }

    String today() {
        return fmt(now(), "yyyy-MM-dd");
    }

    static String plusDays(String day, int days) {
        Date d = parse(day, "yyyy-MM-dd");
        return d == null ? day : fmt(d.getTime() + days * DAY + 2 * HOUR, "yyyy-MM-dd");
    }

    static String day(String dateTime) {
        return dateTime == null || dateTime.length() < 10 ? dateTime : dateTime.substring(0, 10);
    }

    /** a < b for date strings; a missing side never compares less. */
    static boolean less(String a, String b) {
        return a != null && b != null && a.compareTo(b) < 0;
    }

    static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> l = new ArrayList<>();
        if (seed.has(key)) for (JsonElement e : seed.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonObject find(List<JsonObject> l, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : l) if (value.equals(s(o, key))) return o;
        return null;
    }

    static JsonObject byId(List<JsonObject> l, String key, Object value, String missing) {
        JsonObject o = find(l, key, value == null ? null : String.valueOf(value));
        if (o == null) throw new Refused(400, missing);
        return o;
    }

    static JsonObject mine(JsonObject o, int uz, String refusal) {
        if (i(o, "_uzId") != uz) throw new Refused(400, refusal);
        return o;
    }

    static String required(String value, String refusal) {
        if (isEmpty(value)) throw new Refused(400, refusal);
        return value;
    }

    static boolean contains(JsonObject o, String kw, String... keys) {
        for (String k : keys) if (s(o, k) != null && s(o, k).contains(kw)) return true;
        return false;
    }

    static void sort(List<JsonObject> l, String key, boolean desc) {
        Comparator<JsonObject> c = Comparator.comparing((JsonObject o) -> String.valueOf(s(o, key)));
        if (desc) Collections.reverse(l); // ties: the later-stored row first
        l.sort(desc ? c.reversed() : c);
    }

    static void sortNum(List<JsonObject> l, String key, boolean desc) {
        Comparator<JsonObject> c = Comparator.comparingDouble((JsonObject o) -> num(s(o, key)));
        l.sort(desc ? c.reversed() : c);
    }

    /** CurPage from 0; a list whose caller sends neither key (and has no default size) comes whole. */
    static List<JsonObject> page(List<JsonObject> l, JsonObject q, int defaultSize) {
        Integer cur = n(q, "CurPage"), size = n(q, "PageSize");
        if (size == null) size = defaultSize;
        if (size <= 0) return l;
        int from = Math.max(cur == null ? 0 : cur, 0) * size;
        return from >= l.size() ? new ArrayList<JsonObject>() : l.subList(from, Math.min(l.size(), from + size));
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String dec(JsonObject o, String k) {
        String v = s(o, k);
        return v == null ? null : urlDecode(v);
    }

    static String urlDecode(String v) {
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (Exception e) {
            return v;
        }
    }

    static Integer parseInt(String v) {
        if (isEmpty(v)) return null;
        double d = num(v);
        return Double.isNaN(d) ? null : (int) d;
    }

    static Integer n(JsonObject o, String k) {
        return parseInt(s(o, k));
    }

    static int i(JsonObject o, String k) {
        Integer v = n(o, k);
        return v == null ? 0 : v;
    }

    static double dn(JsonObject o, String k, double missing) {
        double d = num(s(o, k));
        return Double.isNaN(d) ? missing : d;
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    static boolean isEmpty(String v) {
        return v == null || v.trim().isEmpty();
    }

    static boolean eq(String a, String b) {
        return a != null && a.equals(b);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) put(o, (String) kv[k], kv[k + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) return;
        if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else o.addProperty(k, v.toString());
    }

    static JsonArray arr(List<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l) a.add(e);
        return a;
    }

    /** A deep copy without the server's own keys (those starting with "_"). */
    static JsonObject pub(JsonObject o) {
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().startsWith("_")) v.add(e.getKey(), e.getValue().deepCopy());
        return v;
    }

    static List<JsonObject> pubAll(List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) out.add(pub(o));
        return out;
    }

    static JsonObject ok(JsonElement data) {
        return obj("status", 200, "msg", "操作成功", "data", data);
    }

    static JsonObject fail(int code, String msg) {
        return obj("status", code, "msg", msg);
    }
}
