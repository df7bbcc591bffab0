/*
 * Opens a web page passed in the url extra, with the stored token, the saved house id and the id
 * and mid extras appended as query parameters; an optional title extra replaces the title text.
 */
package com.telvora.working.lock.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telvora.working.lock.R;
import com.telvora.working.lock.util.ShareprefaceUtils;
import com.telvora.working.locklib.util.SPUtils;

public class EWashServiceActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_web);
        webView = findViewById(R.id.webview);
        TextView titleTv = findViewById(R.id.title_tv);
        if (getIntent().getStringExtra("title") != null) {
            titleTv.setText(getIntent().getStringExtra("title"));
        }
        findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //商城页面
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The url extra must carry no query of its own, since '?' is appended here; missing values
        // default to -1, so a page opened with id 7 and no mid ends in '&id=7&mid=-1'.
        webView.loadUrl(getIntent().getStringExtra("url") + "?token=" + ShareprefaceUtils.readToken(this)
                + "&house_id=" + SPUtils.get(this, "house_id", -1)
                + "&id=" + getIntent().getIntExtra("id", -1)
                + "&mid=" + getIntent().getIntExtra("mid", -1));
    }
}
