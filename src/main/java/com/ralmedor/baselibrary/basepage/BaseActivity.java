package com.ralmedor.baselibrary.basepage;

import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    /**
     * Gives the window a white status bar behind the page's content.
     */
    protected void loadwindow() {
        getWindow().setStatusBarColor(Color.WHITE);
    }
}
