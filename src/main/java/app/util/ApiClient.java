/*
 * Sends SQL to the server as a form POST and parses the JSON reply with Gson. sql() packs a
 * statement together with its parameter values into one string. query() splits such strings back
 * into plain SQL text and one combined params array, so several packed statements can be joined
 * end to end. queryList parses the rows into a list, and the callback form runs it on a new thread
 * and reports on the main thread. init must run first, since it builds the OkHttp client, the Gson
 * instance with Joda-Time adapters and the server URL.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.evnono.erp.application.App;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import app.session.AppSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * ERP 服务器接口：POST type、sql（语句以 | 结尾）和 params（各语句 ? 的值，JSON 数组），返回最后一个查询的行（JSON 数组）
 */
public class ApiClient {
    /**
     * 分隔 sql(...) 附带的参数：语句 SEP 参数 SEP，可首尾相接
     */
    private static final String SEP = "\u001e";
    private static final DateTimeFormatter DATE_TIME = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;
    public static Gson gson;

    public static void init() {
        // Connecting may take up to 10 seconds and each read up to 60.
        client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
        // DateTime and LocalDateTime use the DATE_TIME pattern both ways; LocalDate is read from
        // only the first 10 characters, so a full date-time string gives its date part, and a
        // shorter string throws.
        gson = new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new JodaAdapter<>(s -> DATE_TIME.parseDateTime(s), DATE_TIME::print))
                .registerTypeAdapter(LocalDateTime.class, new JodaAdapter<>(s -> DATE_TIME.parseLocalDateTime(s), DATE_TIME::print))
                .registerTypeAdapter(LocalDate.class, new JodaAdapter<>(s -> LocalDate.parse(s.substring(0, 10)), LocalDate::toString))
                .create();
        // Builds the server URL from the saved settings, so preferences must already be available.
        AppSession.init();
    }

    /**
     * 语句和它的参数值，交给 query 时分开发送
     */
    public static String sql(String statement, Object... values) {
        // For example, sql("select * from t where id=? and n=?|", 5, "x") gives the statement,
        // SEP, [5,"x"], SEP.
        return statement + SEP + gson.toJson(values) + SEP;
    }

    public static Response query(String type, String sql) throws IOException {
        StringBuilder text = new StringBuilder();
        JsonArray params = new JsonArray();
        // The -1 limit keeps the trailing empty part; even indexes are SQL text and odd ones JSON
        // arrays. Two packed statements give [s1, p1, s2, p2, ""], sent as s1+s2 with p1's values
        // followed by p2's; a string without SEP goes out with an empty params array.
        String[] parts = sql.split(SEP, -1);
        for (int i = 0; i < parts.length; i++) {
            if (i % 2 == 0) text.append(parts[i]);
            else params.addAll(new JsonParser().parse(parts[i]).getAsJsonArray());
        }
        RequestBody body = new FormBody.Builder().add("type", type).add("sql", text.toString())
                .add("params", params.toString()).build();
        // AppSession.serverUrl is read on every call, so reset() redirects the next query.
        Response response = client.newCall(new Request.Builder().url(AppSession.serverUrl).post(body).build()).execute();
        if (!response.isSuccessful()) {
            // The body is read for the message and the response closed here, because the caller
            // never receives it.
            String message = response.body().string();
            response.close();
            throw new IOException("服务器错误 " + response.code() + ": " + message);
        }
        // On success the caller owns the response and must close it; reading the body with
        // string() closes it.
        return response;
    }

    public static <T> List<T> queryList(String sql, Class<T> cls) throws IOException {
        // Sends type "6"; string() reads the whole body and closes it.
        String body = query("6", sql).body().string();
        // A reply that is only "]" is taken as no rows.
        if ("]".equals(body.trim())) return new ArrayList<>();
        // getParameterized builds List<cls> at run time, since the generic T is erased.
        return gson.fromJson(body, TypeToken.getParameterized(List.class, cls).getType());
    }

    /**
     * 后台查询，主线程回调
     */
    public static <T> void query(String sql, Class<T> cls, QueryCallback<T> callback) {
        new Thread(() -> {
            try {
                List<T> list = queryList(sql, cls);
                mainHandler.post(() -> callback.onSuccess(list));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onError(e));
            }
        }).start();
    }

    public static <T> T getJson(String url, Class<T> cls) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) throw new IOException(url + ": " + response.code());
            return gson.fromJson(response.body().string(), cls);
        }
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // false when there is no active network, or while it is still connecting.
        return info != null && info.isConnected();
    }

    private interface Parser<T> {
        T parse(String s);
    }

    private interface Printer<T> {
        String print(T t);
    }

    private static class JodaAdapter<T> extends TypeAdapter<T> {
        private final Parser<T> parser;
        private final Printer<T> printer;

        JodaAdapter(Parser<T> parser, Printer<T> printer) {
            this.parser = parser;
            this.printer = printer;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            // A null value is written as JSON null, not as a string.
            if (value == null) out.nullValue();
            else out.value(printer.print(value));
        }

        @Override
        public T read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // Only a JSON null yields null; any other value is read as a string and given to the
            // parser, whose exception propagates out of fromJson.
            return parser.parse(in.nextString());
        }
    }
}
