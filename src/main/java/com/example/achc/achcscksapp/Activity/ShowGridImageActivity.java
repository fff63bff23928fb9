/*
 * Shows one image full screen from a path that the launching screen leaves in F.showfilepath, with
 * F.phototype telling whether it is a local file ("1") or a string that Glide loads directly. The
 * Glide load is posted to a main-looper handler after ButterKnife has bound imageview. A tap on
 * the image, wired by the view binding, calls onViewClicked to close the screen. Two static
 * helpers fetch a Bitmap over HttpURLConnection, and deleteDialog clears the shared path after the
 * user confirms.
 */
package com.example.achc.achcscksapp.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.achc.achcscksapp.R;
import com.example.achc.achcscksapp.utils.F;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShowGridImageActivity extends AppCompatActivity {

    ImageView imageview;

    /**
     * Bound to the main looper, so posted runnables always touch the views on the UI thread,
     * whichever thread posts them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_imageview);
        ButterKnife.bind(this);
        // An empty shared path skips loading and leaves the view blank. Any phototype other than
        // "1" takes the string branch, such as the "0" set by the today-check screen.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(!F.showfilepath.equals("")){
                    if(F.phototype.equals("1")){
                        File f=new File(F.showfilepath);
                        Glide.with(ShowGridImageActivity.this).load(f).into(imageview);
                    }else{
                        Glide.with(ShowGridImageActivity.this).load(F.showfilepath).into(imageview);
                    }
                }
            }
        });
    }


    public void initData() {

    }

    //   通过BitmapFactory.decodeStream()从网络流创建Bitmap
    public static Bitmap getBitmap(String path) throws IOException {
        URL url = new URL(path);
        //利用HttpURLConnection对象,我们可以从网络中获取网页数据.
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        //设置超时间为5秒
        conn.setConnectTimeout(5*1000);
        //设置请求方式为GET
        conn.setRequestMethod("GET");
        //返回响应码200是成功
        if(conn.getResponseCode() == 200){
            InputStream inputStream = conn.getInputStream();
            Bitmap bm = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            conn.disconnect();
            return bm;
        }
        conn.disconnect();
        return null;
    }


    //获取网络图片
    public static Bitmap getHttpBitmap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    public void onViewClicked() {
        finish();
    }

    private void deleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否删除此图片");
        builder.setTitle("删除图片提示");
        builder.setPositiveButton("确认删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The path is cleared before the reload is posted, so the runnable loads the
                // cleared value. Later readers of showfilepath, including the empty check in
                // onCreate, see no image.
                F.showfilepath="";
                dialog.dismiss();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(ShowGridImageActivity.this).load(F.showfilepath).into(imageview);
                    }
                });
            }
        });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
