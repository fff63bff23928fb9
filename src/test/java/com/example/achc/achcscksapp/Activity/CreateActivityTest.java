/*
 * Drives the sign-up screen under Robolectric through four cases: the code button's checks on the
 * mobile number, a registration with an issued code, the repeated-password check, and a code the
 * server refuses.
 */
package com.example.achc.achcscksapp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.achc.achcscksapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CreateActivityTest extends AppTest {

    @Test
    public void aCodeIsAskedOnlyForAnElevenDigitMobile() {
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        create.etGetyam.performClick();
        assertEquals(create.getString(R.string.ct_warning1), ShadowToast.getTextOfLatestToast());
        // Ten digits, one short of the eleven the test name asks for, so the second warning is
        // expected and the button stays enabled.
        create.etPhone.setText("1390000000");
        create.etGetyam.performClick();
        assertEquals(create.getString(R.string.ct_warning2), ShadowToast.getTextOfLatestToast());
        assertTrue(create.etGetyam.isEnabled());
    }

    @Test
    public void theIssuedCodeRegistersAndOpensLogin() throws Exception {
        register("secret", "1002");
        // Passes only if stubLog's text holds no form-style "password=" pair after a registration.
        assertFalse(stubLog().contains("password="));
    }

    @Test
    public void aMismatchedRepeatedPasswordIsRefused() {
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        create.etPhone.setText(newMobile());
        create.etYzm.setText("123456");
        create.etNpwd.setText("secret");
        // The repeat swaps two letters while every other field is filled in, so the mismatch is
        // the only ground for refusal.
        create.etRnpwd.setText("secrte");
        create.etUsername.setText("1002");
        create.etRigster.performClick();
        assertEquals(create.getString(R.string.ct_warning5), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongCodeShowsTheServersReason() throws Exception {
        String mobile = newMobile();
        CreateActivity create = askCode(mobile);
        // Takes whichever of two six-digit codes differs from the one issued for this number, so
        // the submitted code can never match.
        submit(create, "000000".equals(smsCode(mobile)) ? "111111" : "000000", "secret", "1002");
        waitForToast("验证码错误");
        assertFalse(create.isFinishing());
    }
}
