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

    public static void show(Context paramContext, String paramString) {
        if ((paramContext != null) && (!TextUtils.isEmpty(paramString))) {
            // Android Toast durations: 0 is LENGTH_SHORT and 1 is LENGTH_LONG, so text over 10
            // chars stays longer.
            int i = 0;
            if (paramString.length() > 10) {
                i = 1;
            }
            // A single Toast is reused so fast repeated calls replace the text rather than queuing
            // many toasts; it keeps the application context, so no screen is held by it.
            if (mToast == null) {
                mToast = Toast.makeText(paramContext.getApplicationContext(), paramString, i);
            } else {
                mToast.setText(paramString);
                mToast.setDuration(i);
            }
            mToast.show();
        }
    }
}
