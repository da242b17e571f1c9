// Stand-in for the JPush client's web chrome client, the superclass of the app's ProgressChromeClient: only what it uses.
package cn.jpush.android.k.a;

import android.webkit.WebChromeClient;

public class c_2 extends WebChromeClient {

    public final String scheme;
    public final Class clazz;

    public c_2(String scheme, Class clazz) {
        this.scheme = scheme;
        this.clazz = clazz;
    }
}
