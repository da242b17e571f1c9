// Stand-in for the TabView library's tab entry, which no package registry this project reaches serves: only the members
// this app calls.
package com.heima.tabview.library;

import android.support.v4.app.Fragment;

public class TabViewChild {

    private final int selectedIcon;
    private final int normalIcon;
    private final String text;
    private final Fragment fragment;

    public TabViewChild(int selectedIcon, int normalIcon, String text, Fragment fragment) {
        this.selectedIcon = selectedIcon;
        this.normalIcon = normalIcon;
        this.text = text;
        this.fragment = fragment;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public int getNormalIcon() {
        return normalIcon;
    }

    public String getText() {
        return text;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
