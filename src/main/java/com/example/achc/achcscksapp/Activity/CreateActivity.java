/*
 * Registers an account from a phone number, a code, a password typed twice and a job number. One
 * click listener class serves the back, get-code and register buttons. Get-code validates the
 * number, puts it in the URL query, and on a success code starts a 60-second countdown that locks
 * the button. Register validates all fields, posts them as form parameters, and on a success code
 * returns to the login screen. Both requests share one Volley queue, created in onCreate and
 * stopped in onDestroy, which also cancels any running countdown.
 */
package com.example.achc.achcscksapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.achc.achcscksapp.R;
import com.example.achc.achcscksapp.entity.CreateCountEntity;
import com.example.achc.achcscksapp.utils.HttpUtil;

import com.example.achc.achcscksapp.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CreateActivity extends BaseActivity {

    EditText etPhone;
    View view;
    Button etGetyam;
    EditText etYzm;
    EditText etNpwd;
    EditText etRnpwd;
    Button etRigster;
    ImageButton back;
    TextView toolbarTitle;
    FrameLayout toolbarRightFrame;
    Toolbar toolbar;
    EditText etUsername;
    /**
     * Shared by both requests. It is created before the listeners are attached, so it exists
     * before any click can use it.
     */
    private RequestQueue queue;
    /**
     * Null until the first successful code request. Each later success replaces it with a new
     * running countdown.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create);
        // Binding must follow setContentView so the fields resolve against the inflated layout.
        // The listener calls below dereference them.
        ButterKnife.bind(this);
        queue = Volley.newRequestQueue(CreateActivity.this);
        // Sets up the toolbar title and back icon before any listener is attached.
        initial();
        etGetyam.setOnClickListener(new MyOnClickListener());
        etRigster.setOnClickListener(new MyOnClickListener());
        back.setOnClickListener(new MyOnClickListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        queue.stop();
        // timer is null when no code was ever sent. Cancelling stops onTick and onFinish from
        // touching the button after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle(getString(R.string.toolbartitle_3));
        setToolbarNavIcon(R.mipmap.back100);
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // All four inputs are read and trimmed on every click, even for back, before the
            // switch on the clicked view's id.
            final String phone = etPhone.getText().toString().trim();
            final String newpassword = etNpwd.getText().toString().trim();
            final String code = etYzm.getText().toString().trim();
            final String jobnum = etUsername.getText().toString().trim();
            switch (v.getId()) {
                case R.id.back:
                    // Opens login without calling finish, so this screen stays in the back stack.
                    Intent intent2 = new Intent(CreateActivity.this, loginPageActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.et_getyam:
                    // Only the length is checked, not the characters. For example, "   " trims to
                    // empty and gives the first warning. "12345" has length 5 and gives the
                    // second. Only an 11-character value is sent.
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtil.show(CreateActivity.this, getString(R.string.ct_warning1));
                    } else if (phone.length() != 11) {

                        ToastUtil.show(CreateActivity.this, getString(R.string.ct_warning2));
                    } else {
                        final Map<String, Object> params = new HashMap<>();
                        params.put("mobile", phone);
                        String url = "https://app.example:13000/AppServer/notes/verifyRegistCode";
                        // The mobile number goes into the URL through HttpUtil.getRequestUrl. This
                        // request has no getParams override, so it sends no body parameters,
                        // unlike the register request.
                        url = HttpUtil.getRequestUrl(url, params);
                        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The countdown and the success toast are handled in
                                // parseObject01.
                                parseObject01(response);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Any network or HTTP failure gives the same generic warning. No
                                // countdown starts, so the button stays usable for a retry.
                                ToastUtil.show(CreateActivity.this, getString(R.string.ty_warning1));
                            }
                        });
                        queue.add(request);
                    }
                    break;
                case R.id.et_rigster:
                    // The map is filled before validation; it is only sent when all four values
                    // are non-empty after trimming and both passwords match. It goes in the
                    // request body, so the password stays out of the URL.
                    final Map<String, String> params = new HashMap<>();
                    params.put("mobile", phone);
                    params.put("password", newpassword);
                    params.put("code", code);
                    params.put("jobnumber", jobnum);
                    // The mismatch check comes first. Two empty passwords therefore pass it and
                    // are caught by the emptiness check instead.
                    if (!newpassword.equals(etRnpwd.getText().toString().trim())) {
                        ToastUtil.show(CreateActivity.this, getString(R.string.ct_warning5));
                    } else if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(newpassword) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(jobnum)) {
                        String url = "https://app.example:13000/AppServer/notes/NotNotesTellNo";
                        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                parseObject(response.toString());
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                ToastUtil.show(CreateActivity.this, getString(R.string.ty_warning1));
                            }
                        }) {
                            // This override makes Volley send the map as the form-encoded body of
                            // the POST.
                            @Override
                            protected Map<String, String> getParams() {
                                return params;
                            }
                        };
                        queue.add(request);
                    } else {
                        ToastUtil.show(CreateActivity.this, getString(R.string.ct_warning3));
                    }
            }
        }
    }

    /**
     * Code 1 means success. It toasts the server message, opens login, and finishes this activity
     * so back cannot return to the form. Any other code shows the server's message and leaves the
     * form as typed.
     */
    private void parseObject(String object) {
        CreateCountEntity countEntity = new Gson().fromJson(object.toString(), CreateCountEntity.class);
        if (countEntity.getCode() == 1) {
            Toast.makeText(getApplication(), countEntity.getMsg(), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(CreateActivity.this, loginPageActivity.class);
            startActivity(intent);
            finish();
        } else {
            ToastUtil.show(this, countEntity.getMsg());
        }
    }

    /**
     * 解析获取验证码返回的jSON格式数据
     */
    private void parseObject01(String object) {
        CreateCountEntity countEntity = new Gson().fromJson(object.toString(), CreateCountEntity.class);
        if (countEntity.getCode() == 1) {
            Toast.makeText(getApplication(), countEntity.getMsg(), Toast.LENGTH_LONG).show();
            // 60000 ms in total, ticking every 1000 ms. The label uses integer division, so 45500
            // ms remaining reads "45s".
            timer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The button is disabled inside onTick, so it stays off for the whole
                    // countdown. onFinish is the only place it is enabled again.
                    etGetyam.setEnabled(false);
                    etGetyam.setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    etGetyam.setEnabled(true);//重新获得点击
                    etGetyam.setText(getString(R.string.ct_warning4));
                }
            }.start();
        } else {
            ToastUtil.show(this, countEntity.getMsg());
        }
    }
}
