// Stand-in for the app's back end (JSON over HTTPS on port 13000, records in a document database),
// which can't be had here. It answers every call of the app, routed on the last path segment,
// computing each reply from the request and from what it has stored in memory: accounts it
// registered, verification codes it issued (printed on its console in place of an SMS), the forms
// the app submitted, and uploaded photos (kept in a folder and served back over plain HTTP on port
// 13001). Its seed data (versions, staff, check sheets, places) is seed.json beside it.
// It reads and writes JSON with Gson, the app's own dependency.
// Run: java -cp gson.jar StubServer.java seed.json server.p12 files-folder

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    static final int PORT = 13000;
    static final int PHOTO_PORT = 13001;

    /** Whole numbers stay whole (code 1, never 1.0); Chinese text is written as it is. */
    static final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .serializeNulls().disableHtmlEscaping().create();
    static Map<String, Object> seed;
    static Path files;
    static final SecureRandom random = new SecureRandom();
    static final AtomicInteger seq = new AtomicInteger();
    static final Map<String, String> codes = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> accounts = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> forms = java.util.Collections.synchronizedMap(new LinkedHashMap<>());

    public static void main(String[] args) throws Exception {
        seed = parse(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
        files = Files.createDirectories(Paths.get(args[2]));
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StubServer::handle);
        https.setExecutor(Executors.newFixedThreadPool(8));
        https.start();
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, PHOTO_PORT), 0);
        http.createContext("/files/", StubServer::serveFile);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        log("stub server listening on " + PORT + " (https) and " + PHOTO_PORT + " (http)");
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String op = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, Object> reply;
        try {
            reply = op.equals("sample") ? upload(ex, body) : route(op, params(ex.getRequestURI().getRawQuery(), body));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = fail("请求有误：" + e);
        }
        log(ex.getRequestURI() + " -> " + reply.get("code") + " " + reply.get("msg"));
        send(ex, 200, "application/json; charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, Object> route(String op, Map<String, Object> in) {
        switch (op) {
            case "QueryVersion2": {
                Object version = map(seed.get("versions")).get(str(in, "edition"));
                if (version == null) {
                    return fail("没有该版本信息");
                }
                Map<String, Object> r = ok("查询成功");
                r.put("version", version);
                return r;
            }
            case "verifyRegistCode": {
                String mobile = str(in, "mobile");
                if (!mobile.matches("\\d{11}")) {
                    return fail("请输入11位手机号");
                }
                if (accounts.containsKey(mobile)) {
                    return fail("该手机号已注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                log("短信验证码 " + mobile + " " + code);
                return ok("验证码已发送");
            }
            case "NotNotesTellNo": {
                String mobile = str(in, "mobile");
                if (!str(in, "code").equals(codes.get(mobile))) {
                    return fail("验证码错误");
                }
                if (!map(seed.get("staff")).containsKey(str(in, "jobnumber"))) {
                    return fail("工号不存在");
                }
                Map<String, Object> account = new LinkedHashMap<>();
                account.put("password", str(in, "password"));
                account.put("jobnumber", str(in, "jobnumber"));
                if (accounts.putIfAbsent(mobile, account) != null) {
                    return fail("该手机号已注册");
                }
                codes.remove(mobile);
                return ok("注册成功");
            }
            case "MobileLogin": {
                Map<String, Object> account = accounts.get(str(in, "mobile"));
                if (account == null || !account.get("password").equals(str(in, "password"))) {
                    return fail("手机号或密码错误");
                }
                Map<String, Object> staff = map(map(seed.get("staff")).get(account.get("jobnumber")));
                Map<String, Object> r = ok("登录成功");
                r.put("username", staff.get("name"));
                r.put("ou1", staff.get("ou1"));
                r.put("ou2", staff.get("ou2"));
                r.put("token", UUID.randomUUID().toString());
                return r;
            }
            case "notestodayqzDeptCheck": {
                List<Object> items = new ArrayList<>();
                for (Object o : list(seed.get("sheets"))) {
                    Map<String, Object> sheet = map(o);
                    items.add(entry(sheet.get("project"), sheet.get("qzdept"), sheet.get("key"), items.size()));
                }
                Map<String, Object> r = listReply(items);
                r.put("db_vw", seed.get("db_vw"));
                return r;
            }
            case "notesreceiveKs": {
                Map<String, Object> sheet = sheet(str(in, "key"));
                if (sheet == null) {
                    return fail("没有找到该检查表");
                }
                List<Object> items = new ArrayList<>();
                for (Object projectitem : list(sheet.get("items"))) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", String.valueOf(items.size() + 1));
                    item.put("projectitem", projectitem);
                    item.put("isapprove", "");
                    items.add(item);
                }
                Map<String, Object> r = ok("加载成功");
                r.put("checkname", sheet.get("project"));
                r.put("checkdept", sheet.get("qzdept"));
                r.put("rowcount", items.size());
                r.put("checkitems", items);
                return r;
            }
            case "notescreate": {
                Map<String, Object> sheet = sheet(str(in, "key"));
                if (sheet == null) {
                    return fail("没有找到该检查表");
                }
                List<Object> items = in.get("checkitems") == null ? new ArrayList<>() : list(in.get("checkitems"));
                if (items.size() != list(sheet.get("items")).size()) {
                    return fail("检查项目数量与检查表不符");
                }
                for (Object item : items) {
                    String isapprove = str(map(item), "isapprove");
                    if (!isapprove.equals("0") && !isapprove.equals("1")) {
                        return fail("有项目未检查完成");
                    }
                }
                return store("JC", in, str(sheet, "project"), str(sheet, "qzdept"));
            }
            case "notescreateDanger": {
                List<Object> items = in.get("checkitems") == null ? new ArrayList<>() : list(in.get("checkitems"));
                if (items.isEmpty() || str(map(items.get(0)), "distription").trim().isEmpty()) {
                    return fail("请填写隐患描述信息");
                }
                if (str(in, "image").trim().isEmpty()) {
                    return fail("请上传隐患位置照片");
                }
                return store("YH", in, str(in, "checkname"), str(in, "checkdept"));
            }
            case "notesStandardPlace":
                return places(new ArrayList<>(map(seed.get("places")).keySet()));
            case "notesStandardPlaceSecond": {
                Object second = map(seed.get("places")).get(str(in, "place"));
                if (second == null || list(second).isEmpty()) {
                    return fail("该地点没有二级地点");
                }
                return places(list(second));
            }
            case "notestodayCheck": {
                String today = LocalDate.now().toString();
                List<Map<String, Object>> stored;
                synchronized (forms) {
                    stored = new ArrayList<>(forms.values());
                }
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> form : stored) {
                    if (today.equals(form.get("date"))) {
                        items.add(entry(form.get("checkname"), form.get("checkdept"), form.get("frmno"), items.size()));
                    }
                }
                return listReply(items);
            }
            case "notestodayCheckNo": {
                Map<String, Object> form = forms.get(str(in, "frmno"));
                if (form == null) {
                    return fail("没有找到该单号的检查记录");
                }
                Map<String, Object> r = ok("查询成功");
                r.putAll(form);
                return r;
            }
            default:
                return fail("未知的请求：" + op);
        }
    }

    /** Stores a submitted form under a new notes number, dated today. */
    static Map<String, Object> store(String prefix, Map<String, Object> form, String checkname, String checkdept) {
        String frmno = prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%04d", seq.incrementAndGet());
        form.remove("code");
        form.remove("msg");
        form.put("frmno", frmno);
        form.put("date", LocalDate.now().toString());
        form.put("checkname", checkname);
        form.put("checkdept", checkdept);
        form.putIfAbsent("image", "");
        forms.put(frmno, form);
        Map<String, Object> r = ok("提交成功");
        r.put("frmno", frmno);
        r.put("checkname", checkname);
        r.put("checkdept", checkdept);
        r.put("db", seed.get("db"));
        r.put("server", seed.get("server"));
        r.put("docid", UUID.randomUUID().toString().replace("-", ""));
        return r;
    }

    /** Multipart field "file": the bytes are kept and served back on the photo port. */
    static Map<String, Object> upload(HttpExchange ex, byte[] body) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return fail("没有上传文件");
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) {
                continue;
            }
            String name = "file";
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (m.find()) {
                name = m.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
            }
            String stored = UUID.randomUUID().toString().replace("-", "") + "-" + name;
            byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Files.write(files.resolve(stored), data);
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            Map<String, Object> r = ok("上传成功");
            r.put("httpUrl", host + ":" + PHOTO_PORT + "/files/" + stored);
            return r;
        }
        return fail("没有上传文件");
    }

    static void serveFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        Path file = files.resolve(name).normalize();
        if (name.contains("/") || !Files.isRegularFile(file)) {
            ex.getRequestBody().readAllBytes();
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/octet-stream", Files.readAllBytes(file));
    }

    // ---- helpers ----

    /** The query string, then the body: JSON, or a form like the query string. */
    static Map<String, Object> params(String query, byte[] body) {
        Map<String, Object> in = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (!text.isEmpty() && !text.startsWith("{")) {
            query = query == null ? text : query + "&" + text;
        }
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    in.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        if (text.startsWith("{")) {
            in.putAll(parse(text));
        }
        return in;
    }

    static Map<String, Object> sheet(String key) {
        for (Object o : list(seed.get("sheets"))) {
            if (map(o).get("key").equals(key)) {
                return map(o);
            }
        }
        return null;
    }

    static Map<String, Object> entry(Object project, Object qzdept, Object key, int index) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("project", project);
        item.put("qzdept", qzdept);
        item.put("key", key);
        item.put("id", String.valueOf(index + 1));
        return item;
    }

    static Map<String, Object> listReply(List<Object> items) {
        Map<String, Object> r = ok("查询成功");
        r.put("db", seed.get("db"));
        r.put("server", seed.get("server"));
        r.put("rowcount", String.valueOf(items.size()));
        r.put("checkitems", items);
        return r;
    }

    static Map<String, Object> places(List<Object> names) {
        List<Object> items = new ArrayList<>();
        for (Object name : names) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("place", name);
            items.add(item);
        }
        Map<String, Object> r = ok("查询成功");
        r.put("checkitems", items);
        return r;
    }

    static Map<String, Object> ok(String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", 1);
        r.put("msg", msg);
        return r;
    }

    static Map<String, Object> fail(String msg) {
        Map<String, Object> r = ok(msg);
        r.put("code", 0);
        return r;
    }

    static String str(Map<String, Object> in, String key) {
        Object v = in.get(key);
        return v == null ? "" : v.toString();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return (List<Object>) o;
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static synchronized void log(String line) {
        System.out.println(new SimpleDateFormat("HH:mm:ss").format(new Date()) + " " + line);
        System.out.flush();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> parse(String text) {
        return gson.fromJson(text, Map.class);
    }
}
