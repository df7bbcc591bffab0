/*
 * Loads the page in this screen's own WebView. Followed links stay inside it, and the header
 * follows each page's title.
 */
package com.telvora.working.lock.pjsip;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telvora.working.lock.R;
import com.telvora.working.lock.activity.BaseActivity;

/**
 * Shows the web page of extra "link_url" under its title.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links loading in this WebView instead of handing
        // them to a browser app.
        webView.setWebViewClient(new WebViewClient());
        final TextView titleTv = (TextView) findViewById(R.id.title_tv);
        // Reports each page's title as it arrives, so the header changes on every navigation.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleTv.setText(title);
            }
        });
        // Loading starts only after both clients are set, so the first page's title and links
        // already go through them.
        webView.loadUrl(getIntent().getStringExtra("link_url"));
        findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity outright rather than going back in the WebView's history.
                finish();
            }
        });
    }
}
