// Stand-in for the QR-scanner module's camera scanner (a device): it opens, scans nothing and
// returns RESULT_CANCELED to its caller.
package com.google.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
