package com.obreno.itodo.aboutpage;

import android.os.Bundle;
import android.webkit.WebView;

import com.obreno.itodo.R;
import com.obreno.library.base.BaseActivity;

/**
 * 打赏名单页面
 */
public class AboutRewardListActivity extends BaseActivity {
    private WebView mAboutFamilyWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_family);
        initToolBar();
        initViews();
    }

    private void initToolBar() {
    }

    private void initViews() {
        // This page reuses the family page's layout, so its WebView is looked up by the family id.
        mAboutFamilyWebView = (WebView)findViewById(R.id.about_family_webview);
        // A plain-HTTP address (the host of setting itodo.server, else a fixed one) is loaded
        // directly into the WebView with its default settings.
        mAboutFamilyWebView.loadUrl("http://" + System.getProperty("itodo.server", "203.0.113.10") + "/?p=99");
    }
}
