/*
 * Shows a web page from the "url" intent extra inside a WebView with JavaScript enabled. The
 * toolbar title is either the "title" extra (or a fixed fallback) or, when "isUseWebTitle" is
 * true, the title reported by the page. The WebViewClient shows and hides the progress bar for
 * each page load, and the WebChromeClient sets its value. Both the toolbar's back icon and the
 * back key step back through the page history before the screen closes.
 */
package com.garvenix.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.InjectView;

import com.garvenix.R;
import com.garvenix.base.BaseActivity;
import com.garvenix.widget.MyToolBar;

public class WebActivity extends BaseActivity {

    @InjectView(R.id.my_tool_bar_web)
    MyToolBar myToolBar;
    @InjectView(R.id.webView)
    WebView webView;
    @InjectView(R.id.progressbar)
    ProgressBar progressBar;
    private String url;
    private String title;
    /**
     * Read once in init. When true, the static title is skipped and onReceivedTitle sets the
     * toolbar title instead.
     */
    private boolean isUseWebTitle;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatuBarColor(true, myToolBar, false);
        initToolBar();
        init();
    }

    private void init() {
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
            isUseWebTitle = getIntent().getBooleanExtra("isUseWebTitle", false);
            if (!isUseWebTitle) {
                if (!TextUtils.isEmpty(title)) {
                    myToolBar.setTitle(title);
                } else {
                    myToolBar.setTitle("新闻详情");
                }
            }

            // Both clients are field initializers, so they already exist when init runs from
            // onCreate.
            webView.setWebChromeClient(webChromeClient);
            webView.setWebViewClient(webViewClient);
            webView.loadUrl(url);
            WebSettings webSettings = webView.getSettings();
            webSettings.setAppCacheEnabled(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
        }
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes back in the WebView only when there is history. Otherwise, and for every other
        // key, the activity's default key handling runs.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading is suppressed only for that exact URL string; every other URL takes the
            // default path.
            if (url.equals("http://www.google.com/")) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of continuing.
            handler.cancel();
        }

        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Alerts are confirmed at once without showing a dialog, so page scripts continue.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (isUseWebTitle) {
                myToolBar.setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // progress runs from 0 to 100 as the page loads.
            progressBar.setProgress(progress);
        }

    };


}
