package com.example.achc.achcscksapp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class CheckyhdjActivityTest extends AppTest {

    @Test
    public void aDescribedPlacedAndPhotographedHazardIsRegistered() throws Exception {
        CheckyhdjActivity yhdj = Robolectric.buildActivity(CheckyhdjActivity.class).setup().get();
        yhdj.toolbarRightFrame.performClick();
        assertEquals("请填写隐患描述信息", ShadowToast.getTextOfLatestToast());
        yhdj.projectitem.setText("配电箱门未关闭");
        yhdj.toolbarRightFrame.performClick();
        assertEquals("请拍照上传隐患位置照片", ShadowToast.getTextOfLatestToast());

        yhdj.btnXz5.performClick();
        AlertDialog first = waitForChoice(null);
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

        yhdj.toolbarRightFrame.performClick();
        idleFor(600);
        idleUntil(() -> ((List<?>) ReflectionHelpers.getField(yhdj, "imageurllist")).size() == 1);
        idleFor(10000);
        assertTrue(waitForNotesNumber().startsWith("YH"));
    }
}
