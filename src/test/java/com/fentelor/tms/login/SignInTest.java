/*
 * Walks the app's sign-in path end to end under Robolectric. Each test starts a local TmsServer,
 * points BaseApi.HOST at it and clears the UserSessionManager singleton, then clicks from the
 * calculator home into LoginActivity, MainActivity and the screens they open. follow checks and
 * builds whatever activity was started next, and awaitReply waits for a server round trip to end
 * in a toast or a finishing activity. signIn and menuRow wrap the clicks that repeat. The server
 * keeps the account, so the later sign-ins in the password test depend on the change made earlier
 * in that same test.
 */
package com.fentelor.tms.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.THTools.TOPSUN_CAL;
import com.fentelor.tms.base.Config;
import com.fentelor.tms.main.LanguageActivity;
import com.fentelor.tms.main.MainActivity;
import com.fentelor.tms.main.PwdActivity;
import com.fentelor.tms.server.TmsServer;
import com.fentelor.tms.tool.SPUtils;
import com.fentelor.tms.url.BaseApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The way into TMS: sign-in, agreement, language, password, update check and logout. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private TmsServer server;

    @Before
    public void start() throws Exception {
        // A new server for each test; its url becomes the host that BaseApi holds.
        server = TmsServer.start();
        BaseApi.HOST = server.url();
        // Uses reflection to set the static field named instance to null, dropping whatever object
        // an earlier test left in it.
        Field instance = UserSessionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stop() {
        // Stopped after each test, so the next test's start gets a new server.
        server.stop();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Runs posted main-thread work first, so that a start queued by the click is recorded
        // before it is read.
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Builds the next activity from the very intent it was started with, so its extras reach
        // it, and takes it through setup.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Runs the main looper until a toast shows or the activity has started the next one. */
    private static void awaitReply(Activity activity) throws InterruptedException {
        // Gives up after 10 s, so a server that never answers fails the caller's next assertion
        // instead of hanging. The 10 ms sleep lets network threads run between looper passes.
        // Callers must reset ShadowToast first, or an old toast ends the wait at once.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getLatestToast() == null && !activity.isFinishing()
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** LoginActivity as the TMS cell of the calculators' home opens it. */
    private LoginActivity openLogin() {
        // The TMS cell is found by its tag, which holds LoginActivity's class name.
        TOPSUN_CAL home = Robolectric.buildActivity(TOPSUN_CAL.class).setup().get();
        shadowOf(getMainLooper()).idle();
        home.getWindow().getDecorView().findViewWithTag(LoginActivity.class.getName()).performClick();
        return follow(home, LoginActivity.class);
    }

    private static void signIn(LoginActivity login, String name, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.login_name_et)).setText(name);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        // Clears old toasts so awaitReply waits only for this attempt's reply.
        ShadowToast.reset();
        login.findViewById(R.id.login_btn).performClick();
        awaitReply(login);
    }

    private MainActivity signedIn(String name, String password) throws InterruptedException {
        LoginActivity login = openLogin();
        signIn(login, name, password);
        return follow(login, MainActivity.class);
    }

    private static void menuRow(MainActivity main, int row) {
        main.findViewById(R.id.title_right_iv).performClick();
        // The row is looked up in the newest popup window, the one the click just opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
    }

    @Test
    public void signInReachesMainAndStoresTheSession() throws Exception {
        MainActivity main = signedIn("admin", "admin123");
        assertNotNull(main);
        assertTrue(UserSessionManager.getInstance().isAlreadyLogin());
        // Signing in as admin must store cid "1" and save the name under Config.LOGIN_NAME.
        assertEquals("1", UserSessionManager.getCurUser().getCid());
        assertEquals("admin", SPUtils.getInstance().getString(Config.LOGIN_NAME, null));
    }

    @Test
    public void wrongPasswordShowsTheFailureAndStays() throws Exception {
        LoginActivity login = openLogin();
        signIn(login, "admin", "wrong");
        assertEquals(login.getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(UserSessionManager.getInstance().isAlreadyLogin());
    }

    @Test
    public void emptyFieldSendsNothing() throws Exception {
        // With the server down and the password left empty, no toast may appear after 300 ms and
        // an idle looper.
        server.stop();
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.login_name_et)).setText("admin");
        login.findViewById(R.id.login_btn).performClick();
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        // a request to the stopped server would end in its error's toast
        assertNull(ShadowToast.getLatestToast());
        assertFalse(login.isFinishing());
        // Started again so the @After stop has a running server to stop.
        server = TmsServer.start();
    }

    @Test
    public void storedSessionGoesStraightToMain() throws Exception {
        // After one sign-in, the stored session makes a second LoginActivity finish at once and
        // start MainActivity.
        signedIn("admin", "admin123");
        LoginActivity login = openLogin();
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementTickedReturnsToSignInUntickedWarns() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.userabtn).performClick();
        UseragreementActivity agreement = follow(login, UseragreementActivity.class);
        CheckBox box = agreement.findViewById(R.id.cb_ag);
        // The box starts ticked. Unticking it and pressing the button shows ua_alarm and keeps the
        // screen open; ticking it again finishes the screen back to LoginActivity.
        assertTrue(box.isChecked());
        box.setChecked(false);
        agreement.findViewById(R.id.tv_ab).performClick();
        assertEquals(agreement.getString(R.string.ua_alarm), ShadowToast.getTextOfLatestToast());
        assertFalse(agreement.isFinishing());
        box.setChecked(true);
        agreement.findViewById(R.id.tv_ab).performClick();
        assertTrue(agreement.isFinishing());
        follow(agreement, LoginActivity.class);
    }

    @Test
    public void loginPopupAndLanguageScreenSwitchTheLanguage() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_login_en).performClick();
        // The English row's toast is itself in English, and the agreement screen started next
        // labels its button "Continue", so the switch applies to screens opened afterwards.
        assertEquals("Language changed", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.userabtn).performClick();
        UseragreementActivity agreement = follow(login, UseragreementActivity.class);
        assertEquals("Continue", ((TextView) agreement.findViewById(R.id.tv_ab)).getText().toString());

        MainActivity main = signedIn("admin", "admin123");
        menuRow(main, R.id.pop_main_language);
        LanguageActivity language = follow(main, LanguageActivity.class);
        // After Japanese is picked on the language screen, a newly built PwdActivity must show its
        // title in Japanese.
        language.findViewById(R.id.language_ja).performClick();
        assertEquals(language.getString(R.string.language_succ), ShadowToast.getTextOfLatestToast());
        PwdActivity next = Robolectric.buildActivity(PwdActivity.class).setup().get();
        assertEquals("パスワード変更", ((TextView) next.findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void passwordChangeTakesEffectOnlyWithTheRightOldPassword() throws Exception {
        MainActivity main = signedIn("admin", "admin123");
        menuRow(main, R.id.pop_main_pwd);
        PwdActivity pwd = follow(main, PwdActivity.class);
        ((EditText) pwd.findViewById(R.id.password_old_et)).setText("bad");
        ((EditText) pwd.findViewById(R.id.password_new_et)).setText("new456");
        // A wrong old password fails and leaves the screen open. The same new password with the
        // right old one succeeds and finishes the screen.
        pwd.findViewById(R.id.password_make_sure).performClick();
        awaitReply(pwd);
        assertEquals(pwd.getString(R.string.pwd_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(pwd.isFinishing());

        ShadowToast.reset();
        ((EditText) pwd.findViewById(R.id.password_old_et)).setText("admin123");
        pwd.findViewById(R.id.password_make_sure).performClick();
        awaitReply(pwd);
        assertEquals(pwd.getString(R.string.pwd_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(pwd.isFinishing());

        // After logout the old password must fail and the new one must sign in, so the server kept
        // the change.
        UserSessionManager.getInstance().logout();
        LoginActivity login = openLogin();
        signIn(login, "admin", "admin123");
        assertFalse(login.isFinishing());
        signIn(login, "admin", "new456");
        assertTrue(login.isFinishing());
    }

    @Test
    public void updateRowTellsOfANewerVersionOrNone() throws Exception {
        MainActivity main = signedIn("admin", "admin123");
        menuRow(main, R.id.pop_main_update);
        awaitReply(main);
        // The server reports 1.1 with a download link under its own url, and both are expected in
        // update_new's text.
        assertEquals(main.getString(R.string.update_new, "1.1", server.url() + "/download/tms-1.1.apk"),
                ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Setting the installed versionName to 1.1 in the shadow package info makes the same check
        // answer update_none.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.1";
        menuRow(main, R.id.pop_main_update);
        awaitReply(main);
        assertEquals(main.getString(R.string.update_none), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutRemovesTheSession() throws Exception {
        MainActivity main = signedIn("admin", "admin123");
        menuRow(main, R.id.pop_main_logout);
        // Logout finishes MainActivity and clears the session, so LoginActivity then opens and
        // stays with its sign-in button.
        assertTrue(main.isFinishing());
        assertFalse(UserSessionManager.getInstance().isAlreadyLogin());
        LoginActivity login = openLogin();
        assertFalse(login.isFinishing());
        assertNotNull(login.findViewById(R.id.login_btn));
    }
}
