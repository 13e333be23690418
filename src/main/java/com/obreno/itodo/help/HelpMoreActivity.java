/*
 * Displays a help page in a WebView: onCreate sets the layout, runs the toolbar step, then looks
 * up the WebView and loads a fixed help address into it.
 */
package com.obreno.itodo.help;

import android.os.Bundle;
import android.webkit.WebView;

import com.obreno.itodo.R;
import com.obreno.library.base.BaseActivity;

public class HelpMoreActivity extends BaseActivity {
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
        mAboutFamilyWebView = findViewById(R.id.about_family_webview);
        mAboutFamilyWebView.loadUrl("https://docs.example/p/help");
    }

}
