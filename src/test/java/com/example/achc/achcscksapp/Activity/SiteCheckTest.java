/*
 * Walks the site check screen by screen. Each activity is built from the intent the one before it
 * started, and the static F fields (key, checklocalfilepath, frmno) carry choices between screens.
 * Private fields are read by reflection to know when network work has finished. Two short cases
 * cover an upload on a sheet that failed to load and a photo that cannot be saved.
 */
package com.example.achc.achcscksapp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.achc.achcscksapp.R;
import com.example.achc.achcscksapp.entity.CheckListEntity;
import com.example.achc.achcscksapp.utils.F;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** From the home page through a site check to its detail among today's checks. */
public class SiteCheckTest extends AppTest {

    /**
     * Builds a row straight from the adapter with nothing to recycle, so its buttons can be
     * clicked whatever rows the ListView has laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void uploadAfterTheSheetFailedToLoadAsksForTheChecks() {
        // Per the test name, this key's sheet fails to load; the upload is still refused as
        // unfinished once checkListEntity is set.
        F.key = "JCB999";
        CheckItemActivity check = Robolectric.buildActivity(CheckItemActivity.class).setup().get();
        idleUntil(() -> ReflectionHelpers.getField(check, "checkListEntity") != null);
        check.toolbarRightFrame.performClick();
        assertEquals("有项目未检查完成，请检查完成再上传", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSitePhotoThatCannotBeSavedIsTakenAgain() throws Exception {
        takePhotoNames();
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        photo.findViewById(R.id.btnphoto).performClick();
        playCamera(photo);
        assertEquals("照片保存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(photo.isFinishing());
    }

    @Test
    public void aSheetPickedAtHomeIsPhotographedCheckedSubmittedAndShownToday() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.bt_check).performClick();
        AlertDialog sheets = waitForChoice(null);
        // Picking this sheet by its label must leave its key, JCB002, in F.key.
        choose(sheets, "用电安全检查 二车间");
        confirm(sheets);
        assertEquals("JCB002", F.key);

        Intent toPhoto = shadowOf(home).getNextStartedActivity();
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, toPhoto).setup().get();
        photo.findViewById(R.id.btnphoto).performClick();
        playCamera(photo);
        assertTrue(new File(F.checklocalfilepath).isFile());

        Intent toCheck = shadowOf(photo).getNextStartedActivity();
        CheckItemActivity check = Robolectric.buildActivity(CheckItemActivity.class, toCheck).setup().get();
        // This sheet has three items; the approve and notapprove clicks go to rows built by row().
        idleUntil(() -> check.tvSelview.getAdapter().getCount() == 3);
        row(check.tvSelview, 0).findViewById(R.id.approve).performClick();
        row(check.tvSelview, 1).findViewById(R.id.approve).performClick();
        // With two of three items judged, the upload is refused as unfinished. Once the third item
        // is failed, the upload is refused until a photo is added.
        check.toolbarRightFrame.performClick();
        assertEquals("有项目未检查完成，请检查完成再上传", ShadowToast.getTextOfLatestToast());
        row(check.tvSelview, 2).findViewById(R.id.notapprove).performClick();
        check.toolbarRightFrame.performClick();
        assertEquals("有不合格项目，请上传照片", ShadowToast.getTextOfLatestToast());

        // The first grid cell's icon opens a chooser; taking a camera photo from it brings the
        // grid's count to 2.
        check.grid.getAdapter().getView(0, null, check.grid).findViewById(R.id.grid_icon).performClick();
        choose(waitForChoice(sheets), "相机");
        playCamera(check);
        assertEquals(2, check.grid.getAdapter().getCount());
        check.toolbarRightFrame.performClick();
        // the fixed wait runs out before the uploads have answered: the submit waits for them
        idleFor(6600);
        // The submit goes ahead only once exactly one image URL is in imageurllist and the sheet's
        // openimageurl is set; half a second more lets the reply arrive.
        idleUntil(() -> ((List<?>) ReflectionHelpers.getField(check, "imageurllist")).size() == 1
                && ((CheckListEntity) ReflectionHelpers.getField(check, "checkListEntity")).getOpenimageurl() != null);
        idleFor(500);
        String frmno = waitForNotesNumber();

        AlertDialog previous = ShadowAlertDialog.getLatestAlertDialog();
        home.findViewById(R.id.bt_today).performClick();
        AlertDialog today = waitForChoice(previous);
        CharSequence[] forms = shadowOf(today).getItems();
        // StubServer's forms map keeps insertion order, so the form just submitted is the last
        // entry in today's list. Choosing it must set F.frmno to the notes number the submit
        // produced.
        assertEquals("用电安全检查 二车间", forms[forms.length - 1].toString());
        shadowOf(today).clickOnItem(forms.length - 1);
        confirm(today);
        assertEquals(frmno, F.frmno);

        Intent toDetail = shadowOf(home).getNextStartedActivity();
        TodayCheckDetailActivity detail = Robolectric.buildActivity(TodayCheckDetailActivity.class, toDetail).setup().get();
        idleUntil(() -> detail.tvSelview.getAdapter().getCount() == 3);
        // Row 0 was approved and row 2 failed, and the detail must show them that way, together
        // with the one uploaded photo.
        assertEquals("合格", text(row(detail.tvSelview, 0), R.id.approveresult));
        View failed = row(detail.tvSelview, 2);
        assertEquals("不合格", text(failed, R.id.approveresult));
        assertEquals("接地良好不合格", text(failed, R.id.et_description));
        assertEquals(1, detail.grid.getAdapter().getCount());
    }
}
