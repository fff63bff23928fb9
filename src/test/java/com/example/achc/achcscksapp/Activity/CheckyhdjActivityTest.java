/*
 * Drives CheckyhdjActivity through hazard registration against the back end. The main case submits
 * with missing input, chooses places and weather, takes a photo, uploads it and reads the returned
 * notes number. Other cases cover an upload reply without an address, a camera permission granted
 * after the request, and a photo that cannot be saved.
 */
package com.example.achc.achcscksapp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class CheckyhdjActivityTest extends AppTest {

    private static CheckyhdjActivity open() {
        return Robolectric.buildActivity(CheckyhdjActivity.class).setup().get();
    }

    /** Places the hazard, picks the weather and takes its photo with the camera. */
    private static void placeAndPhotograph(CheckyhdjActivity yhdj) throws Exception {
        // Each waitForChoice gets the previous dialog, so it waits for a newly shown choice list
        // rather than returning the one already open.
        yhdj.btnXz5.performClick();
        AlertDialog first = waitForChoice(null);
        // These place and weather names must be among the items the back end offers, or choose
        // fails.
        choose(first, "生产区");
        assertEquals("生产区", yhdj.tvPlace.getText().toString());
        yhdj.btnXz6.performClick();
        AlertDialog second = waitForChoice(first);
        choose(second, "装配线");
        assertEquals("装配线", yhdj.tvPlace1.getText().toString());
        yhdj.btnXz4.performClick();
        AlertDialog weather = waitForChoice(second);
        choose(weather, "晴");

        yhdj.btPhoto.performClick();
        choose(waitForChoice(weather), "相机");
        playCamera(yhdj);
        assertEquals("1", yhdj.tvPhotonumber.getText().toString());
    }

    private static void waitForUploads(CheckyhdjActivity yhdj) {
        // Reads the private imageurllist by reflection; one entry means the single photo's upload
        // has answered.
        idleUntil(() -> ((List<?>) ReflectionHelpers.getField(yhdj, "imageurllist")).size() == 1);
    }

    @Test
    public void aDescribedPlacedAndPhotographedHazardIsRegistered() throws Exception {
        CheckyhdjActivity yhdj = open();
        // The right frame acts as submit; each click made with input missing shows the toast for
        // the next missing item.
        yhdj.toolbarRightFrame.performClick();
        assertEquals("请填写隐患描述信息", ShadowToast.getTextOfLatestToast());
        yhdj.projectitem.setText("配电箱门未关闭");
        yhdj.toolbarRightFrame.performClick();
        assertEquals("请拍照上传隐患位置照片", ShadowToast.getTextOfLatestToast());
        placeAndPhotograph(yhdj);

        yhdj.toolbarRightFrame.performClick();
        // the fixed wait runs out before the upload has answered: the submit waits for it
        idleFor(10600);
        waitForUploads(yhdj);
        idleFor(500);
        assertTrue(waitForNotesNumber().startsWith("YH"));
    }

    @Test
    public void anUploadAnsweredWithoutItsAddressIsReportedAsFailed() throws Exception {
        CheckyhdjActivity yhdj = open();
        yhdj.projectitem.setText("配电箱门未关闭");
        placeAndPhotograph(yhdj);
        // Points the private upload url at a path whose reply lacks httpUrl, so the first photo's
        // upload counts as failed.
        ReflectionHelpers.setField(yhdj, "url", "https://app.service.example:13000/scfastdfs/fastdfs/upload/file/none");

        yhdj.toolbarRightFrame.performClick();
        // The 600 ms here and the 10000 ms below add up to the same 10600 ms that the first test
        // moves past.
        idleFor(600);
        waitForUploads(yhdj);
        idleFor(10000);
        assertEquals("第1张照片上传失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCameraOpensOnceItsPermissionIsGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        CheckyhdjActivity yhdj = open();
        yhdj.btPhoto.performClick();
        choose(waitForChoice(null), "相机");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The test answers the permission request itself, with request code 11003, since no
        // permission dialog is ever shown here.
        yhdj.onRequestPermissionsResult(11003, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        playCamera(yhdj);
        assertEquals("1", yhdj.tvPhotonumber.getText().toString());
    }

    @Test
    public void aPhotoThatCannotBeSavedIsNotAdded() throws Exception {
        // Folders take the file names the screen could save to, so the photo's save fails and the
        // save-failure toast appears.
        takePhotoNames();
        CheckyhdjActivity yhdj = open();
        yhdj.btPhoto.performClick();
        choose(waitForChoice(null), "相机");
        playCamera(yhdj);
        assertEquals("照片保存失败", ShadowToast.getTextOfLatestToast());
        // The grid still reports one item, so no photo was added.
        assertEquals(1, yhdj.grid.getAdapter().getCount());
    }
}
