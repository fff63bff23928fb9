package com.example.achc.achcscksapp.Activity;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.achc.achcscksapp.R;

/**
 * Base of the screens that include layout/toolbar: a back button, a centred title and a frame on
 * the right for a screen's own action.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set by initial(); subclasses that override initial() must call super first so this is set.
     */
    protected Activity activity;
    private TextView titleView;
    private ImageButton navView;
    private FrameLayout rightFrame;

    protected void initial() {
        activity = this;
    }

    /**
     * Call after setContentView: the ids are looked up in the content view, and the setters below
     * throw if this has not run.
     */
    protected void initToolbar() {
        titleView = findViewById(R.id.toolbarTitle);
        navView = findViewById(R.id.back);
        rightFrame = findViewById(R.id.toolbarRightFrame);
    }

    protected void setToolbarTitle(String title) {
        titleView.setText(title);
    }

    protected void setToolbarNavIcon(int resId) {
        navView.setImageResource(resId);
    }

    /**
     * Replaces whatever the frame held, so a screen has at most one right-hand action.
     */
    protected void addToolbarRightFrame(View view) {
        rightFrame.removeAllViews();
        rightFrame.addView(view);
    }
}
