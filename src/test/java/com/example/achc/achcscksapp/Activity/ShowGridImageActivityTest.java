/*
 * Opens the full-screen image view twice, first on a local PNG and then on that file uploaded to
 * the image URL. Each time it waits until the ImageView has a drawable, and it checks that a tap
 * on the local one closes the screen.
 */
package com.example.achc.achcscksapp.Activity;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.example.achc.achcscksapp.utils.F;
import com.example.achc.achcscksapp.utils.Services_Interface;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ShowGridImageActivityTest extends AppTest {

    /**
     * The photo's path and type go into F's static fields before the build, so the launch sees
     * them; the method returns once a drawable is shown.
     */
    private static ShowGridImageActivity show(String path, String type) {
        F.showfilepath = path;
        F.phototype = type;
        ShowGridImageActivity show = Robolectric.buildActivity(ShowGridImageActivity.class).setup().get();
        idleUntil(() -> show.imageview.getDrawable() != null);
        return show;
    }

    @Test
    public void showsALocalPhotoOrAnUploadedOneAndClosesOnATap() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        // A solid red 64×48 PNG in a temp file gives type "1" a real image to decode.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShowGridImageActivity local = show(photo.getPath(), "1");
        tap(local.imageview);
        assertTrue(local.isFinishing());

        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", photo.getName(), RequestBody.create(MediaType.parse("image/*"), photo)).build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(Services_Interface.imageurl).post(body).build()).execute()) {
            show("http://" + new JSONObject(response.body().string()).getString("httpUrl"), "0");
        }
    }
}
