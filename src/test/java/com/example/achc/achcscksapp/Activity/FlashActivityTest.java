/*
 * Checks where the splash screen sends the user. On a fresh install it stores the server's version
 * details and opens login; with a saved account it goes home or to login; an empty version reply
 * is passed over. It also checks that DemoIntentService receives the push client id. Most launches
 * are followed by a two-second idle before the started activity is read.
 */
package com.example.achc.achcscksapp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.example.achc.achcscksapp.utils.F;
import com.example.achc.achcscksapp.utils.SharedPfUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class FlashActivityTest extends AppTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000, computed as a long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Saves a logged-in account in the "AccountInfo" preferences with the given client version and
     * last-login time (epoch milliseconds as text). It then launches the splash, lets two seconds
     * pass and returns the class name of the activity it started.
     */
    private String landingWith(String clientVersion, long lastLogin) {
        Context context = RuntimeEnvironment.getApplication();
        SharedPfUtils account = SharedPfUtils.getPreferencesUtils("AccountInfo");
        account.putString(context, "isLogin", "true");
        account.putString(context, "loginClientVersion", clientVersion);
        account.putString(context, "lastlogintime", String.valueOf(lastLogin));
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        idleFor(2000);
        return started(flash);
    }

    @Test
    public void freshInstallTakesTheServerVersionAndOpensLogin() {
        // Cleared first, so the wait below ends only once the version reply has set it to 1.
        F.serverVersion = 0;
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        idleUntil(() -> F.serverVersion == 1);
        assertEquals("首个版本", F.updateAppContent);
        idleFor(2000);
        assertEquals(loginPageActivity.class.getName(), started(flash));
        assertTrue(flash.isFinishing());
    }

    @Test
    public void anEmptyVersionReplyIsPassedOver() {
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // Feeds an empty reply straight to the private parseObject; the splash must still go on to
        // login.
        ReflectionHelpers.callInstanceMethod(flash, "parseObject", ClassParameter.from(String.class, ""));
        idleFor(2000);
        assertEquals(loginPageActivity.class.getName(), started(flash));
    }

    @Test
    public void savedLoginGoesHomeOnlyWithinSevenDaysOnTheSameVersion() {
        long now = System.currentTimeMillis();
        // A one-day-old login on client version "1" goes home. The same version eight days old, or
        // version "2" one day old, goes to login.
        assertEquals(HomeActivity.class.getName(), landingWith("1", now - DAY));
        assertEquals(loginPageActivity.class.getName(), landingWith("1", now - 8 * DAY));
        assertEquals(loginPageActivity.class.getName(), landingWith("2", now - DAY));
    }

    @Test
    public void startHandsThePushClientIdToDemoIntentService() {
        Robolectric.buildActivity(FlashActivity.class).setup();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DemoIntentService.class.getName(), intent.getComponent().getClassName());
        // The recorded start intent is replayed into a Robolectric-built service so that its
        // onStartCommand runs. The id must be 32 word characters, the shape PushManager gives it:
        // a UUID with its dashes removed.
        Robolectric.buildService(DemoIntentService.class, intent).create().startCommand(0, 1);
        assertTrue(ShadowLog.getLogsForTag("GTIntentService").stream()
                .anyMatch(log -> log.msg.matches("onReceiveClientId -> clientid = \\w{32}")));
    }
}
