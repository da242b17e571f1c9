/*
 * Mirrors a WebView's loading progress and page title into an optional ProgressBar and TextView,
 * passing each callback to the superclass first. The constructor prepares the two views, and
 * onProgressChanged keeps them in step on every progress update.
 */
package cn.jpush.android.k.a;

import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressChromeClient extends c_2 {

    public ProgressBar progressBar;
    public TextView titleView;

    public ProgressChromeClient(String scheme, Class clazz, ProgressBar progressBar, TextView titleView){
        super(scheme,clazz);
        this.progressBar=progressBar;
        this.titleView=titleView;
        // A max of 100 matches the 0 to 100 range that WebChromeClient reports, so newProgress can
        // be passed straight to setProgress.
        if(progressBar!=null){
            progressBar.setMax(100);
        }
        if(titleView!=null){
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if(progressBar!=null){
            // The bar is hidden only at exactly 100. Any lower value shows it again, so a new page
            // load brings it back.
            if(100==newProgress){
                progressBar.setVisibility(View.GONE);
            }else{
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        if(titleView!=null){
            String title=view.getTitle();
            // A null title is skipped. The text is set only when the title differs from what is
            // shown, which avoids re-setting identical text on each progress tick.
            if(title!=null&&!title.equals(titleView.getText())){
                titleView.setText(view.getTitle());
            }
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
