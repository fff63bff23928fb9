/*
 * Shows the activity_grid_photo layout, binds the activity with ButterKnife, and closes itself
 * when onViewClicked is called.
 */
package com.example.achc.achcscksapp.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.example.achc.achcscksapp.R;

/**
 * Full-screen photo grid; a tap on the image closes it.
 */
public class GridPhotoImageActivity extends AppCompatActivity {

    GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_photo);
        // Binding comes after setContentView so the layout's views already exist when ButterKnife
        // looks for them.
        ButterKnife.bind(this);
    }

    public void onViewClicked() {
        finish();
    }
}
