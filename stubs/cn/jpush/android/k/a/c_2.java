// Stand-in for the JPush client's web chrome client, the superclass of the first commit's a_2: only what a_2 uses.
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
