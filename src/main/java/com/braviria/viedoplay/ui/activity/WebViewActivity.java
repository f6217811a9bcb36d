/*
 * Loads one web page inside the app, with the address taken from the launching Intent, under a
 * title bar whose back button finishes the activity.
 */
package com.braviria.viedoplay.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braviria.viedoplay.R;
import com.braviria.viedoplay.base.BaseActivity;
import com.braviria.viedoplay.ui.widget.TitleBar;

/**
 * 网页：打开 "URL" 传来的地址
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected int onSettingUpContentViewResourceID() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onSettingUpView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImageResource(R.drawable.back);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
