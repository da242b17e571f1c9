package cn.jpush.android.k.a;

import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Mirrors page load progress and title into two optional views; either may be null, and each is
 * then skipped.
 */
public class a_2 extends c_2 {

    public ProgressBar a;
    public TextView b;

    public a_2(String scheme, Class clazz, ProgressBar progressBar, TextView titleView){
        super(scheme,clazz);
        this.a=progressBar;
        this.b=titleView;
        if(progressBar!=null){
            // Progress arrives as 0 to 100, so it maps onto the bar without scaling.
            progressBar.setMax(100);
        }
        if(b!=null){
            b.setSingleLine(true);
            b.setEllipsize(TextUtils.TruncateAt.END);
        }
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if(a!=null){
            // The bar hides at 100 and reappears on any lower value, so a new load shows it again.
            if(100==newProgress){
                a.setVisibility(View.GONE);
            }else{
                a.setVisibility(View.VISIBLE);
                a.setProgress(newProgress);
            }
        }

        if(b!=null){
            String title=view.getTitle();
            // Sets the text only when the title changes, so repeated progress ticks do not reset
            // it. A null title keeps the old text.
            if(title!=null&&!title.equals(b.getText())){
                b.setText(view.getTitle());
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
