/*
 * Splash screen that starts the push service, sends an asynchronous version query, and copies
 * saved login data into fields of F. After 2000 ms it opens home or login. Home needs a saved
 * client version equal to the installed version code and a saved login flag of "true". Every other
 * case, including a login older than seven days, opens login. The version reply only fills F
 * fields when it arrives, and the routing never waits for it.
 */
package com.example.achc.achcscksapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.achc.achcscksapp.R;
import com.example.achc.achcscksapp.entity.GetServerVersion;
import com.example.achc.achcscksapp.utils.F;
import com.example.achc.achcscksapp.utils.HttpUtil;
import com.example.achc.achcscksapp.utils.SharedPfUtils;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import java.util.HashMap;
import java.util.Map;

public class FlashActivity extends AppCompatActivity {
    LinearLayout llFlash;
    private String Phone;
    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash);
        ButterKnife.bind(FlashActivity.this);
        // 注册推送服务，由它接收 clientid
        PushManager.getInstance().initialize(getApplicationContext());
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), DemoIntentService.class);
        //获得服务器返回的版本号，并赋值给form里的serverVersion
        getUpdateInfo();
        // Recorded before routing. The same getVersionCode value is compared against the saved
        // version below.
        F.clientVersion = getVersionCode(this);
        handler = new Handler();
        // All login state comes from the "AccountInfo" preferences. Only isLogin and the saved
        // version decide where the splash goes.
        String isLogin = SharedPfUtils.getPreferencesUtils("AccountInfo").getString(this, "isLogin");
        String username = SharedPfUtils.getPreferencesUtils("AccountInfo").getString(this, "username");
        String Ou1 = SharedPfUtils.getPreferencesUtils("AccountInfo").getString(this, "ou1");
        String Ou2 = SharedPfUtils.getPreferencesUtils("AccountInfo").getString(this, "ou2");
        String lastlogintime = SharedPfUtils.getPreferencesUtils("AccountInfo").getString(this, "lastlogintime");
        F.token = SharedPfUtils.getPreferencesUtils("AccountInfo").getString(this, "token");
        F.ou1 = Ou1;
        F.ou2 = Ou2;
        // login expires after seven days
        if (!lastlogintime.equals("") && lastlogintime != null && (Long.parseLong(lastlogintime) + (7 * 24 * 3600 * 1000)) < (Long.parseLong(String.valueOf(System.currentTimeMillis())))) {
            F.token = "";
            isLogin = "false";
        }
        // The mobile number comes from the "default" preferences, not "AccountInfo". Phone is
        // returned when no value is saved.
        F.phone = getSharedPreferences("default", MODE_PRIVATE).getString("mobile", Phone);
        F.usernname = username;

        String isUpdate = SharedPfUtils.getPreferencesUtils("AccountInfo").getString(this, "loginClientVersion");
        // With no saved client version, the splash goes to login after 2000 ms, whatever isLogin
        // says.
        if (isUpdate == null || isUpdate.equals("")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(FlashActivity.this, loginPageActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 2000);
        } else {
            // A saved version that differs from the installed one, for example "12" against 13,
            // goes to login even when isLogin is "true".
            if (Integer.parseInt(isUpdate) != getVersionCode(FlashActivity.this)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(FlashActivity.this, loginPageActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 2000);
            } else {
                if (isLogin.equals("true")) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Saving the current time on each automatic login restarts the
                            // seven-day window from this launch.
                            SharedPfUtils.getPreferencesUtils("AccountInfo").putString(FlashActivity.this, "lastlogintime", String.valueOf(System.currentTimeMillis()));
                            // F.level is set to 1 before home opens.
                            F.level = 1;
                            Intent intent = new Intent(FlashActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, 2000);
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(FlashActivity.this, loginPageActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, 2000);
                }
            }
        }
    }

    //获得服务器返回的版本号，并赋值给form里的serverVersion
    public void getUpdateInfo() {
        // The single parameter goes into the URL query through HttpUtil.getRequestUrl, not into a
        // POST body.
        Map<String, Object> params = new HashMap<>();
        params.put("edition", "android");
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        String url = "https://app.example:13000/AppServer/notes/QueryVersion2";
        url = HttpUtil.getRequestUrl(url, params);
        //获取app服务器版本号信息
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseObject(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // 20000 ms timeout, 0 retries and backoff multiplier 1.0, so only one attempt is made. The
        // empty error listener ignores failures, and the version fields keep their previous
        // values.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        queue.add(request);
    }

    private void parseObject(String object) {
        GetServerVersion serverVersion = new Gson().fromJson(object.toString(), GetServerVersion.class);
        // An empty reply parses to null, so the null check comes first.
        if (serverVersion != null && serverVersion.getCode() == 1) {
            // Copies the version number, the apk address and the memo text from the reply's nested
            // version object.
            F.serverVersion = serverVersion.getVersion().getV_number();
            F.updateAppapkUrl = serverVersion.getVersion().getV_address();
            F.updateAppContent = serverVersion.getVersion().getV_meno();
        }
    }


    private DownloadBuilder builder;

    //获取本地版本号code
    private Integer getVersionCode(Context ctx) {
        // Stays null if the package lookup throws. Otherwise it gets the installed versionCode.
        Integer versioncode = null;
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versioncode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versioncode;
    }
}
