/*
 * Runs an on-site inspection screen. It posts connection settings held in F to a server, turns the
 * JSON reply into a CheckListEntity, and lists each check item with pass/fail radio buttons, a
 * description field and a photo button, while a grid below collects photo file paths. A photo
 * picked from the gallery or taken with the camera is stored per row in hashMap and also appended
 * to mDrawableList, the list the grid shows. The toolbar upload control checks every item, uploads
 * the site photo and each grid photo over OkHttp, and polls on the main-thread handler until each
 * upload has recorded a URL or an empty string. The checklist, with the joined URLs, is then
 * posted with Volley, and the returned form number is shown before the screen closes.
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
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.bumptech.glide.Glide;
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
import java.util.ArrayList;
import java.util.Collections;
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

public class CheckItemActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    /**
     * Tag used by the Log.d calls in uploadImg's callbacks.
     */
    private static final String TAG = "CheckItemActivity";

    /**
     * Request code sent with PERMISSIONS_STORAGE by verifyStoragePermissions.
     * onRequestPermissionsResult has no case for it, so the answer is not acted on.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Request code for the gallery pick. onActivityResult matches it to read the chosen image's
     * path.
     */
    private final int IMAGE_RESULT_CODE=2;
    /**
     * Request code for the camera capture. It shares the value 1 with REQUEST_EXTERNAL_STORAGE,
     * but that one only reaches onRequestPermissionsResult and this one only reaches
     * onActivityResult, so they do not clash.
     */
    private final int PICK=1;

    private String imgString="";
    /**
     * Endpoint that every call to uploadImg posts a single photo to, for the site photo and the
     * grid photos alike.
     */
    private String url="https://service.example:13000/scfastdfs/fastdfs/upload/file/sample";
    /**
     * Fixed name of the camera's output file inside mImagePath. Each capture overwrites it, and
     * the PICK branch of onActivityResult decodes it from that same path before compressImage
     * copies it to a time-stamped file.
     */
    private String filename="checkimage.png";

    /**
     * Adapter for the check item rows. It is created in onCreate and refreshed by parseObjectNew
     * once the checklist arrives.
     */
    private MyAdapter adapter;

    /**
     * Adapter for the photo grid. It is built on the same ArrayList object as mDrawableList, so a
     * delete in the grid also removes that path from what the upload sends.
     */
    private GridAdapter gridadapter;


    /**
     * Main-thread handler created in onCreate. The upload flow uses it for the delayed grid
     * uploads and the polling loop, and parseObject uses it for the timed finish.
     */
    private Handler handler;
    private RequestQueue requestQueue;
    /**
     * One field shared by the load dialog and the upload dialog. Each success and error path
     * dismisses whichever dialog is current.
     */
    private ProgressDialog proDialog;

    /**
     * Stays null until parseObjectNew runs. A code of 1 marks a usable list, and both adapters,
     * the validation and the final JSON read and write this object directly.
     */
    private CheckListEntity checkListEntity;
    /**
     * Public Pictures directory. The camera intent writes the captured image there under filename.
     */
    private File mImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    ListView tvSelview;

    LinearLayout tvSelect;

    private Intent intent;

    Toolbar toolbar;


    TextView toolbarTitle;
    ImageButton back;
    FrameLayout toolbarRightFrame;
    Button scanbtn;
    GridView grid;

    /**
     * Maps a row position to the path of the last photo chosen for that row. A newer photo
     * replaces the older path here, while mDrawableList keeps both. The row's counter shows "1"
     * when an entry exists.
     */
    HashMap<Integer, String>  hashMap = new HashMap<>();
    /**
     * Maps a row position to the text of its description. This lets a description survive when
     * ListView recycles the row's views, and getView copies it back into both the EditText and the
     * entity.
     */
    HashMap<Integer, String> discripMap = new HashMap<>();
    /**
     * Body of the load request. parseObjectNew reads it again to copy db, db_vw, key and server
     * into the loaded entity, so they are sent back with the create request.
     */
    Map<String, Object> map = new HashMap<String, Object>();


    String filepath;

    /**
     * Every photo path, in the order it was added, whichever row it came from. The upload sends
     * one request per entry, and the validation requires this list to be non-empty when any item
     * failed.
     */
    private  ArrayList<String> mDrawableList = new ArrayList<>();
    /**
     * Synchronized because OkHttp callbacks append to it on background threads while the polling
     * runnable reads it on the main thread. Entries arrive in completion order, not grid order,
     * and an empty string marks a failed upload.
     */
    private   List<String> imageurllist=Collections.synchronizedList(new  ArrayList<String>());
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkitem);
        ButterKnife.bind(this);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // The adapter receives the mDrawableList object itself rather than a copy. Later additions
        // and removals on either side are therefore seen by both.
        gridadapter = new GridAdapter(CheckItemActivity.this,mDrawableList);
        grid.setAdapter(gridadapter);

        // The queue must exist before httppostdata adds the load request to it. onDestroy stops
        // it.
        requestQueue = Volley.newRequestQueue(CheckItemActivity.this);
        // Volley delivers responses through the main looper. parseObjectNew therefore runs only
        // after onCreate returns, by which point adapter and handler below are already assigned.
        httppostdata();

        scanbtn.setOnClickListener(new MyOnClickLister());
        // The scan button and tvSelect are hidden, so MyOnClickLister is attached here but its
        // button is not visible.
        scanbtn.setVisibility(View.GONE);
        tvSelect.setVisibility(View.GONE);
        handler = new Handler();

        adapter = new MyAdapter();
        tvSelview.setAdapter(adapter);
        // initial builds the toolbar and places the "上传" text in the right frame. The frame's
        // click listener below then starts the upload.
        initial();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbarRightFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is checked before the checklist has loaded.
                if (checkListEntity == null || checkListEntity.getCode() != 1) {
                    ToastUtil.show(CheckItemActivity.this, "有项目未检查完成，请检查完成再上传");
                    return;
                }
                // Every item must have a non-null, non-empty isapprove before anything is
                // sent.
                for (int i=0; i < checkListEntity.getCheckitems().size();i++) {
                    if (checkListEntity.getCheckitems().get(i).getIsapprove() == null) {
                        ToastUtil.show(CheckItemActivity.this, "有项目未检查完成，请检查完成再上传");
                        return;
                    } else {
                        if (checkListEntity.getCheckitems().get(i).getIsapprove().equals("")) {
                            ToastUtil.show(CheckItemActivity.this, "有项目未检查完成，请检查完成再上传");
                            return;
                        }
                    }
                }

                // If any item failed, at least one photo must be in the grid. Photos are
                // not tied to a particular failed item here.
                for (int i=0; i < checkListEntity.getCheckitems().size();i++) {
                    if (checkListEntity.getCheckitems().get(i).getIsapprove().equals("1")) {
                        if (mDrawableList==null  || mDrawableList.size() ==0) {
                            ToastUtil.show(CheckItemActivity.this, "有不合格项目，请上传照片");
                            return;
                        }
                    }
                }




                // allapprove is "1" only when no item is marked "1" (failed). For example, items
                // "0","1","0" give "0", and items "0","0" give "1".
                checkListEntity.setAllapprove("1");
                for (int i=0; i < checkListEntity.getCheckitems().size();i++) {
                    if (checkListEntity.getCheckitems().get(i).getIsapprove().equals("1")) {
                        checkListEntity.setAllapprove("0");
                        break;
                    }
                }

                // From here on, every early return in the polling runnable, the Volley error
                // listener and parseObject dismisses this dialog.
                proDialog = ProgressDialog.show(CheckItemActivity.this,"提示","数据上传至NOTES中...");

                // Only failed items keep their description. A passing item's text is blanked in
                // the entity even if discripMap still holds something for it.
                for (int i=0; i< checkListEntity.getCheckitems().size();i++) {
                    if (!checkListEntity.getCheckitems().get(i).getIsapprove().equals("1")) {
                        checkListEntity.getCheckitems().get(i).setDistription("");
                    }
                }

                checkListEntity.setWeather("晴");
                checkListEntity.setUsername(F.usernname);
                // openimageurl stays null until the site photo's upload answers.
                checkListEntity.setOpenimageurl(null);
                // Index -1 routes this upload's result into openimageurl instead of imageurllist,
                // so the site photo is tracked apart from the grid photos.
                uploadImg(-1,F.checklocalfilepath);
                // The list is emptied before the grid uploads start 500 ms later. That way a
                // result left over from an earlier press cannot count toward this press's total.
                imageurllist.clear();

                if (mDrawableList != null &&  mDrawableList.size() > 0) {
                    // Each uploadImg call returns at once after enqueueing, so every grid photo is
                    // in flight at the same time. Their results may land in imageurllist in any
                    // order.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for (int i=0; i < mDrawableList.size(); i++) {
                                uploadImg(i,mDrawableList.get(i).toString());
                            }
                        }
                    },500);
                }




                // uploads run asynchronously; their results are checked once every upload has
                // answered
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs first 6 s after the press and then re-posts itself every 500 ms,
                        // with no upper limit, until the site photo has reported and imageurllist
                        // holds at least one entry per grid photo. For example, with 3 photos and
                        // only 2 recorded results it waits another 500 ms.
                        if (checkListEntity.getOpenimageurl() == null || imageurllist.size() < mDrawableList.size()) {
                            handler.postDelayed(this, 500);
                            return;
                        }
                        // Collects the grid photo URLs into one string. It stays empty when there
                        // are no grid photos.
                        String image="";


                        // An empty openimageurl means the site photo upload failed.
                        if (checkListEntity.getOpenimageurl().trim().equals("")) {
                            proDialog.dismiss();
                            ToastUtil.show(CheckItemActivity.this, "拍摄地点照片上传失败，请重新点击上传操作");
                            return;
                        }

                        // Stops at the first empty entry. The number in the toast counts entries
                        // in completion order, so it need not match the photo's place in the grid.
                        if (imageurllist != null && imageurllist.size()> 0) {
                            for (int i =0; i< imageurllist.size(); i++) {
                                if (imageurllist.get(i).equals("")) {
                                    proDialog.dismiss();
                                    ToastUtil.show(CheckItemActivity.this,"第" + (i+1) + "张照片上传失败" );
                                    return;
                                }
                            }
                        } else {
                            // There are grid photos but no recorded results at all.
                            if (mDrawableList != null && mDrawableList.size() > 0) {
                                proDialog.dismiss();
                                ToastUtil.show(CheckItemActivity.this,"照片上传失败");
                                return;
                            }
                        }

                        if (mDrawableList != null && mDrawableList.size() > 0) {
                            for (int i =0; i< imageurllist.size(); i++) {
                                if (imageurllist.get(i).equals("")) {
                                    continue;
                                }

                                if (image.equals("")) {
                                    image = imageurllist.get(i);
                                } else {
                                    image = image + "----" + imageurllist.get(i);
                                }
                            }
                        }

                        checkListEntity.setImage(image);

                        // Gson serializes every field of the entity, including db, db_vw, key and
                        // server copied in parseObjectNew and the image string just set. Volley
                        // then needs a JSONObject as the body.
                        Gson gson = new Gson();
                        String json = gson.toJson(checkListEntity);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Creates the record on the server. A reply is parsed by parseObject, and
                        // a network or HTTP error only dismisses the dialog and shows a toast.
                        String address = "https://service.example:13000/SCYDKsServer/notes/notescreate";
                        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, address, jsonObject, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                parseObject(response.toString());
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                proDialog.dismiss();
                                ToastUtil.show(CheckItemActivity.this, "联网失败");
                            }
                        }) {
                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> headers = new HashMap<String, String>();
                                headers.put("Accept", "application/json");
                                headers.put("Content-Type", "application/json; charset=UTF-8");
                                return headers;
                            }
                        };

                        // A 30 s timeout with 0 retries means Volley sends this create request
                        // once and does not re-send it after a timeout.
                        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000,0, 1.0f));
                        requestQueue.add(jsonRequest);


                    }
                },6000);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatcher threads of the queue created in onCreate when the screen is torn
        // down.
        requestQueue.stop();
    }

    /**
     * Called from onCreate after the adapters are set. It relies on BaseActivity's toolbar
     * helpers, and the TextView added here is what the user taps to upload, through
     * toolbarRightFrame's listener.
     */
    @Override
    protected void initial() {
        super.initial();

        initToolbar();
        setToolbarTitle("现场检查");
        setToolbarNavIcon(R.mipmap.back100);

        TextView tvRefresh = new TextView(this.activity);
        tvRefresh.setText("上传");
        tvRefresh.setTextSize(20);
        tvRefresh.setTextColor(Color.parseColor("#ffffff"));
        this.addToolbarRightFrame(tvRefresh);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * getCount and getView read checkListEntity directly. Rows exist only after a successful load,
     * and any change made through a row is written straight into that entity.
     */
    private class MyAdapter extends BaseAdapter implements View.OnClickListener {

        /**
         * Position of the description field the user last lifted a finger on, or -1 if none.
         * getView uses it to give focus back to that field when rows are rebuilt.
         */
        private int index = -1;
        List<CheckListEntity.CheckitemsBean> entrusts;

        public void setData(List<CheckListEntity.CheckitemsBean> entrusts) {
            this.entrusts = entrusts;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Shows no rows until the load has returned code 1. This also keeps getView from
            // indexing a null entity.
            if (checkListEntity == null || checkListEntity.getCode() != 1) {
                return 0;
            } else {
                return checkListEntity.getCheckitems().size();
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
        public View getView(final int position, View view, ViewGroup parent) {
            final Holder holder;
            if (view == null) {
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.checklist_item, null);
                holder = new Holder();

                holder.projectitem = view.findViewById(R.id.projectitem);
                holder.btphoto = view.findViewById(R.id.bt_photo);
                holder.radioGroup = view.findViewById(R.id.id_radiogroup);
                holder.radioButton1 = view.findViewById(R.id.approve);
                holder.radioButton2 = view.findViewById(R.id.notapprove);
                holder.approveresult = view.findViewById(R.id.approveresult);
                holder.photonumber = view.findViewById(R.id.tv_photonumber);
                holder.distription = view.findViewById(R.id.et_description);


                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            // The tags hold the position the recycled views now display, so the listeners read the
            // current row rather than the row the views were first created for.
            holder.btphoto.setTag(position);
            holder.photonumber.setTag(position);
            holder.radioGroup.setTag(position);

            holder.distription.clearFocus();
            // On finger up, this records which row's field was touched. Returning false lets the
            // EditText still take focus and place the cursor.
            holder.distription.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        index = (int) v.getTag();
                    }
                    return false;
                }
            });
            // The watcher is attached only while the field has focus. The setText calls getView
            // makes on unfocused recycled fields therefore do not reach afterTextChanged and
            // overwrite another row's stored text. Each holder creates its watcher once.
            holder.distription.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (holder.myTextWatcher == null) {
                        holder.myTextWatcher = new MyTextWatcher(holder);
                    }
                    if (hasFocus) {
                        holder.distription.setSelection(holder.distription.getText().length());
                        holder.distription.addTextChangedListener(holder.myTextWatcher);
                        holder.updatePosition((int) holder.distription.getTag());
                    } else {
                        holder.distription.removeTextChangedListener(holder.myTextWatcher);
                    }
                }
            });


            // Saves the holder and row position in static fields of F, which onActivityResult and
            // other screens read. F.position is set right after the dialog opens, before the user
            // can pick a source.
            holder.btphoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    F.holder = holder;
                    final CharSequence[] items = {"相册", "相机"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(CheckItemActivity.this);
                    builder.setTitle("选择图片来源")
                            .setItems(items, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    // Item 0 opens the gallery. Any other item goes to the camera,
                                    // which needs the CAMERA permission.
                                    if (item ==0) {
                                        intent = new Intent(Intent.ACTION_PICK,
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(intent, IMAGE_RESULT_CODE);
                                    } else {
                                        // When the rationale applies, a toast is shown as well
                                        // as the request. Either way the camera is not opened on
                                        // this click.
                                        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                            if (ActivityCompat.shouldShowRequestPermissionRationale(CheckItemActivity.this, Manifest.permission.CAMERA)) {
                                                ToastUtil.show(CheckItemActivity.this, "已禁止相机权限,请前往手机设置开启相机访问权限");
                                            }
                                            ActivityCompat.requestPermissions(CheckItemActivity.this, new String[]{Manifest.permission.CAMERA}, 100);
                                            return;
                                        }

                                        // The camera writes the full image to mImagePath/filename.
                                        // The PICK branch of onActivityResult reads it back from
                                        // that path rather than from the returned intent.
                                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        File outputImage = new File(mImagePath, filename);
                                        Uri imageUri = Uri.fromFile(outputImage);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
                                        startActivityForResult(intent,PICK);
                                    }
                                }
                            });
                    builder.create().show();
                    F.position = (int) holder.photonumber.getTag();

                }

            });

            // Opens the viewer with this row's photo path, or with "" when the row has none.
            // F.mapkey is set only when a photo exists, so otherwise it keeps its earlier value.
            holder.photonumber.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (hashMap.get(position) !=null) {
                        F.showfilepath = hashMap.get(position);
                        F.mapkey =  position;
                    } else {
                        F.showfilepath="";
                    }
                    F.holder = holder;
                    F.phototype = "1";

                    intent = new Intent(CheckItemActivity.this,ShowGridImageActivity.class);
                    startActivity(intent);
                }
            });


            // The group's id is set to the row position. The old listener is removed before the
            // check state is restored, so the check() and clearCheck() calls below do not rewrite
            // isapprove or discripMap.
            holder.radioGroup.clearFocus();
            holder.radioGroup.setId(position);
            holder.radioGroup.setOnCheckedChangeListener(null);
            if (checkListEntity.getCheckitems().get(position).getIsapprove() != null && !checkListEntity.getCheckitems().get(position).getIsapprove().equals("")) {
                // isapprove must be numeric when not null or "" (not checked yet). Integer.valueOf
                // throws on non-digit text. 0 means pass, 1 means fail, any other number shows as
                // unchecked.
                int state = Integer.valueOf(checkListEntity.getCheckitems().get(position).getIsapprove());
                switch (state)
                {
                    // The text set in these cases is replaced further down, either from discripMap
                    // or by clearing it. What finally shows is the stored description.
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
                        holder.distription.setText(holder.projectitem.getText().toString() + "不合格");
                        break;
                    default:
                        holder.radioGroup.clearCheck();
                        holder.approveresult.setText("");
                        holder.distription.setVisibility(View.GONE);
                        holder.distription.setText("");
                        break;
                }
            } else {
                holder.radioGroup.clearCheck();
                holder.approveresult.setText("");
                holder.distription.setVisibility(View.GONE);
                holder.distription.setText("");
            }

            // Runs only for changes made after binding, in practice the user's taps. It keeps
            // isapprove, the entity's description and discripMap in step with the checked button.
            holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        // Pass stores "0" and clears the description both in discripMap and in the
                        // entity.
                        case R.id.approve:
                            checkListEntity.getCheckitems().get(position).setIsapprove("0");
                            holder.approveresult.setText("合格");
                            holder.distription.setVisibility(View.GONE);
                            discripMap.put((int)holder.distription.getTag(),"");
                            holder.distription.setText("");
                            checkListEntity.getCheckitems().get(position).setDistription("");

                            break;
                        // Fail stores "1" and seeds the description with the item's title plus
                        // "不合格". For a title "T" that gives "T不合格", which the user can then edit.
                        case R.id.notapprove:
                            checkListEntity.getCheckitems().get(position).setIsapprove("1");
                            holder.approveresult.setText("不合格");
                            holder.distription.setVisibility(View.VISIBLE);
                            discripMap.put((int)holder.distription.getTag(),holder.projectitem.getText().toString() + "不合格");
                            holder.distription.setText(holder.projectitem.getText().toString() + "不合格");
                            checkListEntity.getCheckitems().get(position).setDistription(holder.projectitem.getText().toString() + "不合格");
                            break;
                        // Any other id, such as -1 from clearing the group, blanks the description
                        // but leaves isapprove unchanged.
                        default:
                            holder.approveresult.setText("");
                            holder.distription.setVisibility(View.GONE);
                            discripMap.put((int)holder.distription.getTag(),"");
                            holder.distription.setText("");
                            checkListEntity.getCheckitems().get(position).setDistription("");
                            break;
                    }


                }
            });


            if (checkListEntity != null) {
                holder.projectitem.setText(checkListEntity.getCheckitems().get(position).getProjectitem());
            }

            // A flag, not a count. hashMap holds one path per row, so a second photo for the same
            // row still shows "1".
            if (hashMap.get(position) != null) {
                holder.photonumber.setText("1");
            } else {
                holder.photonumber.setText("0");
            }

            // Every bind writes the description back into the entity. The stored text is used when
            // present; otherwise both the field and the entity get "".
            if (discripMap.get(position) != null) {
                holder.distription.setText(discripMap.get(position));
                checkListEntity.getCheckitems().get(position).setDistription(discripMap.get(position));
            } else {
                holder.distription.setText("");
                checkListEntity.getCheckitems().get(position).setDistription(holder.distription.getText().toString());

            }

            // The tag is updated only after the setText calls above. The focus and text listeners
            // read it, so they resolve to this row from now on.
            holder.distription.setTag(position);
            // Gives focus back to the field the user last touched, with the cursor at the end.
            // Every other recycled field drops focus, which also detaches its watcher.
            if (index == position && index != -1){
                holder.distription.requestFocus();
                holder.distription.setSelection(holder.distription.getText().length());
            } else {

                holder.distription.clearFocus();
            }
            return view;
        }

        @Override
        public void onClick(View v) {

        }

        /**
         * Writes each edit of a focused description into discripMap and into the entity, keyed by
         * the field's current tag. The position stored through updatePosition is not what it uses.
         */
        class MyTextWatcher implements TextWatcher {
            private int mPosition;
            private  Holder mHolder;
            public MyTextWatcher(Holder holder) {
                mHolder = holder;
            }
            public void updatePosition(int position){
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
                // The tag is read at change time instead of being captured at bind time, because
                // the same field is reused for different rows.
                int position = (int) mHolder.distription.getTag();
                discripMap.put(position,s.toString());
                checkListEntity.getCheckitems().get(position).setDistription(s.toString());
            }
        }
        /**
         * Views of one list row plus a watcher that is created the first time the description
         * field gains focus.
         */
        private class Holder {
            private TextView photonumber;
            private EditText distription;
            private TextView projectitem;
            private Button btphoto;
            private RadioGroup radioGroup;
            private RadioButton radioButton1;
            private RadioButton radioButton2;
            private TextView approveresult;
            MyTextWatcher myTextWatcher;

            public void updatePosition(int position) {
                myTextWatcher.updatePosition(position);
            }
        }
    }

    /**
     * Asks for camera permission first, then storage read permission, returning after each
     * request. onRequestPermissionsResult calls this method again on a grant, so the chain goes on
     * until both are granted and the scanner opens with request code 11002.
     */
    private void startQrCode() {
        // 申请相机权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

          if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

                Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_SHORT).show();

          }
          //  request permission
          ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 11003);
          return;

        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                Toast.makeText(this, "请至权限中心打开本应用的文件读写权限", Toast.LENGTH_SHORT).show();

            }
            //  request permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 11004);
            return;

        }

        Intent intent = new Intent(CheckItemActivity.this, CaptureActivity.class);
        // Constant.showalbum is set before the launch so CaptureActivity can read it. The value 8
        // is left as it stands.
        Constant.showalbum = 8;
        startActivityForResult(intent, 11002);

    }

    /**
     * Scales to newWidth while keeping the aspect ratio, with the target height truncated to an
     * int. For example, 4000x3000 to 640 gives scaleWidth 0.16 and a target height of 480, so
     * scaleHeight is 480/3000 = 0.16 and the result is 640x480. The input bitmap is recycled, and
     * a null input throws NullPointerException.
     */
    public static Bitmap ResizeBitmap(Bitmap bitmap, int newWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;

        // Dividing the truncated target height by the original height makes the output height an
        // exact integer, instead of letting a float scale round it.
        float scaleHeight = ((int) ((float) height / width * newWidth))
                / (float) height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
        // The caller's bitmap is unusable after this. Only the returned copy remains valid.
        bitmap.recycle();
        return bitmap2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reads the scanner's result, which nothing else in this screen consumes.
            case 11002:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("qr_scan_result");
                }
                break;
            // The gallery returns a content Uri. Its file path is looked up in the MediaStore DATA
            // column, saved for the row in F.position and appended to the grid list.
            case IMAGE_RESULT_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    // This Uri path is overwritten a few lines down by the path taken from the
                    // cursor.
                    filepath= data.getData().getPath();
                    PhotoUtils.getBitmapFromUri(uri, this);
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor actualimagecursor  = managedQuery(uri,proj,null,null,null);
                    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    actualimagecursor.moveToFirst();
                    filepath = actualimagecursor.getString(actual_image_column_index);

                    hashMap.put(F.position, filepath);
                    mDrawableList.add(filepath);
                    gridadapter.notifyDataSetChanged(mDrawableList);
                }
                break;

            // Decodes the captured file, scales it to 640 px wide, re-encodes it by compressImage
            // into a new file, and records that file's path like a gallery pick.
            case PICK:
                if (resultCode == RESULT_OK) {
                    Bitmap bitmap = BitmapFactory
                            .decodeFile(mImagePath + "/"
                                    + filename);

                    Bitmap resultBitmap=ResizeBitmap(bitmap,640);
                    verifyStoragePermissions(this);
                    final File file=compressImage(resultBitmap);
                    // ResizeBitmap has already recycled bitmap, and compressImage recycles
                    // resultBitmap when it succeeds. recycleBitmap skips recycled ones, so these
                    // calls only free what is still live.
                    recycleBitmap(resultBitmap);
                    recycleBitmap(bitmap);
                    // compressImage returns null when writing fails. Nothing is added then, so no
                    // path is left that points at a missing file.
                    if (file == null) {
                        ToastUtil.show(this, "照片保存失败");
                        break;
                    }
                    filepath = file.toString();
                    hashMap.put(F.position, filepath);
                    mDrawableList.add(filepath);
                    gridadapter.notifyDataSetChanged(mDrawableList);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Codes 11003 and 11004 restart startQrCode once granted. The row button's camera request,
     * code 100, falls to default, so after a grant the user must pick the camera again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 11003:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQrCode();
                } else {
                    Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
                }
                break;
            case 11004:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQrCode();
                } else {
                    Toast.makeText(this, "请至权限中心打开本应用的文件读写权限", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only prompts when write permission is missing. It does not wait for the user's answer.
     */
    public static void verifyStoragePermissions(Activity activity) {

        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * Loads the checklist. The request body comes from the static settings in F and is kept in
     * map, because parseObjectNew copies those same values into the entity.
     */
    public void httppostdata() {
        proDialog = ProgressDialog.show(CheckItemActivity.this,"提示","数据加载中...");

          map.put("db", F.db_database);
          map.put("db_vw",F.db_vw);
          map.put("key",F.key);
          map.put("server", F.db_server);


        // The reply goes to parseObjectNew. An error only dismisses the dialog and shows a
        // warning, leaving the list empty.
        String address = "https://service.example:13000/SCYDKsServer/notes/notesreceiveKs";
        JSONObject jsonObject = new JSONObject(map);


        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, address, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseObjectNew(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                proDialog.dismiss();


                ToastUtil.show(CheckItemActivity.this, getString(R.string.ty_warning1));

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };

        requestQueue.add(jsonRequest);
    }

    /**
     * Uploads one image file as a multipart "file" field. An index of -1 stores the result in
     * openimageurl, and any other value appends it to imageurllist. Each call records either a URL
     * or "" once OkHttp reports, which the polling runnable counts on.
     */
    public void uploadImg(final Integer index, String img) {
        // A new client is built per call with 2 s connect and read limits. A slow server therefore
        // turns into onFailure and an empty result quickly.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(2, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(2, TimeUnit.SECONDS)//设置读取超时时间
                .build();

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        File file = new File(img);

        // OkHttp reads the file when the body is written, so the path must still exist when the
        // request is sent.
        RequestBody image  = RequestBody.create(MediaType.parse("image/*"),file);

        builder.addFormDataPart("file", file.getName(), image);
        RequestBody requestBody = builder.build();


        final Request request = new Request.Builder().url(url).post(requestBody).build();


        // Both callbacks run on an OkHttp background thread, not the main thread. That is why
        // imageurllist is synchronized.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // An empty string marks a failed upload, in the same form the polling runnable
                // checks for.
                String imgurl ="";
               if (index== -1) {
                   checkListEntity.setOpenimageurl(imgurl);
               } else {
                  imageurllist.add(imgurl);
               }

                Log.d(TAG, "onResponse: " + e);

            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // A body that does not parse, or a missing httpUrl, records "" as a failed
                // upload.
                String valid  = response.body().string();
                Log.d(TAG, "onResponse: " + valid);

                String imgurl = "";
                try {
                    ImageResultEntity imageResultEntity   = new Gson().fromJson(valid, ImageResultEntity.class);
                    imgurl = "http://" +imageResultEntity.getHttpUrl().toString();
                } catch (RuntimeException e) {
                    Log.d(TAG, "onResponse: " + e);
                }

                if (index== -1) {
                    checkListEntity.setOpenimageurl(imgurl);
                } else {
                    imageurllist.add(imgurl);
                }


            }
        });
    }

    /**
     * Replaces checkListEntity with the parsed reply. On code 1 it adds the request's connection
     * fields. In either case it refreshes the rows, which stay empty unless the code is 1.
     */
    private void parseObjectNew(String msg) {
        Gson gson = new Gson();
        checkListEntity= gson.fromJson(msg, CheckListEntity.class);
        if (checkListEntity.getCode() ==1) {
            ToastUtil.show(CheckItemActivity.this,checkListEntity.getMsg());
            // These values come from the request map. Sending them back inside the create JSON
            // lets the server tie the new record to the same source.
            checkListEntity.setDb(map.get("db").toString());
            checkListEntity.setDb_vw(map.get("db_vw").toString());
            checkListEntity.setKey(map.get("key").toString());
            checkListEntity.setServer(map.get("server").toString());
            proDialog.dismiss();

        } else {
            proDialog.dismiss();
            ToastUtil.show(CheckItemActivity.this,checkListEntity.getMsg());
        }
        adapter.setData(checkListEntity.getCheckitems());
        adapter.notifyDataSetChanged();
    }

    /**
     * On code 1 it shows the server message and form number. The screen then closes when the user
     * presses OK or after 10 s, whichever comes first.
     */
    private void parseObject(String msg) {
        Gson gson = new Gson();
        CheckListResultEntity checkListResultEntity  = gson.fromJson(msg, CheckListResultEntity.class);
        if (checkListResultEntity.getCode() ==1) {
            proDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(CheckItemActivity.this);
            builder.setTitle("提示");
            builder.setMessage(checkListResultEntity.getMsg() + ", 产生的notes单号为：" + checkListResultEntity.getFrmno());
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CheckItemActivity.this.finish();
                }
            });
            AlertDialog alertDialog1 = builder.create();
            alertDialog1.show();

            // Closes the screen even if the dialog is never answered.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CheckItemActivity.this.finish();
                }
            },10000);

        } else {
            proDialog.dismiss();
            ToastUtil.show(CheckItemActivity.this,checkListResultEntity.getMsg());
        }
    }

    /**
     * Handles the scan button, the only view this listener is attached to in onCreate, and a
     * btnphoto id that opens PhotoActivity.
     */
    private class MyOnClickLister implements View.OnClickListener{
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.scanbtn:
                    startQrCode();
                    break;
                case R.id.btnphoto:
                    Intent intent = new Intent(CheckItemActivity.this,PhotoActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows one cell per photo path and a trailing add-photo cell while there is room. Photo cells
     * open a viewer and can be deleted; the add cell offers the gallery or camera just like a
     * row's photo button.
     */
    public class GridAdapter extends BaseAdapter {
        private ArrayList<String> mDrawableList = new ArrayList<>();
        private Context mContext;
        private LayoutInflater mInflater;
        /**
         * Upper limit on cells. With 13, the add cell is shown only while fewer than 12 photos are
         * held.
         */
        private int maxImages = 13;
        LinearLayout.LayoutParams params;

        public GridAdapter(Context context,ArrayList<String> drawableList) {
            this.mDrawableList = drawableList;
            this.mContext = context;
            mInflater = LayoutInflater.from(context);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
        }

        /**
         * Callers pass the same shared mDrawableList, so in practice this just refreshes. Passing
         * a different list would detach the grid from the activity's list.
         */
        public void notifyDataSetChanged(ArrayList<String> drawableList) {
            this.mDrawableList = drawableList;
            notifyDataSetChanged();
        }

        public int getMaxImages() {
            return maxImages;
        }

        public void setMaxImages(int maxImages) {
            this.maxImages = maxImages;
        }

        /**
         * Counts photos plus the add cell, then drops the add cell once that total reaches
         * maxImages. With 11 photos that gives 12 cells. With 12 photos the total of 13 equals
         * maxImages, so 12 cells and no add cell. A null list gives 1.
         */
        @Override
        public int getCount() {
            int count=1;
            if (mDrawableList!=null) {
               count = mDrawableList.size() + 1;
            }
            if (count >= maxImages ) {
                return mDrawableList.size();
            } else {
               return count;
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
            // Positions inside the list are photo cells. The position right after the last photo
            // is the add cell.
            if (mDrawableList != null && position < mDrawableList.size()) {

                File imgfile = new File(mDrawableList.get(position));
                Glide.with(CheckItemActivity.this)
                        .load(imgfile)
                        .into(viewTag.mIcon);

                viewTag.mIcon.setOnClickListener(null);
                viewTag.mIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer reads the path from F, which is static, so this value stays
                        // there after the viewer closes.
                        F.showfilepath = mDrawableList.get(position);
                        F.phototype = "1";
                        intent = new Intent(CheckItemActivity.this,ShowGridImageActivity.class);
                        startActivity(intent);
                    }
                });
                viewTag.btdel.setVisibility(View.VISIBLE);
                viewTag.btdel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing from this list also removes the photo from the activity's
                        // upload list, since both share it. The refresh rebinds every cell, so
                        // each later delete button gets its new position.
                        mDrawableList.remove(position);
                        GridAdapter.this.notifyDataSetChanged();
                    }
                });
            } else {
                // trailing cell: "add photo" button
                Glide.with(CheckItemActivity.this)
                        .load(R.drawable.btn_photo)
                        .into(viewTag.mIcon);
                viewTag.mIcon.setScaleType(ImageView.ScaleType.FIT_XY);

                viewTag.mIcon.setOnClickListener(null);
                viewTag.mIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The camera path here requires both camera and storage-read permission,
                        // and a request goes out with codes 11003 or 11004 that
                        // onRequestPermissionsResult answers by running startQrCode.
                        final CharSequence[] items = {"相册", "相机"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(CheckItemActivity.this);
                        builder.setTitle("选择图片来源")
                                .setItems(items, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int item) {
                                        if (item ==0) {
                                            intent = new Intent(Intent.ACTION_PICK,
                                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                            startActivityForResult(intent, IMAGE_RESULT_CODE);
                                        } else {
                                            // 申请相机权限
                                            if (ActivityCompat.checkSelfPermission(CheckItemActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                                                if (ActivityCompat.shouldShowRequestPermissionRationale(CheckItemActivity.this, Manifest.permission.CAMERA)) {

                                                    Toast.makeText(CheckItemActivity.this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_SHORT).show();

                                                }
                                                //  request permission
                                                ActivityCompat.requestPermissions(CheckItemActivity.this, new String[]{Manifest.permission.CAMERA}, 11003);
                                                return;

                                            }
                                            if (ActivityCompat.checkSelfPermission(CheckItemActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                                                if (ActivityCompat.shouldShowRequestPermissionRationale(CheckItemActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                                    Toast.makeText(CheckItemActivity.this, "请至权限中心打开本应用的文件读写权限", Toast.LENGTH_SHORT).show();

                                                }
                                                //  request permission
                                                ActivityCompat.requestPermissions(CheckItemActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 11004);
                                                return;

                                            }

                                            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            File outputImage = new File(mImagePath, filename);
                                            Uri imageUri = Uri.fromFile(outputImage);
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
                                            startActivityForResult(intent,PICK);
                                        }
                                    }
                                });
                        builder.create().show();
                    }

                });

                viewTag.btdel.setVisibility(View.GONE);

            }
            return convertView;
        }

        /**
         * Holds the image and delete button of one grid cell, so recycled views skip the lookups.
         */
        class ItemViewTag {
            protected ImageView mIcon;
            protected Button btdel;
            public ItemViewTag(ImageView mIcon, Button btdel)
            {
                this.mIcon = mIcon;
                this.btdel = btdel;
            }
        }


    }

    /**
     * Encodes the bitmap as JPEG and writes it to a time-stamped file in external storage. It
     * returns the file, or null if writing fails. The bitmap is recycled only on success, so on
     * failure the caller still owns it.
     */
    public static File compressImage(Bitmap bitmap) {
        // Quality starts at 100 and drops by 10 on each pass of the loop below.
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

        // lower the JPEG quality until the image is at most 500 KB
        while (baos.toByteArray().length / 1024 > 500) {
            // The stream is reset before each new encode, so only the latest attempt is measured.
            // The size check divides by 1024 with integer division, so up to 513023 bytes still
            // count as 500 KB and end the loop. For example, 1200 KB at 100 and 700 KB at 90 keep
            // going, while 480 KB at 80 stops.
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        // The name uses the current time to the second, so files from separate captures differ
        // unless two calls share a second.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String filename = format.format(date);

        File file = new File(Environment.getExternalStorageDirectory(), filename + ".png");

        FileOutputStream fos = null;
        try {
            // A failed write is logged and null is returned, so callers get no path that holds
            // no data.
            fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } finally {
                fos.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // Runs only after the write succeeded. The IOException branch has already returned null.
        recycleBitmap(bitmap);
        return file;
    }

    /**
     * Accepts any number of bitmaps. It ignores a null array, null entries and already recycled
     * bitmaps, so it can be called again on the same bitmap.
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
     * Returns the bitmap as a quality-100 JPEG in Base64 with the default flags, which insert line
     * breaks. It returns null for a null bitmap or when an IOException is caught.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray
                // still returns the encoded bytes after close.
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



}
