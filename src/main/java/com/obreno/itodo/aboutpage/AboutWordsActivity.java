/*
 * Shows the author's-words screen, whose content comes wholly from the activity_about_words
 * layout.
 */
package com.obreno.itodo.aboutpage;

import android.os.Bundle;

import com.obreno.itodo.R;
import com.obreno.library.base.BaseActivity;

/**
 * 作者的话页面
 */
public class AboutWordsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_words);
    }
}
