/*
 * Holds global static login state: the logged-in user and the server URL built from saved
 * settings; reset() drops the user and then rebuilds the URL.
 */
package app.session;

import com.evnono.erp.db.entity.Czryjbqk;

import app.util.PreferenceHelper;

/**
 * 当前登录用户和服务器地址
 */
public class AppSession {
    public static Czryjbqk currentUser;
    public static String serverUrl;

    /**
     * 按设置中的 ServerIp、ServerPort 得到服务器地址
     */
    public static void init() {
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        // With no saved port the default 2233 is used; an unset ServerIp leaves the host part
        // empty.
        serverUrl = "http://" + prefs.getString("ServerIp", "") + ":" + prefs.getString("ServerPort", "2233") + "/";
    }

    public static void clear() {
        currentUser = null;
    }

    /**
     * 服务器设置改变后：退出当前用户并重新读取地址
     */
    public static void reset() {
        clear();
        init();
    }
}
