/*
 * Covers the login screen: an empty password is refused, a registered account logs in and makes
 * the next splash launch go home, and a wrong password shows the server's message.
 */
package com.example.achc.achcscksapp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.example.achc.achcscksapp.R;
import com.example.achc.achcscksapp.utils.F;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class loginPageActivityTest extends AppTest {

    /**
     * Fills both fields on a freshly built screen and clicks login, returning the activity so the
     * caller can wait on its outcome.
     */
    private static loginPageActivity login(String mobile, String password) {
        loginPageActivity login = Robolectric.buildActivity(loginPageActivity.class).setup().get();
        login.etPhone.setText(mobile);
        login.etPwd.setText(password);
        login.btLogin.performClick();
        return login;
    }

    @Test
    public void emptyFieldsAreRefused() {
        loginPageActivity login = login(newMobile(), "");
        assertEquals(login.getString(R.string.lg_warning1), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aRegisteredAccountLogsInAndTheNextStartGoesHome() throws Exception {
        String mobile = register("secret", "1001");
        loginPageActivity login = login(mobile, "secret");
        idleUntil(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), started(login));
        // The name is the staff entry for job number 1001, which MobileLogin returns as username
        // for the account registered with that number.
        assertEquals("张伟", F.usernname);
        assertFalse(stubLog().contains("password="));

        // A new splash launch must go home and put the saved mobile back into F.phone.
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        idleFor(2000);
        assertEquals(HomeActivity.class.getName(), started(flash));
        assertEquals(mobile, F.phone);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        String mobile = register("secret", "1003");
        loginPageActivity login = login(mobile, "wrong");
        waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());
    }
}
