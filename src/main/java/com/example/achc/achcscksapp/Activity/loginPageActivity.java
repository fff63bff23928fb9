/*
 * Logs a user in with mobile and password and records the session. The form values are checked for
 * emptiness and posted as form parameters to the login URL, and the reply is parsed as
 * LoginEntity; any code other than 1 shows the server's message. On success the account fields go
 * into the AccountInfo preference store, the mobile goes into the "default" preferences, and the
 * same values go into F's static fields. HomeActivity then replaces this screen.
 */
package com.example.achc.achcscksapp.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.achc.achcscksapp.R;
import com.example.achc.achcscksapp.entity.LoginEntity;
import com.example.achc.achcscksapp.utils.F;
import com.example.achc.achcscksapp.utils.Services_Interface;
import com.example.achc.achcscksapp.utils.SharedPfUtils;
import com.example.achc.achcscksapp.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Login page: mobile and password to mlogin; on success saves the account the way FlashActivity
 * reads it back and opens the home page.
 */
public class loginPageActivity extends BaseActivity {

    EditText etPhone;
    EditText etPwd;
    Button btLogin;
    Button btCreate;
    /**
     * Kept in a field because parseObject runs later, in the Volley callback, and stores it.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etPhone = findViewById(R.id.et_phone);
        etPwd = findViewById(R.id.et_pwd);
        btLogin = findViewById(R.id.bt_login);
        btCreate = findViewById(R.id.bt_create);
        initial();
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        btCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(loginPageActivity.this, CreateActivity.class));
            }
        });
    }

    @Override
    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle(getString(R.string.toolbartitle_1));
    }

    private void login() {
        phone = etPhone.getText().toString().trim();
        String password = etPwd.getText().toString().trim();
        // trim() runs first, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            ToastUtil.show(this, getString(R.string.lg_warning1));
            return;
        }
        // Sent in the request body, so the password stays out of the URL.
        final Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("password", password);
        // A StringRequest lets getParams below send the map as form fields, and its reply arrives
        // as raw text for Gson.
        StringRequest request = new StringRequest(Request.Method.POST, Services_Interface.mlogin, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseObject(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors show only a general warning, and the form keeps what was
                // typed.
                ToastUtil.show(loginPageActivity.this, getString(R.string.ty_warning1));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // The queue is built on the application context rather than the activity.
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    private void parseObject(String object) {
        LoginEntity loginEntity = new Gson().fromJson(object, LoginEntity.class);
        if (loginEntity.getCode() != 1) {
            ToastUtil.show(this, loginEntity.getMsg());
            return;
        }
        // Every value is stored as a string, including isLogin and the timestamp.
        SharedPfUtils account = SharedPfUtils.getPreferencesUtils(Services_Interface.AccountInfo);
        account.putString(this, "isLogin", "true");
        account.putString(this, "username", loginEntity.getUsername());
        account.putString(this, "ou1", loginEntity.getOu1());
        account.putString(this, "ou2", loginEntity.getOu2());
        account.putString(this, "token", loginEntity.getToken());
        // Milliseconds since the epoch at the moment of success, stored as text.
        account.putString(this, "lastlogintime", String.valueOf(System.currentTimeMillis()));
        try {
            // versionCode of the installed app; if the package lookup fails, this key is simply
            // not written.
            account.putString(this, "loginClientVersion", String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // commit() writes synchronously, so the mobile is on disk before the screen closes.
        getSharedPreferences("default", MODE_PRIVATE).edit().putString("mobile", phone).commit();
        // F carries the session to the other screens; HomeActivity's requests read F.token from
        // here.
        F.phone = phone;
        F.usernname = loginEntity.getUsername();
        F.ou1 = loginEntity.getOu1();
        F.ou2 = loginEntity.getOu2();
        F.token = loginEntity.getToken();
        F.level = 1;
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing removes the login screen from the back stack.
        finish();
    }
}
