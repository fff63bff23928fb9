/*
 * Opens the check detail for a notes number that matches no form, and expects the server's
 * not-found toast, an empty list and a hidden photo grid.
 */
package com.example.achc.achcscksapp.Activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.example.achc.achcscksapp.utils.F;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TodayCheckDetailActivityTest extends AppTest {

    @Test
    public void anUnknownNotesNumberShowsTheServersReason() {
        // This is sixteen characters, while StubServer.store makes twenty ("JC", 14 time digits
        // and a 4-digit sequence), so no stored form can match it.
        F.frmno = "JC00000000000000";
        TodayCheckDetailActivity detail = Robolectric.buildActivity(TodayCheckDetailActivity.class).setup().get();
        waitForToast("没有找到该单号的检查记录");
        assertEquals(0, detail.tvSelview.getAdapter().getCount());
        assertEquals(View.GONE, detail.grid.getVisibility());
    }
}
