/*
 * Shows a web page in an embedded browser under a header. The header starts with the title passed
 * in through setTitile and is replaced by the page's own title once the page reports one. Both
 * setters must be called before the views are bound, since initView reads contentUrl and titile
 * only once. A back press steps back through the page history first and falls back to the base
 * handling only when there is no earlier page.
 */
package com.melreren.vocationaltraining.fragment.html5;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.fragment.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(value = R.layout.fragment_html5)
public class Html5Fragment extends BaseFragment{

    @ViewById
    WebView html5WebView;

    @ViewById
    TextView headTitleText;

    String contentUrl;
    String titile;

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }

    @AfterViews
    public void initView(){
        headTitleText.setText(titile);
        WebSettings settings = html5WebView.getSettings();

        //支持javascript
        settings.setJavaScriptEnabled(true);
        //优先使用缓存
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        html5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the clicked link itself instead of handing
                // it to another app.
                return false;
            }
        });


        html5WebView.setWebChromeClient(new WebChromeClient(){
            //获取网页标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                headTitleText.setText(title);
            }
        });
        html5WebView.loadUrl(contentUrl);
    }


    @Override
    public boolean backPressed() {
        if (html5WebView.canGoBack()) {
            html5WebView.goBack();
            // After stepping back in the page history, this returns false instead of passing the
            // press to the base handling.
            return false;
        }
        return super.backPressed();
    }
}
