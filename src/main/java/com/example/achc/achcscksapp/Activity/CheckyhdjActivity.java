/*
 * Collects one hazard registration and sends it to a server. The user fills in level, type and
 * subtype, weather, source and a two-level place through single-choice dialogs, types a
 * description, and adds photos from the gallery or the camera into a grid. Tapping the toolbar's
 * right text checks the form and fills a CheckListEntity parsed from the checkinit template. It
 * then uploads each photo with OkHttp, polls until one answer per photo has arrived, joins the
 * returned URLs and posts the entity with Volley. The two place lookups share the items field, and
 * mDrawableList is shared with GridAdapter, so deleting a photo from the grid changes what gets
 * uploaded.
 */
package com.example.achc.achcscksapp.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.example.achc.achcscksapp.R;
import com.example.achc.achcscksapp.entity.CheckListEntity;
import com.example.achc.achcscksapp.entity.CheckListResultEntity;
import com.example.achc.achcscksapp.entity.CheckPalceEntity;
import com.example.achc.achcscksapp.entity.ImageResultEntity;
import com.example.achc.achcscksapp.utils.F;
import com.example.achc.achcscksapp.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.zxing.activity.CaptureActivity;
import com.google.zxing.util.PhotoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class implements OnItemClickListener with an empty onItemClick. Taps on grid cells are
 * handled by the listeners that GridAdapter.getView sets on each cell instead.
 */
public class CheckyhdjActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "CheckyhdjActivity";
    /**
     * PICK (1) is the request code for camera capture and IMAGE_RESULT_CODE (2) is the one for the
     * gallery picker. onActivityResult switches on these two values to tell the sources apart.
     */
    private final int IMAGE_RESULT_CODE = 2;
    private final int PICK = 1;
    private Intent intent;
    /**
     * Rebuilt by each place lookup with the same names it puts into items, in the order the server
     * returned them.
     */
    List<String> list01;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.tv_yhdj)
    TextView tvYhdj;
    @BindView(R.id.btn_xz1)
    ImageButton btnXz1;
    @BindView(R.id.tv_yhtype)
    TextView tvYhtype;
    @BindView(R.id.btn_xz2)
    ImageButton btnXz2;
    @BindView(R.id.tv_yhtype1)
    TextView tvYhtype1;
    @BindView(R.id.btn_xz3)
    ImageButton btnXz3;
    @BindView(R.id.projectitem)
    EditText projectitem;
    @BindView(R.id.btn_xz4)
    ImageButton btnXz4;
    @BindView(R.id.tv_weather)
    TextView tvWeather;
    @BindView(R.id.ll_photo)
    LinearLayout llPhoto;
    @BindView(R.id.btn_xz5)
    ImageButton btnXz5;
    @BindView(R.id.tv_place)
    TextView tvPlace;
    @BindView(R.id.btn_xz6)
    ImageButton btnXz6;
    @BindView(R.id.tv_place1)
    TextView tvPlace1;
    @BindView(R.id.tv_yhfrom)
    TextView tvYhfrom;
    @BindView(R.id.btn_xz0)
    ImageButton btnXz0;
    @BindView(R.id.grid)
    GridView grid;
    /**
     * Request code and permission list used by verifyStoragePermissions when write access to
     * external storage is missing.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @BindView(R.id.bt_photo)
    Button btPhoto;
    private GridAdapter gridadapter;
    /**
     * Path of the most recently added photo. Clicking tvPhotonumber hands it to
     * ShowGridImageActivity through F.showfilepath.
     */
    private String filepath;
    /**
     * Created in onCreate on the main thread. It schedules the delayed upload start, the polling
     * loop that waits for upload answers, and the delayed finish after a successful submit.
     */
    private Handler handler;
    /**
     * Volley queue used for the submit request and both place lookups. It is created in onCreate
     * and stopped in onDestroy.
     */
    private RequestQueue mQueue;
    @BindView(R.id.iv_photoitem1)
    ImageView ivPhotoitem1;
    @BindView(R.id.tv_photonumber)
    TextView tvPhotonumber;

    @BindView(R.id.ll_selectview)
    LinearLayout llSelectview;
    /**
     * Reused by the submit and by both place lookups. Every path that ends a request must dismiss
     * it, otherwise the spinner stays on screen.
     */
    private ProgressDialog proDialog;
    /**
     * Multipart upload endpoint used by uploadImg. The httpUrl field of its JSON reply becomes the
     * stored image address.
     */
    private String url = "https://app.service.example:13000/scfastdfs/fastdfs/upload/file/sample";
    private String imgString = "";
    /**
     * The camera writes every capture to this one file in mImagePath. onActivityResult re-encodes
     * it straight away into a new timestamped file, so the next capture can overwrite it without
     * losing the earlier photo.
     */
    private String filename = "checkimage.png";
    private File mImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    /**
     * Main-looper handler used only to post Glide loads into ivPhotoitem1.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by show05 and show06. Whichever place lookup answered last decides the list the next
     * dialog shows. show01 to show04 use local arrays of the same name that hide this field.
     */
    String[] items = null;
    HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
    Map<String, Object> map = new HashMap<String, Object>();

    /**
     * When F.showfilepath is empty, the photo counter is reset to "0" and the preview is reloaded
     * from that value.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (F.showfilepath.equals("")) {
            tvPhotonumber.setText("0");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(CheckyhdjActivity.this).load(F.showfilepath).into(ivPhotoitem1);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue created in onCreate so no further Volley requests are dispatched for
        // this screen.
        mQueue.stop();
    }

    @Override
    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle("隐患登记");
        setToolbarNavIcon(R.mipmap.back100);
        tvYhdj.setText("一般隐患");
        TextView tvrigth = new TextView(activity);
        tvrigth.setText("新增");
        tvrigth.setTextSize(20);
        tvrigth.setTextColor(Color.parseColor("#ffffff"));
        addToolbarRightFrame(tvrigth);
    }

    //图片地址集合
    private ArrayList<String> mDrawableList = new ArrayList<String>();
    //上传后得到的图片地址集合
    private List<String> imageurllist = Collections.synchronizedList(new ArrayList<String>());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind has to run right after setContentView, because every step below reads
        // or wires a bound view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yhdj);
        ButterKnife.bind(this);
        // 允许以 file:// Uri 调用相机
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // The adapter receives mDrawableList itself rather than a copy. Photos added in
        // onActivityResult and removed with a cell's delete button therefore change the very list
        // the submit uploads.
        gridadapter = new GridAdapter(this, mDrawableList);
        grid.setAdapter(gridadapter);
        filepath = "";
        handler = new Handler();
        // The queue must exist before any button that sends a request is wired below.
        mQueue = Volley.newRequestQueue(CheckyhdjActivity.this);
        MyOnclickLister listener = new MyOnclickLister();
        initial();
        // btnXz0 gets its own listener instance. MyOnclickLister holds no state, so it behaves
        // exactly like the shared one.
        btnXz0.setOnClickListener(new MyOnclickLister());
        btnXz1.setOnClickListener(listener);
        btnXz2.setOnClickListener(listener);
        btnXz3.setOnClickListener(listener);
        btnXz4.setOnClickListener(listener);
        btnXz5.setOnClickListener(listener);
        btnXz6.setOnClickListener(listener);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The submit checks, in order: a non-blank description, at least one photo, the level, the
        // first-level place and the weather. Each failed check shows a toast and stops. The type,
        // subtype, second-level place and source are sent even when blank.
        toolbarRightFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                完成新增
                if (projectitem.getText().toString().trim().equals("")) {
                    ToastUtil.show(CheckyhdjActivity.this, "请填写隐患描述信息");
                } else {
                    if (mDrawableList != null && mDrawableList.size() > 0) {
                        if (tvYhdj.getText().toString().trim().equals("")) {
                            ToastUtil.show(CheckyhdjActivity.this, "请选择隐患等级");
                        } else {
                            if (tvPlace.getText().toString().trim().equals("")) {
                                ToastUtil.show(CheckyhdjActivity.this, "请选择一级隐患地点");
                            } else {
                                if (tvWeather.getText().toString().trim().equals("")) {
                                    ToastUtil.show(CheckyhdjActivity.this, "请选择天气");
                                } else {
                                    // The dialog stays up until the submit response arrives, an
                                    // upload is found to have failed, or no URLs came back.
                                    proDialog = ProgressDialog.show(CheckyhdjActivity.this, "提示", "数据上传至NOTES中...");
                                    // A fresh entity is parsed from checkinit on every submit, so
                                    // values from an earlier failed attempt never carry over. The
                                    // template has exactly one checkitems entry, which is why
                                    // every item setter below uses get(0).
                                    gson = new Gson();
                                    checkListEntity = gson.fromJson(checkinit, CheckListEntity.class);
                                    checkListEntity.setWeather(tvWeather.getText().toString().trim());
                                    checkListEntity.setYhfrom(tvYhfrom.getText().toString().trim());
                                    checkListEntity.setWinks("张三");
                                    // When F.usernname is empty, a fixed guest label is sent as
                                    // the user name.
                                    if (F.usernname.equals("")) {
                                        checkListEntity.setUsername("游客");
                                    } else {
                                        checkListEntity.setUsername(F.usernname);
                                    }
                                    checkListEntity.setOpenimageurl("");
                                    checkListEntity.setDb(F.notesdatabase);
                                    checkListEntity.setCheckname("隐患登记");
                                    checkListEntity.setServer(F.notesserver);
                                    checkListEntity.setOu2(F.ou2);
                                    // rowcount 1 matches the single entry in checkitems.
                                    checkListEntity.setRowcount(1);
                                    checkListEntity.setAllapprove("0");
                                    checkListEntity.setPlace(tvPlace.getText().toString().trim());
                                    checkListEntity.setYhplaces(tvPlace1.getText().toString().trim());
                                    // The description is copied untrimmed into both projectitem
                                    // and distription, while the other text fields are trimmed.
                                    checkListEntity.getCheckitems().get(0).setProjectitem(projectitem.getText().toString());
                                    checkListEntity.getCheckitems().get(0).setDistription(projectitem.getText().toString());
                                    checkListEntity.getCheckitems().get(0).setId("1");
                                    checkListEntity.getCheckitems().get(0).setIsapprove("1");
                                    checkListEntity.getCheckitems().get(0).setYhlevel(tvYhdj.getText().toString().trim());
                                    checkListEntity.getCheckitems().get(0).setYhtype(tvYhtype.getText().toString().trim());
                                    checkListEntity.getCheckitems().get(0).setYhtypes(tvYhtype1.getText().toString().trim());

                                    // Answers from an earlier submit on this screen must not count
                                    // toward this one, because the polling below compares list
                                    // sizes only.
                                    imageurllist.clear();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Starts one asynchronous upload per photo, 500 ms
                                            // after the tap. Every call passes its index, which is
                                            // never -1 here, so each answer is appended to
                                            // imageurllist rather than written to openimageurl.
                                            for (int i = 0; i < mDrawableList.size(); i++) {
                                                // Each upload callback adds its URL to the list.
                                                uploadImg(i, mDrawableList.get(i).toString());
                                            }
                                        }
                                    }, 500);
                                    // 等待图片上传完成后再提交登记数据
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Waits until every photo's upload has answered.
                                            if (imageurllist.size() < mDrawableList.size()) {
                                                // The first check runs 10 s after the tap. While
                                                // fewer answers than photos have arrived, the check
                                                // re-posts itself every 500 ms.
                                                handler.postDelayed(this, 500);
                                                return;
                                            }
                                            // The else branch is reached only when no answers are
                                            // in the list, and it ends the submit with a generic
                                            // photo failure toast.
                                            if (imageurllist != null && imageurllist.size() > 0) {
                                                for (int i = 0; i < imageurllist.size(); i++) {
                                                    // An empty string is what uploadImg appends for a
                                                    // failed or unreadable upload. The first one found
                                                    // dismisses the dialog, names that list position in
                                                    // a toast and posts nothing.
                                                    if (imageurllist.get(i).equals("")) {
                                                        proDialog.dismiss();
                                                        ToastUtil.show(CheckyhdjActivity.this, "第" + (i + 1) + "张照片上传失败");
                                                        return;
                                                    }
                                                }

                                                // The URLs are joined with "----" in list order; for
                                                // example the entries u1, u2 and u3 give
                                                // "u1----u2----u3".
                                                String image = "";
                                                for (int i = 0; i < imageurllist.size(); i++) {
                                                    if (!imageurllist.get(i).equals("")) {
                                                        if (image.equals("")) {
                                                            image = imageurllist.get(i);
                                                        } else {
                                                            image += "----" + imageurllist.get(i);
                                                        }
                                                    }
                                                }
                                                checkListEntity.setImage(image);
                                                gson = new Gson();
                                                // The entity goes through Gson to a string and then
                                                // into a JSONObject, because JsonObjectRequest takes
                                                // its body as a JSONObject.
                                                String json = gson.toJson(checkListEntity);
                                                JSONObject jsonObject = null;
                                                try {
                                                    jsonObject = new JSONObject(json);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // Posts the filled entity to the create endpoint. A
                                                // reply goes to parseObject, and a network error
                                                // shows a toast. Both paths dismiss the progress
                                                // dialog first.
                                                JsonRequest<JSONObject> jr = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                                                        "https://app.service.example:13000/AchcSCYDKsServer/notes/notescreateDanger", jsonObject, new Response.Listener<JSONObject>() {
                                                    @Override
                                                    public void onResponse(JSONObject response) {
                                                        proDialog.dismiss();
                                                        parseObject(response.toString());
                                                    }
                                                }, new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        proDialog.dismiss();
                                                        ToastUtil.show(CheckyhdjActivity.this, "联网失败");
                                                    }
                                                }) {
                                                    @Override
                                                    public Map<String, String> getHeaders() {
                                                        HashMap<String, String> headers = new HashMap<String, String>();
                                                        headers.put("Accept", "application/json");
                                                        headers.put("Content-Type", "application/json; charset=UTF-8");
                                                        return headers;
                                                    }
                                                };
                                                // A 30-second timeout with zero retries, so a
                                                // request that timed out is not sent a second time.
                                                jr.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
                                                mQueue.add(jr);
                                            } else {
                                                proDialog.dismiss();
                                                ToastUtil.show(CheckyhdjActivity.this, "照片上传失败");
                                            }
                                        }
                                    }, 10000);
                                }
                            }
                        }
                    } else {
                        ToastUtil.show(CheckyhdjActivity.this, "请拍照上传隐患位置照片");
                    }
                }
            }
        });


        // Option 0 opens the gallery picker. Option 1 checks camera permission, then storage read
        // permission, requests the first one that is missing and returns. A grant then resumes
        // through onRequestPermissionsResult, which calls startCamera.
        btPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] items = {"相册", "相机"};
                new AlertDialog.Builder(CheckyhdjActivity.this).setTitle("选择图片来源").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0) {
                            //选择相片
                            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, IMAGE_RESULT_CODE);
                        } else {
                            //调用相机
                            //检查权限(NEED_PERMISSION)是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
                            if (ActivityCompat.checkSelfPermission(CheckyhdjActivity.this, Manifest.permission.CAMERA)
                                    != PackageManager.PERMISSION_GRANTED) {
                                //用户已经拒绝过一次，再次弹出权限申请对话框需要给用户一个解释
                                if (ActivityCompat.shouldShowRequestPermissionRationale(CheckyhdjActivity.this, Manifest.permission.CAMERA)) {
                                    // The rationale toast only adds an explanation; the permission
                                    // request below runs whether or not it is shown.
                                    Toast.makeText(CheckyhdjActivity.this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_SHORT).show();
                                }
                                //申请权限
                                ActivityCompat.requestPermissions(CheckyhdjActivity.this, new String[]{Manifest.permission.CAMERA},
                                        11003);

                                return;
                            } else if (ActivityCompat.checkSelfPermission(CheckyhdjActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                //用户已经拒绝过一次，再次弹出权限申请对话框需要给用户一个解释
                                if (ActivityCompat.shouldShowRequestPermissionRationale(CheckyhdjActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    Toast.makeText(CheckyhdjActivity.this, "请至权限中心打开本应用的文件读写权限", Toast.LENGTH_SHORT).show();
                                }
                                //申请权限
                                ActivityCompat.requestPermissions(CheckyhdjActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        11004);

                                return;
                            }

                            // Asks the camera app to write the full-size image to
                            // mImagePath/filename through a file Uri. The result comes back under
                            // PICK, and onActivityResult reads that same file.
                            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            File imageFile = new File(mImagePath, filename);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                            startActivityForResult(intent, PICK);
                        }
                    }
                }).create().show();
            }
        });

        // Opens ShowGridImageActivity for the last added photo, passing filepath through
        // F.showfilepath and setting F.phototype to "1".
        tvPhotonumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//文件的存储路径
                F.showfilepath = filepath;
                F.phototype = "1";
                intent = new Intent(CheckyhdjActivity.this, ShowGridImageActivity.class);
                startActivity(intent);
            }
        });
    }



    /**
     * Picks the source of the hazard. A tap writes the chosen entry straight into tv_yhfrom, and
     * the positive button only closes the dialog. -1 means nothing is preselected, and the which
     * >= 0 guard keeps the index inside items.
     */
    private void show() {
        AlertDialog.Builder ad = new AlertDialog.Builder(CheckyhdjActivity.this);
        ad.setTitle(getString(R.string.dialogtitle_4));
        final TextView tvResult = findViewById(R.id.tv_yhfrom);
        final String[] items = "岗位隐患排查----班组隐患排查----车间隐患排查----公司隐患排查----专项检查----重大活动和节假日检查----季节检查----其他".split("----");
        ad.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which >= 0) {
                    tvResult.setText(items[which]);
                }
            }
        });
        ad.setPositiveButton(getString(R.string.dialogbutton_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        ad.create().show();
    }

    /**
     * Weather choice among three fixed options, written into tv_weather on tap in the same way as
     * show().
     */
    private void show04() {
        AlertDialog.Builder ad = new AlertDialog.Builder(CheckyhdjActivity.this);
        ad.setTitle(getString(R.string.dialogtitle_5));
        final TextView tvResult = findViewById(R.id.tv_weather);
        final String[] items = {"晴", "雨", "雪"};
        ad.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which >= 0) {
                    tvResult.setText(items[which]);
                }
            }
        });
        ad.setPositiveButton(getString(R.string.dialogbutton_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        ad.create().show();
    }

    private void show05() {
        // First-level place dialog built from the items field. Choosing a place clears tv_place1,
        // because the second-level list belongs to the first-level place.
        AlertDialog.Builder ad = new AlertDialog.Builder(CheckyhdjActivity.this);
        ad.setTitle(getString(R.string.dialogtitle_6));
        final TextView tvResult = findViewById(R.id.tv_place);
        final TextView tvResult1 = findViewById(R.id.tv_place1);
        // items is the field filled by parseObject022; if the server returned a non-1 code, it
        // is null and the dialog has no entries.
        ad.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which >= 0) {
                    tvResult.setText(items[which]);
                    tvResult1.setText("");
                }
            }
        });
        ad.setPositiveButton(getString(R.string.dialogbutton_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        ad.create().show();
    }

    /**
     * Posts the database, server, view name and token to the first-level place endpoint. A reply
     * goes to parseObject022, which fills items and opens show05. A network error dismisses the
     * spinner and opens no dialog. The timeout is 10 s with one retry.
     */
    private void getplace() {
        Map<String, String> map = new HashMap<>();
        map.put("db", F.notesdatabase);
        map.put("server", F.notesserver);
        map.put("db_vw", "vw-StandardPlace");
        map.put("token", F.token);
        proDialog = ProgressDialog.show(CheckyhdjActivity.this, "", "...");
        JSONObject jsonObject = new JSONObject(map);
        JsonRequest<JSONObject> jr = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                "https://app.service.example:13000/AchcSCYDKsServer/notes/notesStandardPlace", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseObject022(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proDialog.dismiss();
                ToastUtil.show(CheckyhdjActivity.this, "联网失败");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        jr.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        mQueue.add(jr);
    }

    /**
     * Parses the reply into CheckPalceEntity. On success, items and list01 get one place name per
     * returned entry in server order; for example three entries give an items array of length 3.
     */
    private void parseObject022(String response) {
        Gson gson = new Gson();
        CheckPalceEntity checkPalceEntity = gson.fromJson(response, CheckPalceEntity.class);
        list01 = new ArrayList<>();
        // A code of 1 means success; any other code shows the server message and clears items,
        // yet show05 is still opened.
        if (checkPalceEntity.getCode() == 1) {
            items = new String[checkPalceEntity.getCheckitems().size()];
            for (int i = 0; i < checkPalceEntity.getCheckitems().size(); i++) {
                String ss = checkPalceEntity.getCheckitems().get(i).getPlace();
                list01.add(ss);
                items[i] = ss;
            }
        } else {
            ToastUtil.show(this, checkPalceEntity.getMsg());
            items = null;
        }
        proDialog.dismiss();
        show05();
    }

    /**
     * Second-level place dialog over the items that parseObject023 last filled. A tap writes the
     * chosen name into tv_place1.
     */
    private void show06() {
        AlertDialog.Builder ad = new AlertDialog.Builder(CheckyhdjActivity.this);
        ad.setTitle(getString(R.string.dialogtitle_6));
        final TextView tvResult = findViewById(R.id.tv_place1);
        ad.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which >= 0) {
                    tvResult.setText(items[which]);
                }
            }
        });
        ad.setPositiveButton(getString(R.string.dialogbutton_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        ad.create().show();
    }


    /**
     * Same request as getplace, with the current tv_place text added untrimmed as place, so the
     * second-level endpoint answers for that first-level place. The first-level place is not
     * checked for blank here.
     */
    private void getplace01() {
        Map<String, String> map = new HashMap<>();
        map.put("db", F.notesdatabase);
        map.put("server", F.notesserver);
        map.put("db_vw", "vw-StandardPlace");
        map.put("place", tvPlace.getText().toString());
        map.put("token", F.token);
        proDialog = ProgressDialog.show(CheckyhdjActivity.this, "", "...");
        JSONObject jsonObject = new JSONObject(map);
        JsonRequest<JSONObject> jr = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                "https://app.service.example:13000/AchcSCYDKsServer/notes/notesStandardPlaceSecond", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseObject023(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proDialog.dismiss();
                ToastUtil.show(CheckyhdjActivity.this, "联网失败");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        jr.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        mQueue.add(jr);
    }

    /**
     * Parses the second-level reply exactly as parseObject022 parses the first-level one, then
     * opens show06 over the refreshed items.
     */
    private void parseObject023(String response) {
        Gson gson = new Gson();
        CheckPalceEntity checkPalceEntity = gson.fromJson(response, CheckPalceEntity.class);
        list01 = new ArrayList<>();
        if (checkPalceEntity.getCode() == 1) {
            items = new String[checkPalceEntity.getCheckitems().size()];
            for (int i = 0; i < checkPalceEntity.getCheckitems().size(); i++) {
                String ss = checkPalceEntity.getCheckitems().get(i).getPlace();
                list01.add(ss);
                items[i] = ss;
            }
        } else {
            ToastUtil.show(this, checkPalceEntity.getMsg());
            // As in the first-level lookup, a failure clears items, so show06 opens with no
            // entries.
            items = null;
        }
        proDialog.dismiss();
        show06();
    }


    /**
     * Level choice among two fixed options, written into tv_yhdj on tap.
     */
    private void show01() {
        AlertDialog.Builder ad = new AlertDialog.Builder(CheckyhdjActivity.this);
        ad.setTitle(getString(R.string.dialogtitle_1));
        final TextView tvResult = findViewById(R.id.tv_yhdj);
        final String[] items = {"一般隐患", "重大隐患"};
        ad.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which >= 0) {
                    tvResult.setText(items[which]);
                }
            }
        });
        ad.setPositiveButton(getString(R.string.dialogbutton_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        ad.create().show();
    }

    /**
     * First-level type choice. Choosing a type clears tv_yhtype1, because the subtype list in
     * show03 depends on the type.
     */
    private void show02() {
        AlertDialog.Builder ad = new AlertDialog.Builder(CheckyhdjActivity.this);
        ad.setTitle(getString(R.string.dialogtitle_2));
        final TextView tvResult = findViewById(R.id.tv_yhtype);
        final TextView tvResult1 = findViewById(R.id.tv_yhtype1);
        final String[] items = {"基础管理", "现场管理"};
        ad.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which >= 0) {
                    tvResult.setText(items[which]);
                    tvResult1.setText("");
                }
            }
        });
        ad.setPositiveButton(getString(R.string.dialogbutton_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        ad.create().show();
    }

    /**
     * Picks the subtype list by an exact match on the first-level type text. Any other text gives
     * a single empty entry, so choosing it leaves tv_yhtype1 blank.
     */
    private void show03(String string) {
        AlertDialog.Builder ad = new AlertDialog.Builder(CheckyhdjActivity.this);
        ad.setTitle(getString(R.string.dialogtitle_3));
        final TextView tvResult = findViewById(R.id.tv_yhtype1);
        final String[] items;
        if (string.equals("基础管理")) {
            items = "资质证照----安全生产管理机构----安全规章制度----安全教育培训----安全投入----相关方面管理----重大危险源管理----个体防护装备----职业健康----应急管理----隐患排查治理----事故报告、调查和处理----其他基础管理".split("----");
        } else if (string.equals("现场管理")) {
            items = "作业场所----设备设施----防护、保险、信号等装置装备----原辅物料、产品----职业病危害----相关方作业----安全技能----个体防护----作业许可----其他现场管理".split("----");

        } else {
            items = new String[]{""};
        }
        ad.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which >= 0) {
                    tvResult.setText(items[which]);
                }
            }
        });
        ad.setPositiveButton(getString(R.string.dialogbutton_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        ad.create().show();
    }

    /**
     * Same capture intent as the dialog's camera branch, without the permission checks. It is
     * called from onRequestPermissionsResult once a requested permission is granted.
     */
    private void startCamera() {
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mImagePath, filename)));
        startActivityForResult(intent, PICK);
    }

    /**
     * Runs the same camera-then-storage permission check as the photo dialogs, with the same
     * request codes 11003 and 11004. With both permissions held, it starts CaptureActivity under
     * request code 11002.
     */
    private void startQrCode() {
        //检查权限(NEED_PERMISSION)是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            //用户已经拒绝过一次，再次弹出权限申请对话框需要给用户一个解释
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_SHORT).show();
            }
            //申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    11003);

            return;
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //用户已经拒绝过一次，再次弹出权限申请对话框需要给用户一个解释
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "请至权限中心打开本应用的文件读写权限", Toast.LENGTH_SHORT).show();
            }
            //申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    11004);

            return;
        }
        //有权限，直接开启扫码activity
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, 11002);
    }

    /**
     * Turns a returned photo into a grid entry. Both sources set filepath and F.showfilepath, set
     * the counter to "1", load the preview and append the path to mDrawableList.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK:
                if (resultCode == RESULT_OK) {
                    // Reads the file the camera wrote through EXTRA_OUTPUT, scales it to 640 px
                    // wide, and writes it under a new timestamped name.
                    Bitmap bitmap = BitmapFactory.decodeFile(mImagePath + "/" + filename);
                    bitmap = ResizeBitmap(bitmap, 640);
                    verifyStoragePermissions(this);
                    File file = compressImage(bitmap);
                    // Also covers the case where compressImage returned null before recycling the
                    // bitmap. After a successful write the bitmap is already recycled, and
                    // recycleBitmap skips recycled bitmaps.
                    recycleBitmap(bitmap);
                    if (file == null) {
                        ToastUtil.show(this, "照片保存失败");
                        break;
                    }

                    // The chained assignment keeps filepath and F.showfilepath pointing at the new
                    // file.
                    F.showfilepath = filepath = file.toString();
                    tvPhotonumber.setText("1");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(CheckyhdjActivity.this).load(F.showfilepath).into(ivPhotoitem1);
                        }
                    });
                    mDrawableList.add(filepath);
                    // Passes the same list object back to the adapter and asks the grid to redraw,
                    // which adds a cell for the new photo.
                    gridadapter.notifyDataSetChanged(mDrawableList);
                }

                break;
            // For the gallery, the file path is read from the MediaStore DATA column of the
            // returned Uri, on the cursor's first row.
            case IMAGE_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    data.getStringArrayListExtra("select_result");
                    filepath = data.getData().getPath();
                    PhotoUtils.getBitmapFromUri(uri, this);
//从相册里面取相片的路径
                    Cursor cursor = this.managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
//获得用户选择的图片的索引值
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
//将光标移至开头
                    cursor.moveToFirst();
                    F.showfilepath = filepath = cursor.getString(column_index);
                    tvPhotonumber.setText("1");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(CheckyhdjActivity.this).load(F.showfilepath).into(ivPhotoitem1);
                        }
                    });
                    mDrawableList.add(filepath);
                    gridadapter.notifyDataSetChanged(mDrawableList);
                }
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        switch (requestCode) {
            // Both codes go on to the camera capture that asked for them on grant.
            case 11003:
                // Each request asks for one permission, so only the first result is checked.
                if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    startCamera();
                } else {
                    Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
                }
                break;
            case 11004:
                if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    startCamera();
                } else {
                    Toast.makeText(this, "请至权限中心打开本应用的文件读写权限", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Routes the choice buttons by view id. btn_xz3 needs a first-level type first. btn_xz5 and
     * btn_xz6 fetch their list from the server before their dialog opens.
     */
    public class MyOnclickLister implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_xz0:
                    show();
                    break;
                case R.id.btn_xz1:
                    show01();
                    break;
                case R.id.btn_xz2:
                    show02();
                    break;
                case R.id.btn_xz3:
                    if (tvYhtype.getText().toString().trim().equals("")) {
                        ToastUtil.show(CheckyhdjActivity.this, "请先选择一级隐患类型");
                    } else {
                        show03(tvYhtype.getText().toString());
                    }
                    break;
                case R.id.btn_xz4:
                    show04();
                    break;
                case R.id.btn_xz5:
                    getplace();
                    break;
                case R.id.btn_xz6:
                    getplace01();
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    /**
     * Shows one cell per photo path plus a trailing add cell. Its list is the activity's
     * mDrawableList, so cell deletions reach the submit directly.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;
        private int maxImages = 9;
        LinearLayout.LayoutParams params;
        private ArrayList<String> mDrawableList = new ArrayList<String>();

        public GridAdapter(Context context, ArrayList<String> list) {
            mDrawableList = list;
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
        }

        /**
         * Swaps in the given list reference and then triggers the normal BaseAdapter refresh.
         */
        public void notifyDataSetChanged(ArrayList<String> list) {
            mDrawableList = list;
            notifyDataSetChanged();
        }

        public int getMaxImages() {
            return maxImages;
        }

        public void setMaxImages(int maxImages) {
            this.maxImages = maxImages;
        }

        /**
         * With maxImages 9: no photos gives 1 cell (the add cell), 8 photos give 9 cells, and 9
         * photos give 10, which is over the limit, so 9 cells are returned with no add cell.
         */
        @Override
        public int getCount() {
            // 末尾多出一格用于添加图片，达到上限时不再显示
            int result = 1;

            if (mDrawableList != null) {
                result = mDrawableList.size() + 1;
            }

            // Past maxImages photos the add cell is hidden, so no more photos can be added from the
            // grid; btPhoto still adds them.
            if (result > maxImages) {
                return mDrawableList.size();
            } else {
                return result;
            }
        }

        @Override
        public Object getItem(int position) {
            return mDrawableList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses cell views through the ItemViewTag kept in the view's tag. Positions below the
         * list size show a photo with its delete button, and the last position shows the add
         * button.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ItemViewTag viewTag;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.gridview_item, null);
                viewTag = new ItemViewTag(convertView.findViewById(R.id.grid_icon),
                        convertView.findViewById(R.id.bt_del));
                convertView.setTag(viewTag);
            } else {
                viewTag = (ItemViewTag) convertView.getTag();
            }
            if (mDrawableList != null && position < mDrawableList.size()) {
                File file = new File(mDrawableList.get(position));
                Glide.with(CheckyhdjActivity.this).load(file).into(viewTag.mIcon);
                // Listeners are replaced on every bind, because a reused view still carries the
                // listener from the position it showed before.
                viewTag.mIcon.setOnClickListener(null);
                viewTag.mIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        F.showfilepath = mDrawableList.get(position);
                        F.phototype = "1";
                        intent = new Intent(CheckyhdjActivity.this, ShowGridImageActivity.class);
                        startActivity(intent);
                    }
                });
                viewTag.btdel.setVisibility(View.VISIBLE);
                viewTag.btdel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured at bind time. The refresh that follows
                        // rebinds every cell, so later cells pick up their shifted positions.
                        mDrawableList.remove(position);
                        notifyDataSetChanged();
                    }
                });
            } else {
                // The add cell shows the btn_photo drawable stretched with FIT_XY. Its tap opens
                // the same gallery-or-camera dialog as btPhoto.
                Glide.with(CheckyhdjActivity.this).load(R.drawable.btn_photo).into(viewTag.mIcon);
                viewTag.mIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                viewTag.mIcon.setOnClickListener(null);
                viewTag.mIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] items = {"相册", "相机"};
                        new AlertDialog.Builder(CheckyhdjActivity.this).setTitle("选择图片来源").setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (i == 0) {
                                    //选择相片
                                    intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(intent, IMAGE_RESULT_CODE);
                                } else {
                                    //调用相机
                                    //检查权限(NEED_PERMISSION)是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
                                    if (ActivityCompat.checkSelfPermission(CheckyhdjActivity.this, Manifest.permission.CAMERA)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        //用户已经拒绝过一次，再次弹出权限申请对话框需要给用户一个解释
                                        if (ActivityCompat.shouldShowRequestPermissionRationale(CheckyhdjActivity.this, Manifest.permission.CAMERA)) {
                                            Toast.makeText(CheckyhdjActivity.this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_SHORT).show();
                                        }
                                        //申请权限
                                        ActivityCompat.requestPermissions(CheckyhdjActivity.this, new String[]{Manifest.permission.CAMERA},
                                                11003);

                                        return;
                                    } else if (ActivityCompat.checkSelfPermission(CheckyhdjActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        //用户已经拒绝过一次，再次弹出权限申请对话框需要给用户一个解释
                                        if (ActivityCompat.shouldShowRequestPermissionRationale(CheckyhdjActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                            Toast.makeText(CheckyhdjActivity.this, "请至权限中心打开本应用的文件读写权限", Toast.LENGTH_SHORT).show();
                                        }
                                        //申请权限
                                        ActivityCompat.requestPermissions(CheckyhdjActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                                11004);

                                        return;
                                    }

                                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    File imageFile = new File(mImagePath, filename);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                                    startActivityForResult(intent, PICK);
                                }
                            }
                        }).create().show();
                    }
                });
                // The add cell has nothing to delete, so its delete button is hidden.
                viewTag.btdel.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Holds a cell's image and delete button so getView does not look them up again on reuse.
         */
        class ItemViewTag {
            protected ImageView mIcon;
            protected Button btdel;

            public ItemViewTag(ImageView icon, Button delete) {
                this.mIcon = icon;
                this.btdel = delete;
            }
        }
    }

    public void uploadImg(final Integer index, final String filePath) {
        OkHttpClient client = new OkHttpClient.
                Builder().
                connectTimeout(2, TimeUnit.SECONDS).
                readTimeout(2, TimeUnit.SECONDS).
                build();

        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(filePath);

        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        requestBody.addFormDataPart("file", file.getName(), body);

        RequestBody requestBody1 = requestBody.build();
        Request request = new Request.Builder().url(url).post(requestBody1).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request records an empty string, which the submit polling counts as an
                // answer and then reports as a failed photo.
                String imgurl = "";
                if (index == -1) {
                    checkListEntity.setOpenimageurl(imgurl);
                } else {
                    imageurllist.add(imgurl);
                }
                Log.d(TAG, "onResponse: " + e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                //response为服务端返回值
                String ret = response.body().string();
                Log.d(TAG, "onResponse: " + ret);
                // A reply that is no JSON or has no httpUrl counts as a failed upload ("").
                String imgurl = "";
                try {
                    ImageResultEntity imageResultEntity = new Gson().fromJson(ret, ImageResultEntity.class);
                    imgurl = "http://" + imageResultEntity.getHttpUrl().toString();
                } catch (RuntimeException e) {
                    Log.d(TAG, "onResponse: " + e);
                }
                if (index == -1) {
                    checkListEntity.setOpenimageurl(imgurl);
                } else {
                    imageurllist.add(imgurl);
                }
            }
        });
    }

    ////////////////////////////////////////////////////////
    ////////////图片处理 start
    ////////////////////////////////////////////////////////

    /**
     * 按指定宽度等比缩放bitmap，并回收原图
     */
    public static Bitmap ResizeBitmap(Bitmap bitmap, int newWidth) {
        // Scales to newWidth while keeping the aspect ratio, with the target height truncated to
        // an int. For example, 3000x4000 at 640 gives scaleWidth 0.21333 and a target height of
        // 853 (from 853.33), so scaleHeight is 853/4000 = 0.21325. The input bitmap is recycled
        // here.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = ((int) ((float) height / width * newWidth)) / (float) height;
        //调用Matrix对裁剪宽高进行处理
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();//回收图片内存
        }
        return newBitmap;
    }

    /**
     * 压缩bitmap, 不改变宽高, 改变质量
     * 图片压缩
     *
     * @param bitmap
     * @return
     */
    public static File compressImage(Bitmap bitmap) {
        // Encodes as PNG first. While the output is over 500 KB by integer division (513024 bytes
        // or more), it re-encodes as JPEG at 90, 80 and so on. For example, a 513023-byte PNG
        // counts as 500 KB and is kept as PNG.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);
        while (baos.toByteArray().length / 1024 > 500) {
            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String filename = format.format(date);
        // Written to the root of external storage, named by the current time to the second with
        // the yyyyMMddHHmmss pattern.
        File file = new File(Environment.getExternalStorageDirectory(), filename + ".png");
        // A file that could not be written is no photo: null is returned.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write returns null before the recycle below, so the caller still has to
            // recycle the bitmap.
            return null;
        }

        recycleBitmap(bitmap);

        return file;
    }

    /**
     * 回收bitmap 不为null且未回收时才回收
     *
     * @param bitmaps
     */
    public static void recycleBitmap(Bitmap... bitmaps) {
        // Accepts any number of bitmaps and skips nulls and bitmaps that are already recycled, so
        // calling it twice on the same bitmap does no harm.
        if (bitmaps == null) {
            return;
        }
        for (Bitmap bm : bitmaps) {
            if (null != bm && !bm.isRecycled()) {
                bm.recycle();
            }
        }
    }

    /**
     * 申请sd卡的读写权限
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Only starts the request when write access is missing. It returns at once, without
        // waiting for the user's answer.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /*
     * bitmap转为Base64字符串
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // JPEG at quality 100, encoded with Base64.DEFAULT, which inserts line breaks. A null
        // bitmap or an IOException gives null.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    ////////////////////////////////////////////////////////
    ////////////图片处理 end
    ////////////////////////////////////////////////////////

    private Gson gson;
    /**
     * Filled on the main thread during the submit. The upload callbacks write to it only when
     * called with index -1.
     */
    private CheckListEntity checkListEntity;
    private CheckListEntity.CheckitemsBean checkitemsBean;

    /**
     * Code 1 shows the server message with the record number, and the activity finishes either on
     * OK or 2 s later through the handler. Any other code shows the message in a toast and keeps
     * the form open for another try.
     */
    private void parseObject(String response) {
        CheckListResultEntity checkListResultEntity = new Gson().fromJson(response, CheckListResultEntity.class);
        if (checkListResultEntity.getCode() == 1) {
            AlertDialog.Builder ab = new AlertDialog.Builder(CheckyhdjActivity.this);
            ab.setTitle("提示");
            ab.setMessage(checkListResultEntity.getMsg() + ", 产生的notes单号为：" + checkListResultEntity.getFrmno());
            ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            ab.create().show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);
        } else {
            ToastUtil.show(CheckyhdjActivity.this, checkListResultEntity.getMsg());
        }
    }

    /**
     * Template parsed into a new CheckListEntity on each submit. Its single checkitems entry is
     * the one the submit fills through get(0), and every field it does not set keeps its empty
     * value from here.
     */
    String checkinit = "{\n" +
            "    \"checkdept\": \"\",\n" +
            "    \"checkitems\": [\n" +
            "        {\n" +
            "            \"id\": \"1\",\n" +
            "            \"projectitem\": \"\",\n" +
            "            \"yhlevel\": \"\",\n" +
            "            \"yhtype\": \"\",\n" +
            "            \"yhtypes\": \"\",\n" +
            "            \"place\": \"\",\n" +
            "            \"yhplaces\": \"\",\n" +
            "\t\t\t \"isapprove\": \"\",\n" +
            "            \"imageurl\": \"\"\n" +
            "        }\n" +
            "    ],\n" +
            "    \"checkname\": \"\",\n" +
            "    \"checkpl\": \"\",\n" +
            "    \"rowcount\": 1,\n" +
            "    \"yhfrom\": \"\",\n" +
            "\t\"server\":\"\",\n" +
            "\t\"winks\": \"\",\n" +
            "\t\"weather\":\"\",\n" +
            "\t\"db\":\"\",\n" +
            "\t\"image\":\"\",\n" +
            "\t\"openimageurl\":\"\"\n" +
            "}";
}
