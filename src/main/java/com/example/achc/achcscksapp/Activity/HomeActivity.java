/*
 * Runs the home page's three actions and routes a chosen item to the next screen. Two buttons post
 * the db, server and token held in F to a list URL. The JSON reply is parsed as
 * TodayCheckProjectEntity, and its items are offered in a single-choice dialog. Confirming a pick
 * writes the reply's db and server, plus either the form number or the view and key, into F's
 * static fields, which the next screen reads. F.token must therefore already be set by login
 * before either list is requested.
 */
package com.example.achc.achcscksapp.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.achc.achcscksapp.R;
import com.example.achc.achcscksapp.entity.TodayCheckProjectEntity;
import com.example.achc.achcscksapp.utils.F;
import com.example.achc.achcscksapp.utils.Services_Interface;
import com.example.achc.achcscksapp.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Home page: site check (pick a check sheet, then the site photo), hazard registration and
 * today's checks (pick one of today's forms to see it).
 */
public class HomeActivity extends BaseActivity {

    private ProgressDialog proDialog;
    /**
     * Index picked in the open choice dialog, or -1 when nothing is picked; the item listener
     * writes it and the positive button reads it.
     */
    private int choice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initial();
        findViewById(R.id.bt_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false marks the check-sheet list, whose pick leads on to the photo step.
                getList(Services_Interface.todaycheckprojectlist, false);
            }
        });
        findViewById(R.id.bt_yhdj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, CheckyhdjActivity.class));
            }
        });
        findViewById(R.id.bt_today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true marks today's forms, whose pick opens the detail screen instead.
                getList(Services_Interface.todaychecklist, true);
            }
        });
    }

    @Override
    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle(getString(R.string.toolbartitle_2));
    }

    /**
     * Asks for the check sheets, or for today's forms; both replies are TodayCheckProjectEntity.
     */
    private void getList(String url, final boolean today) {
        Map<String, String> map = new HashMap<>();
        map.put("db", F.notesdatabase);
        map.put("server", F.notesserver);
        map.put("token", F.token);
        // Blocking progress dialog; both Volley callbacks dismiss it, so it closes whether the
        // request succeeds or fails.
        proDialog = ProgressDialog.show(HomeActivity.this, "", "...");
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(map), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                proDialog.dismiss();
                showList(response.toString(), today);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proDialog.dismiss();
                ToastUtil.show(HomeActivity.this, getString(R.string.ty_warning1));
            }
        });
        // A new request queue is made on each call, and Volley delivers both callbacks on the main
        // thread, so showList can build dialogs directly.
        Volley.newRequestQueue(HomeActivity.this).add(jr);
    }

    private void showList(String response, final boolean today) {
        final TodayCheckProjectEntity entity = new Gson().fromJson(response, TodayCheckProjectEntity.class);
        if (entity.getCode() != 1) {
            ToastUtil.show(this, entity.getMsg());
            return;
        }
        // A missing or empty list stops here with a toast, instead of opening a dialog with no
        // items.
        if (entity.getCheckitems() == null || entity.getCheckitems().isEmpty()) {
            ToastUtil.show(this, getString(R.string.hm_warning1));
            return;
        }
        String[] items = new String[entity.getCheckitems().size()];
        for (int i = 0; i < items.length; i++) {
            // Each row is project, a space, then qzdept; for example project A and qzdept B give
            // "A B". Row i matches checkitems index i, which the confirm step relies on.
            items[i] = entity.getCheckitems().get(i).getProject() + " " + entity.getCheckitems().get(i).getQzdept();
        }
        // Reset for every dialog so that a pick from an earlier dialog cannot carry over.
        choice = -1;
        AlertDialog.Builder ad = new AlertDialog.Builder(HomeActivity.this);
        ad.setTitle(getString(today ? R.string.dialogtitle_8 : R.string.dialogtitle_7));
        ad.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                choice = which;
            }
        });
        ad.setPositiveButton(getString(R.string.dialogbutton_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming with no item picked just closes the dialog.
                if (choice < 0) {
                    return;
                }
                String key = entity.getCheckitems().get(choice).getKey();
                F.db_database = entity.getDb();
                F.db_server = entity.getServer();
                // today selects the branch: the form number goes to F.frmno for
                // TodayCheckDetailActivity, or db_vw and key go to F for PhotoActivity.
                if (today) {
                    F.frmno = key;
                    startActivity(new Intent(HomeActivity.this, TodayCheckDetailActivity.class));
                } else {
                    F.db_vw = entity.getDb_vw();
                    F.key = key;
                    startActivity(new Intent(HomeActivity.this, PhotoActivity.class));
                }
            }
        });
        ad.create().show();
    }
}
