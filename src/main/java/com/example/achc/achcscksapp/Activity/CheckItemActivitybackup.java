/*
 * Runs an on-site inspection screen. It loads a checklist from a server, lets the user mark each
 * item as passing or failing, write a failure description and attach one photo per item, then
 * uploads the photos and posts the completed checklist. httppostdata fills checkListEntity, and
 * MyAdapter shows its items and writes each user choice back into it. The two maps hashMap (photo
 * paths) and discripMap (description texts) keep per-row state that survives row recycling.
 * Pressing the toolbar upload button validates the items and starts one asynchronous upload per
 * photo, whose callbacks store URLs into the entity. After a fixed delay the URLs are checked and
 * the entity is posted as JSON.
 */
package com.example.achc.achcscksapp.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.example.achc.achcscksapp.R;
import com.example.achc.achcscksapp.entity.CheckListEntity;
import com.example.achc.achcscksapp.entity.CheckListResultEntity;
import com.example.achc.achcscksapp.entity.ImageResultEntity;
import com.example.achc.achcscksapp.utils.F;
import com.example.achc.achcscksapp.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.zxing.activity.CaptureActivity;
import com.google.zxing.util.Constant;
import com.google.zxing.util.PhotoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckItemActivitybackup extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "CheckItemActivity";

    /**
     * Stays null until the load reply arrives. It is the single model read by the adapter and sent
     * as the upload payload. The radio, text and photo handlers write into it, and so do the
     * OkHttp upload callbacks.
     */
    private CheckListEntity checkListEntity;

    Button scanbtn;

    ListView tvSelview;

    Toolbar toolbar;
    FrameLayout toolbarRightFrame;
    TextView toolbarTitle;

    /**
     * Holds the body of the load request. It is kept as a field so parseObjectNew can copy the
     * same four values into the loaded entity, which then carries them in the later create
     * request.
     */
    Map<String,Object> map;

    private MyAdapter adapter;

    ImageButton back;
    private ProgressDialog proDialog;
    private Handler handler;
    private RequestQueue requestQueue;
    private Intent intent;

    /**
     * Request codes for onActivityResult: 2 marks a gallery pick and 1 marks a camera capture.
     */
    private final int IMAGE_RESULT_CODE = 2;
    private final int PICK = 1;

    LinearLayout tvSelect;

    /**
     * Multipart endpoint used by uploadImg for the site photo and for every item photo.
     */
    private String url = "https://files.inspect.example:13000/scfastdfs/fastdfs/upload/file/sample";

    private String imgString = "";


    /**
     * Maps an item's list position to the local path of its photo. A present key makes the row
     * show "1", makes that photo required to upload, and decides which items get checked for an
     * image URL.
     */
    HashMap<Integer, String> hashMap = new HashMap<>();
    /**
     * Maps an item's list position to its description text. It outlives recycled row views, so
     * getView restores each row's text from here.
     */
    HashMap<Integer, String> discripMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checkitem);
        ButterKnife.bind(this);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // The queue must exist before httppostdata, which adds the load request to it straight
        // away.
        requestQueue = Volley.newRequestQueue(this);
        httppostdata();

        scanbtn.setOnClickListener(new MyOnClickLister());
        // The scan button and its container are hidden, so the QR path through MyOnClickLister is
        // reachable only if these are shown again.
        scanbtn.setVisibility(View.GONE);
        tvSelect.setVisibility(View.GONE);


        handler = new Handler();
        // The adapter is attached before any data arrives, and getCount reports 0 until a loaded
        // entity with code 1 exists.
        adapter = new MyAdapter();
        tvSelview.setAdapter(adapter);

        initial();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Upload runs in stages, and each stage returns early with a toast: every item must be
        // answered, every failing item needs a photo, the overall flag and payload fields are set,
        // then the uploads start.
        toolbarRightFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is checked before the checklist has loaded.
                if (checkListEntity == null || checkListEntity.getCode() != 1) {
                    ToastUtil.show(CheckItemActivitybackup.this, "有项目未检查完成，请检查完成再上传");
                    return;
                }
                // An item counts as unanswered when isapprove is null or empty, so one untouched
                // row blocks the whole upload.
                for (int i = 0; i < checkListEntity.getCheckitems().size(); i++) {
                    if (checkListEntity.getCheckitems().get(i).getIsapprove() == null) {
                        ToastUtil.show(CheckItemActivitybackup.this, "有项目未检查完成，请检查完成再上传");
                        return;
                    }else if(checkListEntity.getCheckitems().get(i).getIsapprove().equals("")){
                        ToastUtil.show(CheckItemActivitybackup.this, "有项目未检查完成，请检查完成再上传");
                        return;
                    }
                }

                // "1" is the failing value written by the radio listener. Each failing position
                // must have an entry in hashMap; for example, items 0 and 2 failing with only key
                // 0 stored stops here.
                for (int m = 0; m < checkListEntity.getCheckitems().size(); m++) {
                    if(checkListEntity.getCheckitems().get(m).getIsapprove().equals("1")){
                        if(hashMap.get(m)==null){
                            ToastUtil.show(CheckItemActivitybackup.this, "有不合格项目未拍照，请拍照上传");
                            return;
                        }
                    }
                }

                // The overall flag starts as "1" and turns "0" as soon as one item is "1". Values
                // {"0","0"} give "1", and {"0","1"} give "0".
                checkListEntity.setAllapprove("1");

                for (int n = 0; n < checkListEntity.getCheckitems().size(); n++) {
                    if(checkListEntity.getCheckitems().get(n).getIsapprove().equals("1")){
                        checkListEntity.setAllapprove("0");
                        break;
                    }
                }

                // The dialog stays open until the delayed check, the create request, or
                // parseObject dismisses it.
                proDialog = ProgressDialog.show(CheckItemActivitybackup.this, "提示", "数据上传至NOTES中...");

                // Only failing items keep a description; passing items are sent with an empty one.
                for (int j = 0; j < checkListEntity.getCheckitems().size(); j++) {
                    if(!checkListEntity.getCheckitems().get(j).getIsapprove().equals("1")){
                        checkListEntity.getCheckitems().get(j).setDistription("");
                    }
                }
                checkListEntity.setWeather("晴");
                checkListEntity.setUsername(F.usernname);
                // Cleared before the site-photo upload, so the delayed check can tell whether that
                // upload succeeded in this attempt.
                checkListEntity.setOpenimageurl("");
                // Position -1 tells uploadImg to store the returned URL in openimageurl instead of
                // in an item.
                uploadImg(-1,F.checklocalfilepath);

                // The photo positions are copied into an array first, then each position and its
                // path are handed to uploadImg.
                Object[] keys = new Object[hashMap.size()];

                Integer keyIndex = 0;
                for (Object key : hashMap.keySet()) {
                    keys[keyIndex] = key;
                    keyIndex++;
                }


                for (int i = 0; i < keys.length; i++) {
                    // Each upload callback writes its URL straight into the entity.
                    uploadImg( (Integer) keys[i],hashMap.get(keys[i]).toString());
                }


                // uploads run asynchronously; results are checked after a fixed delay
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The check runs in a fixed order: the site photo URL first, then the URL
                        // of each item that has a local photo. The first empty value dismisses the
                        // dialog and lets the user press upload again.
                        if(checkListEntity.getOpenimageurl().trim().equals("")){
                            proDialog.dismiss();
                            ToastUtil.show(CheckItemActivitybackup.this, "拍摄地点照片上传失败，请重新点击上传操作");
                            return;
                        }
                        // Items without an entry in hashMap are skipped, so only photographed
                        // items must have a non-empty imageurl.
                        for (int j = 0; j < checkListEntity.getCheckitems().size(); j++) {
                            if(hashMap.get(j)!=null){
                                if(checkListEntity.getCheckitems().get(j).getImageurl().toString().trim().equals("")){
                                    proDialog.dismiss();
                                    ToastUtil.show(CheckItemActivitybackup.this, "有照片上传失败，请重新点击上传操作");
                                    return;
                                }
                            }
                        }




                        // The entity is serialized with Gson and reparsed into a JSONObject,
                        // because JsonObjectRequest takes a JSONObject body.
                        String params = new Gson().toJson(checkListEntity);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(params);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JsonRequest jsonRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, "https://files.inspect.example:13000/NotesServer/notes/notescreate", jsonObject, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // The reply is handled by parseObject, which shows the result and
                                // closes the screen.
                                parseObject(response.toString());

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                proDialog.dismiss();
                                ToastUtil.show(CheckItemActivitybackup.this, "联网失败");
                            }

                        }) {
                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> headers = new HashMap<String, String>();//这里是设置请求头
                                headers.put("Accept", "application/json");
                                headers.put("Content-Type", "application/json; charset=UTF-8");
                                return headers;
                            }

                        };
                        // A timeout of 10 seconds, one retry and a backoff multiplier of 1 give at
                        // most two attempts, each allowed 10 seconds.
                        jsonRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(10), 1, 1f));
                        requestQueue.add(jsonRequest);
                    }
                }, 6000);
            }
        });

    }


    /**
     * Sends one file as the multipart field "file" and records the outcome in checkListEntity. A
     * position of -1 writes openimageurl; any other value writes the imageurl of that item. Both
     * the failure and the success path write a value, so every finished call leaves either a URL
     * or "".
     */
    public void uploadImg(final Integer position, String path) {

        OkHttpClient client = new OkHttpClient.Builder()
                .build();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);



        File file = new File(path);
        RequestBody bodyImg = RequestBody.create(MediaType.parse("image/*"), file);
        builder.addFormDataPart("file", file.getName(), bodyImg);
        MultipartBody multipartBody = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(multipartBody).build();
        // enqueue returns at once and OkHttp calls back on a background thread. The writes below
        // are read by the delayed check on the main thread, so they count only if they land before
        // the 6-second delay ends.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // On a network failure an empty URL is stored, which the delayed check reports as
                // a failed upload.
                String imgurl="";
                if(position==-1){
                    checkListEntity.setOpenimageurl(imgurl);
                }else {
                    checkListEntity.getCheckitems().get(position).setImageurl(imgurl);
                }
//图片上传失败，请保持网络连接稳定
                Log.d(TAG, "onResponse: " + e);
            }

            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException
//上传图片成功，返回图片信息，如果为一个json也可以直接用gson调用fromJson
            {
                final String responsestring = response.body().string();
                Log.d(TAG, "onResponse: " + responsestring);
                // A reply that is no JSON or has no httpUrl counts as a failed upload ("").
                String imgurl = "";
                try {
                    ImageResultEntity imageResultEntity = new Gson().fromJson(responsestring, ImageResultEntity.class);
                    imgurl = "http://" + imageResultEntity.getHttpUrl().toString();
                } catch (RuntimeException e) {
                    Log.d(TAG, "onResponse: " + e);
                }
                if(position==-1){
                    checkListEntity.setOpenimageurl(imgurl);
                }else {
                    checkListEntity.getCheckitems().get(position).setImageurl(imgurl);
                }
            }
        });
    }


    /**
     * Asks for permissions one at a time. Camera is requested first with code 11003, then storage
     * read with code 11004. Only when both are granted does it open the scanner.
     * onRequestPermissionsResult calls this method again after each grant, so the chain moves on
     * to the next missing permission.
     */
    private void startQrCode() {

        if (ActivityCompat.checkSelfPermission(this,

                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 申请权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)) {
                Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 11003);

        }else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE )
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "请至权限中心打开本应用的文件读写权限", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 11004);

        }
        else {


            Intent intent = new Intent(this, CaptureActivity.class);
            // Sets a flag read by the scanner library before the scanner is started.
            Constant.showalbum = 8;
            startActivityForResult(intent, 11002);

        }

    }

    /**
     * Dispatches on request code. Both photo cases store the path under F.position and use
     * F.holder to update the row that started the pick; both were set in the photo button handler.
     * The scan case reads its result but keeps nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMAGE_RESULT_CODE:
                if(resultCode == RESULT_OK){

                    // The gallery returns a content URI. Its real file path is read from the
                    // MediaStore DATA column, because uploadImg builds a File from that path.
                    Uri uri = data.getData();
                    filepath = data.getData().getPath();
                    PhotoUtils.getBitmapFromUri(uri, this);
                    Cursor cursor = managedQuery(uri,                           //查询所选图片的路径
                            new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    filepath = cursor.getString(column_index);                        //获得图片的路径
                    hashMap.put(F.position,filepath);

                    // F.holder is the row that opened the picker. Its counter shows "1" right
                    // away, without waiting for a list refresh.
                    MyAdapter.Holder holder = (MyAdapter.Holder) F.holder;
                    holder.photonumber.setText("1");

                }


                break;
            case PICK:
                if (resultCode == RESULT_OK) {
                    // The camera wrote to the fixed file mImagePath/filename passed as
                    // EXTRA_OUTPUT. It is read back, scaled to 640 px wide and recompressed into a
                    // new file.
                    Bitmap map = BitmapFactory.decodeFile(mImagePath + "/" + filename);
                    Bitmap bitmap = ResizeBitmap(map , 640 );//压缩

                    verifyStoragePermissions(this);

                    File file =  compressImage(bitmap);
                    // ResizeBitmap already recycled map, and compressImage recycled bitmap when it
                    // succeeded. recycleBitmap skips recycled bitmaps, so this call only frees
                    // bitmap when compressImage failed.
                    recycleBitmap(bitmap,map);
                    if (file == null) {
                        ToastUtil.show(this, "照片保存失败");
                        break;
                    }
                    filepath = file.toString();
                    hashMap.put(F.position,filepath);


                    MyAdapter.Holder holder = (MyAdapter.Holder) F.holder;
                    holder.photonumber.setText("1");

                }
                break;
            case 11002:
                if (resultCode == RESULT_OK) {
                    // The scan result is read from the extras and not stored anywhere.
                    data.getExtras().getString("qr_scan_result");
                }
                break;

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue so pending load or create requests are not delivered after the activity
        // is gone.
        requestQueue.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The photo removal runs only when F.showfilepath is empty. In that case it deletes the
        // photo at F.mapkey, copies the row's current description into that item, and resets
        // F.mapkey to -1 so the removal happens only once.
        if(!F.showfilepath.equals("")){

            }else {
                if (hashMap.get(F.mapkey)!=null){
                    hashMap.remove(F.mapkey);
                    MyAdapter.Holder holder = (MyAdapter.Holder) F.holder;
                    checkListEntity.getCheckitems().get((Integer) F.mapkey).setDistription( holder.distription.getText().toString());
                    F.mapkey=-1;
                    holder.photonumber.setText("0");
                }

            }
        }


    /**
     * Sets up the toolbar and puts an "上传" text view into its right frame. That frame is the
     * upload button whose click handler is attached in onCreate.
     */
    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle("现场检查");
        setToolbarNavIcon(R.mipmap.back100);
        TextView textView = new TextView(activity);
        textView.setText("上传");
        textView.setTextSize(20);
        textView.setTextColor(Color.parseColor("#ffffff"));
        addToolbarRightFrame(textView);
    }



    /**
     * Handles only codes 11003 and 11004 from startQrCode. The adapter's camera request uses code
     * 100, so granting it here starts nothing, and the user has to choose the camera again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11003) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startQrCode();

            } else {

                Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
            }


        }else if (requestCode == 11004 ){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                startQrCode();
            } else {
                Toast.makeText(this, "请至权限中心打开本应用的文件读写权限", Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Posts db, db_vw, key and server from F as JSON to the checklist endpoint. A reply goes to
     * parseObjectNew. A network error only dismisses the dialog and shows a warning, which leaves
     * checkListEntity null.
     */
    public void httppostdata() {

        proDialog = ProgressDialog.show(this, "提示", "数据加载中...");

        map = new HashMap<>();
        map.put("db", F.db_database);
        map.put("db_vw", F.db_vw);
        map.put("key", F.key);
        map.put("server", F.db_server);


        JSONObject jsonObject = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(com.android.volley.Request.Method.POST, "https://files.inspect.example:13000/NotesServer/notes/notesreceiveKs", jsonObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                parseObjectNew(response.toString());
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proDialog.dismiss();
                        ToastUtil.show(CheckItemActivitybackup.this, getString(R.string.ty_warning1));
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();//这里是设置请求头
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);

    }


    /**
     * Replaces checkListEntity with the parsed reply. On code 1 it copies the request values into
     * it. In both cases the dialog is dismissed and the server message is shown.
     */
    private void parseObjectNew(String string) {
        Gson gson = new Gson();
        checkListEntity = gson.fromJson(string, CheckListEntity.class);

        if (checkListEntity.getCode() == 1) {
            ToastUtil.show(CheckItemActivitybackup.this, checkListEntity.getMsg());
            checkListEntity.setDb(map.get("db").toString());
            checkListEntity.setDb_vw(map.get("db_vw").toString());
            checkListEntity.setKey(map.get("key").toString());
            checkListEntity.setServer(map.get("server").toString());

            proDialog.dismiss();
        } else {
            proDialog.dismiss();
            ToastUtil.show(CheckItemActivitybackup.this, checkListEntity.getMsg());
        }
            // Runs for both codes. getCount returns 0 when the code is not 1, so a rejected load
            // shows an empty list.
            adapter.setData(checkListEntity.getCheckitems());
            adapter.notifyDataSetChanged();

    }

    /**
     * Code 1 means the checklist was created. A dialog shows the message and the returned form
     * number, and the screen closes on OK or after 2 seconds, whichever comes first. Any other
     * code leaves the screen open with the server message.
     */
    private void parseObject(String string) {
        Gson gson = new Gson();
        final CheckListResultEntity checkListResultEntity = gson.fromJson(string, CheckListResultEntity.class);

        if (checkListResultEntity.getCode() == 1) {
            proDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage(checkListResultEntity.getMsg() + ", 产生的notes单号为：" + checkListResultEntity.getFrmno());
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                   finish();
                }
            });
            builder.create().show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);
        } else {
            proDialog.dismiss();
            ToastUtil.show(CheckItemActivitybackup.this, checkListResultEntity.getMsg());
        }
    }


    /**
     * Binds one row per checklist item. Every user action writes through to checkListEntity,
     * hashMap and discripMap by list position. Because row views are recycled, each getView call
     * rebinds tags, listeners and text from those stores, not from the view's old state.
     */
    private class MyAdapter extends BaseAdapter implements View.OnClickListener {
        List<CheckListEntity.CheckitemsBean> entrusts;
        /**
         * Position of the description field last touched. getView gives that row focus again after
         * a rebind, and -1 means none.
         */
        private int index = -1;

        public void setData(List<CheckListEntity.CheckitemsBean> data) {
            entrusts = data;
            notifyDataSetChanged();
           }

        @Override
        public int getCount() {

            // The count comes from checkListEntity, not from entrusts, so a reply with code 1 is
            // required for any row to appear.
            if (checkListEntity != null && checkListEntity.getCode() == 1){
                return checkListEntity.getCheckitems().size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Holder  holder;
            // Inflates and caches the views once per row view; a recycled view gets its Holder
            // back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.checklist_item, null);

                holder = new Holder();

                holder.projectitem =  convertView.findViewById(R.id.projectitem);
                holder.btphoto = convertView.findViewById(R.id.bt_photo);
                holder.radioGroup = convertView.findViewById(R.id.id_radiogroup);
                holder.radioButton1 = convertView.findViewById(R.id.approve);
                holder.radioButton2 = convertView.findViewById(R.id.notapprove);
                holder.approveresult =  convertView.findViewById(R.id.approveresult);
                holder.photonumber =  convertView.findViewById(R.id.tv_photonumber);
                holder.distription = convertView.findViewById(R.id.et_description);

                convertView.setTag(holder);

            }else {
                holder = (Holder) convertView.getTag();
            }

            // Each handler reads the row's position from these tags, because a recycled view can
            // move to another position.
            holder.btphoto.setTag(position);
            holder.photonumber.setTag(position);
            holder.radioGroup.setTag(position);
            // The description starts bound without focus, which detaches its TextWatcher through
            // the focus listener, so the setText calls below are not written into discripMap.
            holder.distription.clearFocus();

            holder.distription.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The position is recorded on finger-up. Returning false lets the EditText
                    // still take focus and place the cursor.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        index = (int) v.getTag();
                    }
                    return false;
                }
            });

            final Holder finalHolder = holder;
            // The watcher is attached only while the field has focus, so only text typed by the
            // user updates discripMap and the entity. It is created lazily, once per Holder.
            holder.distription.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (finalHolder.myTextWatcher == null) {
                        finalHolder.myTextWatcher = new MyTextWatcher(finalHolder);
                    }
                    if (hasFocus) {
                        //editText光标显示到文字末尾
                        finalHolder.distription.setSelection(finalHolder.distription.getText().length());
                        // updatePosition is called after the watcher exists, because the first
                        // line of this listener creates it.
                        finalHolder.distription.addTextChangedListener(finalHolder.myTextWatcher);
                        finalHolder.updatePosition((int) finalHolder.distription.getTag());
                    } else {
                        finalHolder.distription.removeTextChangedListener(finalHolder.myTextWatcher);
                    }

                }
            });

            // Offers gallery or camera. F.holder and F.position tell onActivityResult which row
            // the picture belongs to.
            holder.btphoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    F.holder =  finalHolder;
                    String[] items = {"相册", "相机"};
                    AlertDialog dialog;

                        dialog = new AlertDialog.Builder(CheckItemActivitybackup.this).setTitle("选择图片来源").setItems(items, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dia, int which) {

                                if (which == 0) {
                                    intent = new Intent(Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                                    startActivityForResult(intent, IMAGE_RESULT_CODE);
                                } else if (which == 1) {//相机
                                    if(ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {

                                        if(ActivityCompat.shouldShowRequestPermissionRationale(CheckItemActivitybackup.this,Manifest.permission.CAMERA)){
                                            ToastUtil.show(CheckItemActivitybackup.this,"已禁止相机权限,请前往手机设置开启相机访问权限");

                                        }
                                        ActivityCompat.requestPermissions(CheckItemActivitybackup.this, new String[]{Manifest.permission.CAMERA}, 100);
                                    }else {

                                        // Without camera permission it only requests permission;
                                        // with it, the camera is told to write to the fixed file
                                        // read back in onActivityResult.
                                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        File file = new File(mImagePath, filename);

                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                                        startActivityForResult(intent, PICK);

                                    }


                                }
                            }
                        }).create();

                    dialog.show();

                    // show() returns before the user picks, so F.position is set before any choice
                    // can start an activity.
                    F.position = (int) finalHolder.photonumber.getTag();

                }
            });


            holder.photonumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An existing photo is passed through F.showfilepath and F.mapkey, and an
                    // empty path marks a row without a photo. onResume reads these values when the
                    // user comes back.
                    if(hashMap.get(position)!=null){

                        F.showfilepath = hashMap.get(position);
                        F.mapkey = position;
                    }else {

                        F.showfilepath = "";

                    }
                    F.holder = finalHolder;
                    F.phototype ="1";
                    intent = new Intent(CheckItemActivitybackup.this, ShowGridImageActivity.class);
                    startActivity(intent);
                }
            });


            // The group's id is set to the position, and the old listener is removed before
            // calling check(). Otherwise the listener left on a recycled view would write this
            // row's state into the position it showed before.
            holder.radioGroup.clearFocus();
            holder.radioGroup.setId(position);
            holder.radioGroup.setOnCheckedChangeListener(null);

            if (checkListEntity.getCheckitems().get(position).getIsapprove() != null) {
                // "0" shows the row as passing and "1" as failing. Any other number clears the
                // selection. The description text set in each case is replaced further down from
                // discripMap.
                switch (Integer.valueOf(checkListEntity.getCheckitems().get(position).getIsapprove())) {
                    case 0:
                        holder.radioGroup.check(R.id.approve);
                        holder.approveresult.setText("合格");
                        holder.distription.setVisibility(View.GONE);
                        holder.distription.setText("");
                        break;

                    case 1:

                        holder.radioGroup.check(R.id.notapprove);
                        holder.approveresult.setText("不合格");
                        holder.distription.setVisibility(View.VISIBLE);
                        holder.distription.setText(holder.projectitem.getText().toString()+"不合格");
                        break;

                    default:
                        holder.radioGroup.clearCheck();;
                        holder.approveresult.setText("");
                        holder.distription.setVisibility(View.GONE);
                        holder.distription.setText("");
                        break;

                }

            } else {
                holder.radioGroup.clearCheck();;
                holder.approveresult.setText("");
                holder.distription.setVisibility(View.GONE);
                holder.distription.setText("");
            }

            final Holder finalHolder1 = holder;
            // Writes the user's choice into the entity and into discripMap. Passing clears the
            // description. Failing fills it with the item name followed by "不合格". A cleared group
            // (id -1) empties the description but leaves isapprove unchanged.
            holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int i) {
                    switch (i) {
                        case R.id.approve:
                            checkListEntity.getCheckitems().get(position).setIsapprove("0");
                            finalHolder1.approveresult.setText("合格");
                            finalHolder1.distription.setVisibility(View.GONE);
                            discripMap.put((int)finalHolder1.distription.getTag(),"");
                            finalHolder1.distription.setText("");
                            checkListEntity.getCheckitems().get(position).setDistription("");

                            break;

                        case R.id.notapprove:
                            checkListEntity.getCheckitems().get(position).setIsapprove("1");
                            finalHolder1.approveresult.setText("不合格");
                            finalHolder1.distription.setVisibility(View.VISIBLE);
                            discripMap.put((int)finalHolder1.distription.getTag(),finalHolder1.projectitem.getText().toString()+"不合格");
                            finalHolder1.distription.setText(finalHolder1.projectitem.getText().toString()+"不合格");
                            checkListEntity.getCheckitems().get(position).setDistription(finalHolder1.projectitem.getText().toString()+"不合格");

                            break;

                        default:
                            finalHolder1.approveresult.setText("");
                            finalHolder1.distription.setVisibility(View.GONE);
                            discripMap.put((int)finalHolder1.distription.getTag(),"");
                            finalHolder1.distription.setText("");
                            checkListEntity.getCheckitems().get(position).setDistription("");

                            break;
                    }

                }
            });


            // The item title is bound after the approval switch, so the failing default text above
            // uses whatever title the view already showed.
            if(checkListEntity != null){
                holder.projectitem.setText(checkListEntity.getCheckitems().get(position).getProjectitem());

            }

            // The counter is only "0" or "1", since hashMap holds at most one photo per position.
            if (hashMap.get(position)!=null){
                holder.photonumber.setText("1");
            }else {
                holder.photonumber.setText("0");
            }

            // The final description comes from discripMap. With no entry, both the field and the
            // item's description become empty, which overrides what the approval switch wrote.
            if(discripMap.get(position)!=null){
                holder.distription.setText(discripMap.get(position));
                checkListEntity.getCheckitems().get(position).setDistription( discripMap.get(position));
            }else {
                holder.distription.setText("");
                checkListEntity.getCheckitems().get(position).setDistription( holder.distription.getText().toString());
            }

            // The tag is set last. The watcher and the radio listener read this tag when they fire
            // later, and by then it holds the current position.
            holder.distription.setTag(position);
            // Focus goes back only to the row the user last touched, so the cursor stays in the
            // field across list refreshes.
            if (index == position && index != -1) {
                holder.distription.requestFocus();
                holder.distription.setSelection(holder.distription.getText().length());
            } else {
                holder.distription.clearFocus();
            }
            return convertView;
        }


        /**
         * Copies typed text into discripMap and the entity. The position comes from the
         * description's current tag at change time, so text lands at the position the view shows
         * now.
         */
        class MyTextWatcher implements TextWatcher {

            private int mPosition;
            private Holder mHolder;

            public MyTextWatcher(Holder holder) {
                mHolder = holder;
            }

            public void updatePosition(int position) {
                mPosition = position;
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int position = (int) mHolder.distription.getTag();
                discripMap.put(position, s.toString());
                checkListEntity.getCheckitems().get(position).setDistription( s.toString());
            }
        }

        /**
         * Caches one row's views together with the watcher that belongs to its description field.
         */
        private class Holder {
            private TextView projectitem;
            private Button btphoto;
            private RadioButton radioButton1;
            private RadioButton radioButton2;
            private RadioGroup radioGroup;
            private TextView approveresult;
            private TextView photonumber;
            private EditText distription;
            MyTextWatcher myTextWatcher;
            /**
             * Forwards to the watcher, so it must run only after myTextWatcher is set; the focus
             * listener makes sure of that.
             */
            public void updatePosition(int position) {
                myTextWatcher.updatePosition(position);
            }
        }


        @Override
        public void onClick(View v) {

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * Scales to newWidth and keeps the aspect ratio, with the new height cut to a whole pixel. It
     * recycles its input, so callers must not use the passed bitmap afterward.
     */
    public static Bitmap ResizeBitmap(Bitmap bitmap, int newWidth) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = (float)newWidth/width;
        // The scaled height is truncated to an int before the factor is formed. For 1000x750 at
        // 640 px: 750/1000*640 = 480, and 480/750 = 0.64, equal to the width factor.
        float scaleHeight = (int) ((float) height / width * newWidth) / (float) height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,matrix,true);
        bitmap.recycle();
        return bmp;
    }
    /**
     * Lowers JPEG quality in steps of 10 from 100 until the data is at most 500 KB, then writes it
     * to a file named after the current time to the second in external storage. It returns the
     * file, or null when writing fails; the bitmap is recycled only on success.
     */
    public static File compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，把压缩后的数据存放到baos中
        int options = 100;
        // Integer division means the loop stops once the size is under 501 KB. For example, 600 KB
        // tries quality 90, then 80, and so on.
        while ( baos.toByteArray().length / 1024> 500) {  //循环判断如果压缩后图片是否大于500kb,大于继续压缩
            baos.reset();//重置baos即让下一次的写入覆盖之前的内容
            options -= 10;//图片质量每次减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//将压缩后的图片保存的baos中
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = format.format(new Date(System.currentTimeMillis()));
        File file = new File(Environment.getExternalStorageDirectory(), fileName + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            try {
                out.write(baos.toByteArray());
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A file that could not be written is no photo: null is returned.
            e.printStackTrace();
            return null;
        }
        recycleBitmap(image);
        return file;
    }
    /**
     * Accepts any number of bitmaps. A null array, null entries and already recycled bitmaps are
     * skipped, so one bitmap can be passed here more than once.
     */
    public static void recycleBitmap(Bitmap... bitmaps) {
        if (bitmaps==null) {
            return;
        }
        for (Bitmap bm : bitmaps) {
            if (null != bm && !bm.isRecycled()) {
                bm.recycle();
            }
        }
    }


    /**
     * The camera's fixed output file. Each capture overwrites it before onActivityResult copies it
     * into a new compressed file.
     */
    private File mImagePath = Environment.getExternalStorageDirectory();

    private String filename = "checkimage.png";
    String filepath;

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Requests read and write storage when write is not granted. The request returns at once,
     * before the user answers.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    // 将bitmap转成base64字符串
    public static String bitmapToBase64(Bitmap bitmap) {

        // Returns null for a null bitmap or an I/O error. Reading toByteArray after close still
        // works on a ByteArrayOutputStream.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT adds line breaks to the encoded text.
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

    /**
     * Sends clicks by view id: the scan button starts the permission chain in startQrCode, and
     * btnphoto opens PhotoActivity.
     */
    private class MyOnClickLister implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.scanbtn:
                    startQrCode();
                    break;
                case R.id.btnphoto:
                    Intent intent = new Intent(CheckItemActivitybackup.this, PhotoActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }
}
