/*
 * Takes the site photo that starts a check and passes it on through F. A button asks for the
 * camera permission if needed, then sends the camera an intent to write the full picture to a
 * fixed file in the public Pictures folder. On RESULT_OK the file is decoded, passed to
 * ResizeBitmap with 640 and compressed into a new file. That file's path goes into
 * F.checklocalfilepath, and CheckItemActivity opens in place of this screen.
 */
package com.example.achc.achcscksapp.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.example.achc.achcscksapp.R;
import com.example.achc.achcscksapp.utils.F;
import com.example.achc.achcscksapp.utils.ToastUtil;

import java.io.File;

/**
 * First step of a site check: the photo of the site, kept in F.checklocalfilepath for
 * CheckItemActivity to upload as the sheet's openimageurl.
 */
public class PhotoActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to tell the camera's result apart from others.
     */
    private final int PICK = 1;
    /**
     * Each new photo overwrites this same file name.
     */
    private String filename = "checkimage.png";
    private File mImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        initial();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnphoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
    }

    @Override
    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle(getString(R.string.toolbartitle_4));
        setToolbarNavIcon(R.mipmap.back100);
    }

    private void takePhoto() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 11003 is matched in onRequestPermissionsResult, which calls takePhoto again once the
            // permission is granted; a denial leaves the screen as it is.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 11003);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mImagePath, filename)));
        startActivityForResult(intent, PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or any other request code, does nothing.
        if (requestCode == PICK && resultCode == RESULT_OK) {
            Bitmap bitmap = BitmapFactory.decodeFile(mImagePath + "/" + filename);
            CheckItemActivity.verifyStoragePermissions(this);
            File file = CheckItemActivity.compressImage(CheckItemActivity.ResizeBitmap(bitmap, 640));
            // A null file means saving failed, so nothing is stored in F and the screen stays
            // open.
            if (file == null) {
                ToastUtil.show(this, "照片保存失败");
                return;
            }
            F.checklocalfilepath = file.toString();
            startActivity(new Intent(this, CheckItemActivity.class));
            // Finishing here means Back from the check screen skips this one.
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11003 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }
}
