/*
 * Subclasses supply only a layout id; onCreate sets it right after super.onCreate, so code after a
 * subclass's super call can already find its views.
 */
package com.norsalix.hdmaxplayer.utils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Sets the layout that a subclass names as the content view.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
    }
}
