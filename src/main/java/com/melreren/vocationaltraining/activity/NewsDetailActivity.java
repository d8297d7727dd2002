/*
 * Shows the web page whose address and starting title arrive as intent extras, in a WebView with
 * JavaScript on and cache-first loading. The header changes to the page's own title once the
 * WebView reports it. Back steps through the WebView history before falling back to the base
 * activity's behavior.
 */
package com.melreren.vocationaltraining.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_html5)
public class NewsDetailActivity extends BaseActivity {
	@Extra String title, contentUrl;
	@ViewById TextView headTitleText;
	@ViewById WebView html5WebView;
	
	@AfterViews
	public void initView() {
		headTitleText.setText(title);
		WebSettings webSettings = html5WebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		html5WebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps every link inside this WebView instead of handing it to
				// another app.
				return false;
			}
		});
		
		html5WebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				headTitleText.setText(title);
			}
		});
		html5WebView.loadUrl(contentUrl);
	}
	
	@Override
	public void backClick() {
		if (html5WebView.canGoBack()) {
			html5WebView.goBack();
		} else {
			super.backClick();
		}
	}
}
