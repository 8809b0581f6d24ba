/*
 * Checks that UserSessionManager writes the signed-in user to the user file and reads it back when
 * a manager is built. fresh() clears the singleton by reflection, so the next getInstance() builds
 * a manager that loads whatever the file holds at that moment. The @Before step logs out first, so
 * no user file left by an earlier test is picked up.
 */
package com.fentelor.tms.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fentelor.tms.model.BaseUserInfo;
import com.fentelor.tms.tool.FileUtil;
import com.fentelor.tms.tool.TmsFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UserSessionManagerTest {

    /** The next getInstance() builds a new manager, which reads the file as at a new start. */
    private static UserSessionManager fresh() throws Exception {
        // getDeclaredField throws NoSuchFieldException if the static field is not named exactly
        // "instance".
        Field instance = UserSessionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return UserSessionManager.getInstance();
    }

    @Before
    public void noSavedUser() throws Exception {
        fresh().logout();
    }

    @Test
    public void savedUserIsLoadedAgainAndLogoutRemovesIt() throws Exception {
        BaseUserInfo user = new BaseUserInfo();
        user.setRes(1);
        user.setCid("1");
        user.setLoginname("admin");
        UserSessionManager.getInstance().setCurUser(user);

        // A manager rebuilt from the file proves the user survived a restart and was not just kept
        // in memory.
        UserSessionManager manager = fresh();
        assertTrue(manager.isAlreadyLogin());
        assertEquals("admin", UserSessionManager.getCurUser().getLoginname());
        assertEquals("1", UserSessionManager.getCurUser().getCid());

        manager.logout();
        // Logout removes the file itself, not only the in-memory user, as the next fresh()
        // confirms.
        assertFalse(TmsFile.getUserFile().exists());
        assertFalse(fresh().isAlreadyLogin());
    }

    @Test
    public void fileThatIsNotJsonGivesNobody() throws Exception {
        // Text that cannot be parsed as a user is written straight to the user file before any
        // manager reads it.
        FileUtil.saveString2File("not json {", TmsFile.getUserFile().getAbsolutePath());
        UserSessionManager manager = fresh();
        // getCurUser still returns an object here, with res 0, the value the login tests read as a
        // failed sign-in.
        assertEquals(0, UserSessionManager.getCurUser().getRes());
        assertFalse(manager.isAlreadyLogin());
    }
}
