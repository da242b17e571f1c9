/*
 * Fetches six complete tables from the server on a new thread, then replaces the matching local
 * tables inside one database transaction. The outcome goes to the callback on the main thread:
 * true after the local copy was rewritten, false when a network or server read failed.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import com.evnono.erp.db.AppDatabase;
import com.evnono.erp.db.entity.Czryjbqk;
import com.evnono.erp.db.entity.Gysjbxx;
import com.evnono.erp.db.entity.Jgsz;
import com.evnono.erp.db.entity.Khjbxx;
import com.evnono.erp.db.entity.Ycljbxx;
import com.evnono.erp.db.entity.Yhbmqxsz;

import app.listener.Callback2;
import app.util.ApiClient;

import java.io.IOException;
import java.util.List;

/**
 * 登录前从服务器复制基础资料到本地数据库（替换原有数据）；服务器连不上时回调 false，仍可用本地资料登录
 */
public class LoginTask {
    public final String username;
    /**
     * Gets true after the local tables were replaced and false on an IOException; it is called
     * through a main-looper Handler, so it may touch UI.
     */
    public final Callback2<Boolean> callback;

    public LoginTask(String username, Callback2<Boolean> callback) {
        this.username = username;
        this.callback = callback;
    }

    public void start() {
        new Thread(() -> {
            boolean result;
            try {
                // All six queries finish before any local write, so an IOException from any of
                // them leaves the local database untouched; each statement ends with "|" as the
                // server protocol expects.
                List<Czryjbqk> users = ApiClient.queryList("select * from czryjbqk|", Czryjbqk.class);
                List<Jgsz> departments = ApiClient.queryList("select * from jgsz|", Jgsz.class);
                List<Yhbmqxsz> rights = ApiClient.queryList("select * from yhbmqxsz|", Yhbmqxsz.class);
                List<Gysjbxx> suppliers = ApiClient.queryList("select * from gysjbxx|", Gysjbxx.class);
                List<Khjbxx> customers = ApiClient.queryList("select * from khjbxx|", Khjbxx.class);
                List<Ycljbxx> materials = ApiClient.queryList("select * from ycljbxx|", Ycljbxx.class);
                AppDatabase db = AppDatabase.getInstance();
                // Every delete and insert runs in one transaction, so a failure part way through
                // leaves the earlier tables as they were instead of half replaced.
                db.runInTransaction(() -> {
                    db.czryjbqkDao().deleteAll();
                    db.czryjbqkDao().insertAll(users);
                    db.jgszDao().deleteAll();
                    db.jgszDao().insertAll(departments);
                    db.yhbmqxszDao().deleteAll();
                    db.yhbmqxszDao().insertAll(rights);
                    db.gysjbxxDao().deleteAll();
                    db.gysjbxxDao().insertAll(suppliers);
                    db.khjbxxDao().deleteAll();
                    db.khjbxxDao().insertAll(customers);
                    db.ycljbxxDao().deleteAll();
                    db.ycljbxxDao().insertAll(materials);
                });
                result = true;
            } catch (IOException e) {
                result = false;
            }
            // The lambda posted below needs an effectively final copy of result.
            boolean finalResult = result;
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(finalResult));
        }).start();
    }
}
