// Stand-in for the TabView library, which no package registry this project reaches serves: only the members this app
// calls.
package com.heima.tabview.library;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabView extends LinearLayout {

    private static final int TEXT_SELECTED = 0xFF2196F3;
    private static final int TEXT_NORMAL = 0xFF999999;

    public interface OnTabChildClickListener {
        void onTabChildClick(int position, ImageView imageView, TextView textView);
    }

    private final FrameLayout container;
    private final LinearLayout bar;
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> texts = new ArrayList<>();
    private List<TabViewChild> children = new ArrayList<>();
    private FragmentManager fragmentManager;
    private OnTabChildClickListener listener;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        container = new FrameLayout(context);
        container.setId(ViewCompat.generateViewId());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTabViewChild(List<TabViewChild> list, FragmentManager fm) {
        children = list;
        fragmentManager = fm;
        bar.removeAllViews();
        icons.clear();
        texts.clear();
        int padding = dp(4);
        for (int i = 0; i < list.size(); i++) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, padding, 0, padding);
            ImageView icon = new ImageView(getContext());
            item.addView(icon, new LayoutParams(dp(24), dp(24)));
            TextView text = new TextView(getContext());
            text.setText(list.get(i).getText());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            item.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            final int position = i;
            item.setOnClickListener(v -> {
                select(position);
                if (listener != null) {
                    listener.onTabChildClick(position, icons.get(position), texts.get(position));
                }
            });
            bar.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            icons.add(icon);
            texts.add(text);
        }
        if (!list.isEmpty()) {
            select(0);
        }
    }

    public void setOnTabChildClickListener(OnTabChildClickListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        fragmentManager.beginTransaction()
                .replace(container.getId(), children.get(position).getFragment())
                .commit();
        for (int i = 0; i < children.size(); i++) {
            TabViewChild child = children.get(i);
            boolean selected = i == position;
            icons.get(i).setImageResource(selected ? child.getSelectedIcon() : child.getNormalIcon());
            texts.get(i).setTextColor(selected ? TEXT_SELECTED : TEXT_NORMAL);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
