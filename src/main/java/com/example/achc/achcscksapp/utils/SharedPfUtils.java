/*
 * Wraps Android SharedPreferences for a single named file opened in private mode. Callers get an
 * instance from getPreferencesUtils with a file name, then pass a Context to every call. Each call
 * reopens the file by NAME from that Context. Every write goes through edit() and commit(), so the
 * change is stored before the method returns.
 */
package com.example.achc.achcscksapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SharedPfUtils
 * <p/>
 * SharedPreferences工具类
 */
public class SharedPfUtils {
    private static volatile SharedPfUtils mPreferencesUtils;
    // 文件名字
    private String NAME;

    private SharedPfUtils(String saveName) {
        NAME = saveName;
    }

    /**
     * Each call builds a new instance. Instances hold only the file name, so two made with the
     * same name share one file.
     */
    public static SharedPfUtils getPreferencesUtils(String saveName) {
        return new SharedPfUtils(saveName);
    }

    // 获取String类型的值
    public String getString(Context context, String key) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                NAME, Context.MODE_PRIVATE);
        // A missing key reads as "".
        return mSharedPreferences.getString(key, "");
    }

    public void putString(Context context, String key, String value) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                NAME, Context.MODE_PRIVATE);
        // commit() writes synchronously before returning, so a read right after sees the new
        // value.
        mSharedPreferences.edit().putString(key, value).commit();
    }

    // 获取int类型的值
    public Integer getInt(Context context, String key) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                NAME, Context.MODE_PRIVATE);
        // A missing key reads as 0, the same as a stored 0, so the two cannot be told apart here.
        return mSharedPreferences.getInt(key, 0);
    }

    public void putInt(Context context, String key, int value) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                NAME, Context.MODE_PRIVATE);
        mSharedPreferences.edit().putInt(key, value).commit();
    }

    // 判断数据是否存在
    public boolean exsit(Context context, String key) {
        // A key counts as present only if its string value is non-empty, so a stored "" reads as
        // absent. A key holding a non-string value makes getString throw ClassCastException.
        boolean tag = true;
        String value = getString(context, key);
        if (TextUtils.isEmpty(value)) {
            tag = false;
            System.out.println("没有这个属性" + key);
        }
        return tag;
    }

    // 删除数据
    public void remove(Context context, String key) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                NAME, Context.MODE_PRIVATE);
        mSharedPreferences.edit().remove(key).commit();
    }

    // 保存数据
    public void setBooleanValue(Context context, String key, boolean b) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                NAME, Context.MODE_PRIVATE);
        mSharedPreferences.edit().putBoolean(key, b).commit();
    }

    /**
     * Returns b when the key is missing.
     */
    public boolean getBooleanValue(Context context, String key, boolean b) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                NAME, Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean(key, b);
    }
}
