/*
 * Stand-in for the ERP server, not part of the app: runs the SQL Server SQL that the app posts on an
 * in-memory H2 database (MODE=MSSQLServer) and serves the app config, the feedback post and static files.
 */
package erp.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.h2.tools.RunScript;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErpServer {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern FUNCTION = Pattern.compile("(?i)\\b(substring|len)\\s*\\(");
    private static final Pattern CONVERT = Pattern.compile("(?i)\\bconvert\\s*\\(\\s*n?varchar\\s*\\(\\s*(\\d+)\\s*\\)\\s*,");
    private static final Pattern UPDATE = Pattern.compile("(?is)^\\s*UPDATE\\s+([\\w.\\[\\]]+)\\s+SET\\s");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
    private static final Pattern DATE_TEXT = Pattern.compile("\\d{4}-\\d\\d-\\d\\d( \\d\\d:\\d\\d:\\d\\d.*)?");
    private static final String[][] APP_CONFIG = {{"ShowWeb", "SHOWWEB"}, {"Url", "URL"}, {"PushKey", "PUSHKEY"},
            {"Del", "DEL"}, {"Remark", "REMARK"}, {"AppId", "APPID"}, {"AcceptCount", "ACCEPTCOUNT"}, {"operator", "OPERATOR"}};

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService executor;
    private final Connection db;
    private final Path files;

    private ErpServer(HttpServer http, Connection db, File filesDir) {
        this.http = http;
        this.db = db;
        this.files = filesDir == null ? null : filesDir.toPath().toAbsolutePath().normalize();
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "erp-server");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    public static ErpServer start(int port, File filesDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Connection db;
        try {
            db = DriverManager.getConnection("jdbc:h2:mem:erp-" + UUID.randomUUID() + ";MODE=MSSQLServer");
            try (Statement s = db.createStatement()) {
                s.execute("CREATE ALIAS MS_SUBSTRING FOR 'erp.server.ErpServer.substring'");
                s.execute("CREATE ALIAS MS_LEN FOR 'erp.server.ErpServer.len'");
                s.execute("CREATE ALIAS MS_CONVERT FOR 'erp.server.ErpServer.convert'");
            }
            try (InputStream in = ErpServer.class.getResourceAsStream("schema.sql")) {
                if (in == null) throw new IOException("erp/server/schema.sql is not on the class path");
                RunScript.execute(db, new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (SQLException | IOException e) {
            http.stop(0);
            throw new IOException(e);
        }
        ErpServer server = new ErpServer(http, db, filesDir);
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public synchronized void run(String script) {
        try {
            RunScript.execute(db, new StringReader(script));
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        try {
            db.close();
        } catch (SQLException ignored) {
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 2233;
        ErpServer server = start(port, args.length > 2 ? new File(args[2]) : null);
        try {
            if (args.length > 1) server.run(new String(Files.readAllBytes(new File(args[1]).toPath()), StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            server.stop();
            throw e;
        }
        System.out.println("ERP stand-in listening on http://127.0.0.1:" + server.getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = form(ex);
            if (path.equals("/") && ex.getRequestMethod().equals("POST")) {
                sql(ex, form);
            } else if (path.equals("/getAppConfig")) {
                reply(ex, 200, "application/json; charset=utf-8", gson.toJson(appConfig(form.get("appid"))));
            } else if (path.equals("/appApi/") || path.equals("/appApi")) {
                feedback(form);
                reply(ex, 200, "application/json; charset=utf-8", "{\"success\":true}");
            } else if (ex.getRequestMethod().equals("GET")) {
                file(ex, path);
            } else {
                reply(ex, 404, "text/plain; charset=utf-8", "not found");
            }
        } catch (SQLException | RuntimeException e) {
            reply(ex, 500, "text/plain; charset=utf-8", String.valueOf(e.getMessage()));
        } finally {
            ex.close();
        }
    }

    private void sql(HttpExchange ex, Map<String, String> form) throws IOException, SQLException {
        String sql = form.get("sql");
        if (sql == null) throw new IllegalArgumentException("no sql");
        String params = form.get("params");
        JsonArray values = params == null || params.trim().isEmpty() ? new JsonArray() : gson.fromJson(params, JsonArray.class);
        JsonArray rows = execute(sql, values);
        reply(ex, 200, "application/json; charset=utf-8", rows == null || rows.size() == 0 ? "]" : gson.toJson(rows));
    }

    private synchronized JsonArray execute(String sql, JsonArray values) throws SQLException {
        JsonArray rows = null;
        int next = 0;
        db.setAutoCommit(false);
        try {
            for (String statement : splitTop(sql, '|')) {
                if (statement.trim().isEmpty()) continue;
                try (PreparedStatement ps = db.prepareStatement(translate(statement))) {
                    int marks = ps.getParameterMetaData().getParameterCount();
                    for (int i = 1; i <= marks; i++) {
                        if (next >= values.size()) throw new SQLException("too few params: " + values.size());
                        ps.setObject(i, value(values.get(next++)));
                    }
                    if (ps.execute()) rows = rows(ps.getResultSet());
                }
            }
            db.commit();
        } catch (SQLException | RuntimeException e) {
            db.rollback();
            throw e;
        } finally {
            db.setAutoCommit(true);
        }
        return rows;
    }

    private static Object value(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) return e.toString();
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? p.getAsBigDecimal() : p.getAsString();
    }

    private static JsonArray rows(ResultSet rs) throws SQLException {
        JsonArray rows = new JsonArray();
        ResultSetMetaData meta = rs.getMetaData();
        while (rs.next()) {
            JsonObject row = new JsonObject();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                row.add(meta.getColumnLabel(i).toUpperCase(Locale.ROOT), json(rs.getObject(i)));
            }
            rows.add(row);
        }
        return rows;
    }

    private static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof BigDecimal) return new JsonPrimitive(new BigDecimal(((BigDecimal) v).toPlainString()));
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof java.util.Date) return new JsonPrimitive(new Timestamp(((java.util.Date) v).getTime()).toLocalDateTime().format(DATE_TIME));
        return new JsonPrimitive(v.toString());
    }

    private synchronized JsonObject appConfig(String appId) throws SQLException {
        JsonObject reply = new JsonObject();
        try (PreparedStatement ps = db.prepareStatement("SELECT * FROM APPCONFIG WHERE APPID = ?")) {
            ps.setString(1, appId);
            try (ResultSet rs = ps.executeQuery()) {
                boolean found = rs.next();
                reply.addProperty("success", found);
                if (!found) return reply;
                JsonObject config = new JsonObject();
                for (String[] field : APP_CONFIG) config.add(field[0], json(rs.getString(field[1])));
                reply.add("AppConfig", config);
            }
        }
        return reply;
    }

    private synchronized void feedback(Map<String, String> form) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(
                "INSERT INTO FEEDBACK (ADVICE, PHONENUM, TYPE, YZM, YZMEC) VALUES (?, ?, ?, ?, ?)")) {
            String[] names = {"advice", "phoneNum", "type", "yzm", "yzmEc"};
            for (int i = 0; i < names.length; i++) ps.setString(i + 1, form.get(names[i]));
            ps.executeUpdate();
        }
        for (Map.Entry<String, String> file : form.entrySet()) {
            if (!file.getKey().startsWith("file:")) continue;
            try (PreparedStatement ps = db.prepareStatement(
                    "INSERT INTO FEEDBACK_PHOTO (FEEDBACK_ID, NAME, DATA) VALUES ((SELECT MAX(ID) FROM FEEDBACK), ?, ?)")) {
                ps.setString(1, file.getKey().substring(5));
                ps.setBytes(2, file.getValue().getBytes(StandardCharsets.ISO_8859_1));
                ps.executeUpdate();
            }
        }
    }

    private void file(HttpExchange ex, String path) throws IOException {
        Path file = files == null ? null : files.resolve(path.substring(1)).normalize();
        if (file == null || !file.startsWith(files) || !Files.isRegularFile(file)) {
            reply(ex, 404, "text/plain; charset=utf-8", "not found");
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file, out);
        }
    }

    private static void reply(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), form);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try (InputStream in = ex.getRequestBody()) {
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data")) {
            parse(new String(body.toByteArray(), StandardCharsets.UTF_8), form);
            return form;
        }
        // Parts are read as ISO-8859-1 so that file bytes survive; a file part is kept under "file:" + its name.
        String all = new String(body.toByteArray(), StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) continue;
            String value = part.substring(head + 4, part.length() - 2);
            if (name.group(2) != null) form.put("file:" + name.group(2), value);
            else form.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void parse(String query, Map<String, String> form) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            form.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** T-SQL forms that H2 lacks: SUBSTRING's start below 1, LEN without trailing blanks, CONVERT with a style, UPDATE ... FROM. */
    static String translate(String sql) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < sql.length()) {
            int quote = sql.indexOf('\'', i);
            int end = quote < 0 ? sql.length() : quote;
            String code = FUNCTION.matcher(sql.substring(i, end)).replaceAll("MS_$1(");
            out.append(CONVERT.matcher(code).replaceAll("MS_CONVERT($1,"));
            if (quote < 0) break;
            i = literalEnd(sql, quote);
            out.append(sql, quote, i);
        }
        return updateFrom(out.toString());
    }

    /**
     * UPDATE T SET a = x FROM sources, T WHERE c becomes
     * UPDATE T SET (a) = (SELECT x FROM sources WHERE c FETCH FIRST 1 ROW ONLY) WHERE EXISTS (SELECT 1 FROM sources WHERE c).
     */
    private static String updateFrom(String sql) {
        Matcher m = UPDATE.matcher(sql);
        if (!m.find() || findTop(sql, "FROM", m.end()) < 0) return sql;
        String table = m.group(1);
        sql = numberMarks(sql);
        int from = findTop(sql, "FROM", m.end());
        int where = findTop(sql, "WHERE", from);
        String cond = where < 0 ? "" : " " + sql.substring(where);
        List<String> sources = new ArrayList<>();
        for (String source : splitTop(sql.substring(from + 4, where < 0 ? sql.length() : where), ',')) {
            if (!source.trim().equalsIgnoreCase(table)) sources.add(source.trim());
        }
        String sets = sql.substring(m.end(), from);
        if (sources.isEmpty()) return "UPDATE " + table + " SET " + sets + cond;
        List<String> columns = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (String set : splitTop(sets, ',')) {
            int eq = set.indexOf('=');
            String column = set.substring(0, eq).trim();
            columns.add(column.substring(column.lastIndexOf('.') + 1));
            values.add(set.substring(eq + 1).trim());
        }
        String rest = " FROM " + String.join(", ", sources) + cond;
        return "UPDATE " + table + " SET (" + String.join(", ", columns) + ") = (SELECT " + String.join(", ", values)
                + rest + " FETCH FIRST 1 ROW ONLY) WHERE EXISTS (SELECT 1" + rest + ")";
    }

    /** ? marks become ?1, ?2, ... so that a mark copied into the EXISTS still takes its own value. */
    private static String numberMarks(String sql) {
        StringBuilder out = new StringBuilder();
        int n = 0;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (c == '\'') {
                int end = literalEnd(sql, i);
                out.append(sql, i, end);
                i = end - 1;
            } else {
                out.append(c);
                if (c == '?') out.append(++n);
            }
        }
        return out.toString();
    }

    private static int literalEnd(String sql, int quote) {
        int i = quote + 1;
        while (i < sql.length()) {
            if (sql.charAt(i++) == '\'') {
                if (i < sql.length() && sql.charAt(i) == '\'') i++;
                else break;
            }
        }
        return i;
    }

    /** Position of the keyword outside parentheses and literals, or -1. */
    private static int findTop(String sql, String word, int start) {
        int depth = 0;
        for (int i = start; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (c == '\'') i = literalEnd(sql, i) - 1;
            else if (c == '(') depth++;
            else if (c == ')') depth--;
            else if (depth == 0 && sql.regionMatches(true, i, word, 0, word.length())
                    && (i == 0 || !isWordChar(sql.charAt(i - 1)))
                    && (i + word.length() == sql.length() || !isWordChar(sql.charAt(i + word.length())))) return i;
        }
        return -1;
    }

    private static List<String> splitTop(String sql, char separator) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        int begin = 0;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (c == '\'') i = literalEnd(sql, i) - 1;
            else if (c == '(') depth++;
            else if (c == ')') depth--;
            else if (c == separator && depth == 0) {
                parts.add(sql.substring(begin, i));
                begin = i + 1;
            }
        }
        parts.add(sql.substring(begin));
        return parts;
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    /** SQL Server's SUBSTRING: characters start .. start + length - 1, where a start below 1 shortens the result. */
    public static String substring(String s, int start, int length) {
        if (s == null) return null;
        if (length < 0) throw new IllegalArgumentException("Invalid length parameter passed to the substring function.");
        int from = Math.max(start, 1);
        int to = (int) Math.min((long) start + length, s.length() + 1L);
        return to <= from ? "" : s.substring(from - 1, to - 1);
    }

    /** SQL Server's LEN: trailing blanks do not count. */
    public static Integer len(String s) {
        if (s == null) return null;
        int n = s.length();
        while (n > 0 && s.charAt(n - 1) == ' ') n--;
        return n;
    }

    /** CONVERT(VARCHAR(n), x, style) with style 120 (yyyy-MM-dd HH:mm:ss) or 23 (yyyy-MM-dd) for dates. */
    public static String convert(int length, String value, int style) {
        // Only styles 23, 20 and 120 change the text; any other style, such as 112, leaves it as
        // it is and only cuts it to length, whereas SQL Server writes style 112 as yyyymmdd. The
        // date check looks only at the text, so a string that merely looks like a date is cut as
        // well, where SQL Server applies a style only when it converts a date or time value.
        if (value != null && DATE_TEXT.matcher(value).matches()) {
            if (style == 23) value = value.substring(0, 10);
            else if ((style == 120 || style == 20) && value.length() > 19) value = value.substring(0, 19);
        }
        return convert(length, value);
    }

    public static String convert(int length, String value) {
        return value == null || value.length() <= length ? value : value.substring(0, length);
    }
}
