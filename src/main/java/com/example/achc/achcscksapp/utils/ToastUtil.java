package com.example.achc.achcscksapp.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * <p/>
 * Toast 工具类
 */
public class ToastUtil {
    private static Toast mToast = null;

    public static void show(Context context, String text) {
        if ((context != null) && (!TextUtils.isEmpty(text))) {
            // Text over 10 chars stays longer.
            int duration = Toast.LENGTH_SHORT;
            if (text.length() > 10) {
                duration = Toast.LENGTH_LONG;
            }
            // A single Toast is reused so fast repeated calls replace the text rather than queuing
            // many toasts; it keeps the application context, so no screen is held by it.
            if (mToast == null) {
                mToast = Toast.makeText(context.getApplicationContext(), text, duration);
            } else {
                mToast.setText(text);
                mToast.setDuration(duration);
            }
            mToast.show();
        }
    }
}
