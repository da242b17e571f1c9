/*
 * Base search screen in which a SearchView filters a ListView through the Filter of a
 * BaseSearchAdapter that the subclass supplies through loadAdapter. While the activity is started
 * it is registered with EventBus, so TextHolder events carrying scanned codes arrive on the main
 * thread. Each scanned code is written into the query, which filters the list through
 * onQueryTextChange. Subclasses may also add a view to the right of the search box and a bottom
 * bar.
 */
package app.ui.base;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evnono.ERP.R;

import app.listener.Callback2;
import app.model.TextHolder;
import app.ui.adapter.BaseSearchAdapter;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 需求：搜索功能，同时需要加入扫码功能，扫码完成后自动搜索，并显示搜索结果
 * <p>
 * 需要用到的组件：SearchView
 */
abstract public class BaseSearchActivity extends BaseActivity implements SearchView.OnQueryTextListener {
    /**
     * The callback stores the adapter in the field that onQueryTextChange uses and attaches it to
     * the list.
     */
    public abstract void loadAdapter(Callback2<BaseSearchAdapter> callback);


    public BaseSearchAdapter adapter;
    public SearchView searchView;

    /**
     * onCreate calls this twice, once to test for null and once to add the view, so an override
     * must return a non-null result on both calls.
     */
    public View createRightView() {
        return null;
    }

    /**
     * The bottom bar stays hidden unless this returns a view; like createRightView, it is called
     * twice during onCreate.
     */
    public View createBottomView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_search_list);
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.blue);
        statusBar.fitsSystemWindows(true);
        statusBar.init();

        Toolbar toolBar = findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        // Shows the up arrow, which onSupportNavigateUp handles by finishing the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getQueryHint());

        LinearLayout rightLayout = findViewById(R.id.rightLayout);
        if (createRightView() != null) {
            rightLayout.addView(createRightView());
        }
        LinearLayout bottomLayout = findViewById(R.id.bottomLayout);
        if (createBottomView(bottomLayout) != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.addView(createBottomView(bottomLayout));
        }
        final ListView listView = findViewById(R.id.listView);
        loadAdapter(adapter -> {
            this.adapter = adapter;
            listView.setAdapter(adapter);
        });
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every text change, including one made by setQuery after a scan, is passed to the
        // adapter's Filter; returning true marks the change as handled.
        adapter.getFilter().filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView's default handling.
        return false;
    }

    public abstract String getQueryHint();

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart and removal in onStop means scan events are received only while
        // the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Cleared the first time the window gains focus, so only that first focus makes the SearchView
     * drop its focus.
     */
    public boolean autoFocus = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && autoFocus) {
            autoFocus = false;
            searchView.clearFocus();
        }
    }

    public SearchView getSearchView() {
        return searchView;
    }

    /**
     * 接收扫描到的条码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveScanCode(TextHolder textHolder) {
        // Passing false only replaces the text: it triggers onQueryTextChange and so the
        // filtering, without submitting the query.
        searchView.setQuery(textHolder.text, false);
    }

    public interface Callback<T> {
        void accept(T t);
    }

    public interface OnSelectListener<T> {
        void onSelect(T t);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
