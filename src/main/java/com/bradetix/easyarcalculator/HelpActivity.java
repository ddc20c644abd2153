package com.bradetix.easyarcalculator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows what the Ratio, Sizes and Example pages do. MainActivity starts it from the Help menu item.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
