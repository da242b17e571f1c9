// Stand-in for the JPush client's alias callback, which no package registry this project reaches serves: only the
// members this app calls.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
