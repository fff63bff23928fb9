/*
 * Shows the read-only result of one inspection form. getCheckDetail posts the database settings
 * and form number held in F to the check server with Volley, and parseObjectNew turns the JSON
 * reply into a CheckListEntity with Gson. That entity feeds two adapters: MyAdapter lists each
 * check item with its pass label, description and photo count, and GridAdapter shows thumbnails
 * split from one image string. A progress dialog covers the request and is dismissed on the error
 * path and in both parse branches. Tapping a photo count or thumbnail stores the image path in
 * F.showfilepath with phototype "0" and opens ShowGridImageActivity, which reads them.
 */
package com.example.achc.achcscksapp.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.example.achc.achcscksapp.R;
import com.example.achc.achcscksapp.entity.CheckListEntity;
import com.example.achc.achcscksapp.utils.F;
import com.example.achc.achcscksapp.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TodayCheckDetailActivity extends BaseActivity {
    ImageButton back;
    TextView toolbarTitle;
    FrameLayout toolbarRightFrame;
    Toolbar toolbar;
    Button scanbtn;
    LinearLayout tvSelect;
    ListView tvSelview;
    GridView grid;
    private MyAdapter adapter;
    private Intent intent;
    private Handler handler;

    /**
     * Request body fields. The map is reused across calls, so each getCheckDetail overwrites the
     * same four keys rather than adding new ones.
     */
    Map<String, Object> map = new HashMap<String, Object>();
    private ProgressDialog proDialog;
    private CheckListEntity checkListEntity;
    private GridAdapter gridadapter;
    /**
     * Image paths split from the reply; GridAdapter receives this same list object.
     */
    private ArrayList<String> mDrawableList = new ArrayList<String>();
    private ArrayList<String> imageurllist = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkitem);
        ButterKnife.bind(this);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // The selection panel is hidden because this screen only displays results.
        tvSelect.setVisibility(View.GONE);
        handler = new Handler();
        // The list adapter is attached before initial() starts the request. It reports zero rows
        // until a successful reply sets checkListEntity.
        adapter = new MyAdapter();
        tvSelview.setAdapter(adapter);
        initial();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle("今日检查");
        setToolbarNavIcon(R.mipmap.back100);
        getCheckDetail();
    }

    /**
     * Every call builds a new RequestQueue and a new progress dialog stored in proDialog. Volley
     * delivers both listeners on the main thread, so they can update views directly.
     */
    public void getCheckDetail() {

        map.put("db", F.db_database);
        map.put("db_vw", "vw-ByTodayCheckByNo");
        map.put("frmno", F.frmno);
        map.put("server", F.db_server);

        proDialog = ProgressDialog.show(TodayCheckDetailActivity.this, "", "");

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        JSONObject jsonObject = new JSONObject(map);
        // The reply is parsed in onResponse. A network or server error only dismisses the dialog
        // and shows a warning toast, which leaves both adapters empty.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(JsonObjectRequest.Method.POST, "https://server.example:13000/CheckServer/notes/notestodayCheckNo", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                parseObjectNew(jsonObject.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                proDialog.dismiss();
                ToastUtil.show(TodayCheckDetailActivity.this, getString(R.string.ty_warning1));
            }
        }) {
            // Declares JSON for both the request body and the expected reply.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Accept", "application/json");
                map.put("Content-Type", "application/json; charset=UTF-8");
                return map;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Code 1 means success, and the server message is toasted in both branches. On success, an
     * image string that is blank after trimming hides the grid. Otherwise it is split on "----":
     * "a.jpg----b.jpg" appends two entries to mDrawableList, which is not cleared first. Any other
     * code hides the grid.
     */
    private void parseObjectNew(String jsonString) {
        Gson gson = new Gson();
        checkListEntity = gson.fromJson(jsonString, CheckListEntity.class);
        if (checkListEntity.getCode() == 1) {
            proDialog.dismiss();
            ToastUtil.show(TodayCheckDetailActivity.this, checkListEntity.getMsg());
            if (checkListEntity.getImage().trim().equals("")) {
                grid.setVisibility(View.GONE);
            } else {
                String[] imagearr = checkListEntity.getImage().split("----");
                for (int i = 0; i < imagearr.length; i++) {
                    mDrawableList.add(imagearr[i]);
                }
            }
        } else {
            proDialog.dismiss();
            ToastUtil.show(TodayCheckDetailActivity.this, checkListEntity.getMsg());
            grid.setVisibility(View.GONE);
        }
        // Both branches reach here, so the list data and a fresh GridAdapter are set even after a
        // failure. MyAdapter still shows no rows then, because its count requires code 1.
        adapter.setData(checkListEntity.getCheckitems());
        gridadapter = new GridAdapter(TodayCheckDetailActivity.this, mDrawableList);
        grid.setAdapter(gridadapter);
    }

    /**
     * Row count and row contents come from the activity's checkListEntity rather than from the
     * entrusts list that setData stores. setData's call to notifyDataSetChanged is what triggers
     * the redraw.
     */
    private class MyAdapter extends BaseAdapter {
        List<CheckListEntity.CheckitemsBean> entrusts;

        public void setData(List<CheckListEntity.CheckitemsBean> entrusts) {
            this.entrusts = entrusts;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (checkListEntity != null && checkListEntity.getCode() == 1) {
                return checkListEntity.getCheckitems().size();
            }
            return 0;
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
            Holder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.checklist_item, null);
                holder = new Holder();
                holder.projectitem = convertView.findViewById(R.id.projectitem);
                holder.btphoto = convertView.findViewById(R.id.bt_photo);
                holder.radioGroup = convertView.findViewById(R.id.id_radiogroup);
                holder.radioButton1 = convertView.findViewById(R.id.approve);
                holder.radioButton2 = convertView.findViewById(R.id.notapprove);
                holder.approveresult = convertView.findViewById(R.id.approveresult);
                holder.photonumber = convertView.findViewById(R.id.tv_photonumber);
                holder.discription = convertView.findViewById(R.id.et_description);
                // Views are recycled, so the position tags are rewritten on every bind in both
                // branches. The click listener below is also recreated each time to capture the
                // current position.
                holder.btphoto.setTag(position);
                holder.photonumber.setTag(position);
                holder.radioGroup.setTag(position);
                holder.discription.setTag(position);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
                holder.btphoto.setTag(position);
                holder.photonumber.setTag(position);
                holder.radioGroup.setTag(position);
                holder.discription.setTag(position);
            }
            holder.photonumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null imageurl is passed on as an empty path, which the viewer treats as
                    // nothing to load. Phototype "0" makes the viewer hand the string to Glide
                    // instead of building a File.
                    if (checkListEntity.getCheckitems().get(position).getImageurl() != null) {
                        F.showfilepath = checkListEntity.getCheckitems().get(position).getImageurl();
                    } else {
                        F.showfilepath = "";
                    }
                    F.phototype = "0";
                    intent = new Intent(TodayCheckDetailActivity.this, ShowGridImageActivity.class);
                    startActivity(intent);
                }
            });
            holder.radioGroup.clearFocus();
            holder.radioGroup.setId(position);
            // The photo button and radio group are always hidden, which leaves each row read-only.
            holder.btphoto.setVisibility(View.GONE);
            holder.radioGroup.setVisibility(View.GONE);
            if (checkListEntity != null) {
                holder.projectitem.setText(checkListEntity.getCheckitems().get(position).getProjectitem().toString());
                // An isapprove of "0" shows the pass label with the description hidden and
                // cleared. "1" shows the fail label and the server's description in a disabled
                // field. Any other value shows no label.
                if (checkListEntity.getCheckitems().get(position).getIsapprove().toString().equals("0")) {
                    holder.approveresult.setText("合格");
                    holder.discription.setVisibility(View.GONE);
                    holder.discription.setEnabled(false);
                    holder.discription.setText("");
                } else if (checkListEntity.getCheckitems().get(position).getIsapprove().toString().equals("1")) {
                    holder.approveresult.setText("不合格");
                    holder.discription.setVisibility(View.VISIBLE);
                    holder.discription.setEnabled(false);
                    holder.discription.setText(checkListEntity.getCheckitems().get(position).getDistription().toString());
                } else {
                    holder.approveresult.setText("");
                    holder.discription.setVisibility(View.GONE);
                    holder.discription.setEnabled(false);
                    holder.discription.setText("");
                }
                // Each item holds at most one image URL, so the count is "1" for a non-empty URL
                // and "0" for null or empty.
                if (checkListEntity.getCheckitems().get(position).getImageurl() != null) {
                    if (checkListEntity.getCheckitems().get(position).getImageurl().equals("")) {
                        holder.photonumber.setText("0");
                    } else {
                        holder.photonumber.setText("1");
                    }
                } else {
                    holder.photonumber.setText("0");
                }
            }
            return convertView;
        }

        private class Holder {
            private TextView approveresult;
            private TextView projectitem;
            private Button btphoto;
            private RadioGroup radioGroup;
            private RadioButton radioButton1;
            private RadioButton radioButton2;
            private TextView photonumber;
            private EditText discription;
        }
    }

    /**
     * Shows the image paths as thumbnails. The list is held by reference, so entries added to it
     * appear after the next notifyDataSetChanged.
     */
    public class GridAdapter extends BaseAdapter {
        private ArrayList<String> mDrawableList = new ArrayList<String>();
        private LayoutInflater mInflater;
        /**
         * Field initializers run before the constructor body, so this reads the initial empty list
         * and starts at 0, whatever list is later passed in.
         */
        private int maxImages = mDrawableList.size();

        private Context mContext;

        public GridAdapter(Context context, ArrayList<String> list) {
            mDrawableList = list;
            mContext = context;
            mInflater = LayoutInflater.from(context);
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
        }

        /**
         * Swaps in a new list before asking the GridView to redraw.
         */
        public void notifyDataSetChanged(ArrayList<String> mDrawableList) {
            this.mDrawableList = mDrawableList;
            super.notifyDataSetChanged();
        }

        public int getMaxImages() {
            return maxImages;
        }

        public void setMaxImages(int maxImages) {
            this.maxImages = maxImages;
        }

        @Override
        public int getCount() {
            // A null list yields zero cells instead of a NullPointerException.
            return mDrawableList == null ? 0 : mDrawableList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDrawableList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        LinearLayout.LayoutParams params;

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            ItemViewTag viewTag;

            if (view == null) {
                view = mInflater.inflate(R.layout.gridview_item, null);

                viewTag = new ItemViewTag(view.findViewById(R.id.grid_icon),
                        view.findViewById(R.id.bt_del));

                view.setTag(viewTag);
            } else {
                viewTag = (ItemViewTag) view.getTag();
            }
            // The delete button from the shared item layout is always hidden here, since
            // thumbnails are view-only.
            viewTag.btdel.setVisibility(View.GONE);
            if (mDrawableList == null || mDrawableList.size() <= 0) {
                viewTag.mIcon.setVisibility(View.GONE);
            } else {
                Glide.with(TodayCheckDetailActivity.this).load(mDrawableList.get(position)).into(viewTag.mIcon);
                // The old listener is dropped and a new one set on each bind, so a recycled cell
                // opens the image for its current position.
                viewTag.mIcon.setOnClickListener(null);
                viewTag.mIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the thumbnail's path with phototype "0", so ShowGridImageActivity
                        // loads it as a string rather than as a local File.
                        F.showfilepath = mDrawableList.get(position);
                        F.phototype = "0";
                        intent = new Intent(TodayCheckDetailActivity.this, ShowGridImageActivity.class);
                        startActivity(intent);
                    }
                });
            }

            return view;
        }

        /**
         * Holds the icon and delete button found once at inflation, so recycled cells skip the
         * lookups.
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
}
