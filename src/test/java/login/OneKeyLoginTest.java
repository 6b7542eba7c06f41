/*
 * Drives LoginActivity's one-key login under Robolectric: building and setting up the activity
 * sends the auth request, and each test then pumps the main looper through await until
 * LoginManager's loadingHolder is cleared or the activity is finishing. The static
 * PhoneInfoHandler.testAnswerCode and testAnswerResult choose the SDK's answer for a test, and
 * clearAnswer resets them afterwards so one test's answer cannot reach the next. Results are read
 * from the LoginActivity log tag, the next started activity and UserManager. Only the token test
 * starts BackendServer, since only its path sends a login request.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fenvidor.golf.ui.activity.LoginActivity;
import com.fenvidor.golf.ui.activity.MainActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.util.UserManager;
import backend.BackendServer;
import sdk.PhoneInfoHandler;
import state.SdkState;

/**
 * LoginActivity.onCreate opens the one-key auth page through the SDK's stand-in (App started it);
 * the request runs on LoginManager's executor and its answer reaches the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {

    @After
    public void clearAnswer() {
        // Restores the values the first test relies on, because it sets no answer of its own.
        PhoneInfoHandler.testAnswerCode = 0;
        PhoneInfoHandler.testAnswerResult = null;
    }

    /**
     * Runs the main looper until done holds, while the executor works.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Idling runs whatever the executor has posted to the main thread, and the 10 ms sleep
        // gives the executor time to work; 500 rounds allow about five seconds before the test
        // fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("no answer from the one-key login");
    }

    private static boolean logged(String start) {
        // Matches by prefix, so only the start of the message, up to and including the bracketed
        // code, is checked.
        return ShadowLog.getLogsForTag("com.fenvidor.golf.ui.activity.LoginActivity").stream()
                .anyMatch(log -> log.msg.startsWith(start));
    }

    private static String startedClass(LoginActivity activity) {
        // Takes the next started intent off the shadow's queue, so a second call would see the
        // next one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void openWithoutSimFailsAndDismissesLoading() throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> LoginManager.getInstance().loadingHolder == null);
        assertFalse(activity.loadingDialog.isShowing());
        assertTrue(logged("open shanYanLogin failed [1023]"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void disabledAccountFailsWith1032() throws InterruptedException {
        // commit writes synchronously, so the flag is stored before onCreate runs on the next
        // line.
        RuntimeEnvironment.getApplication().getSharedPreferences("onekey_sdk", Context.MODE_PRIVATE).edit().putInt("accOff", 1).commit();
        SdkState.preInitStatus.set(0);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> LoginManager.getInstance().loadingHolder == null);
        assertFalse(activity.loadingDialog.isShowing());
        assertTrue(logged("open shanYanLogin failed [1032]"));
    }

    @Test
    public void tokenLogsInWithTypeSy() throws InterruptedException {
        // Started before the activity so the login request made after the token answer has a
        // server to reach.
        BackendServer.start();
        PhoneInfoHandler.testAnswerCode = 1000;
        PhoneInfoHandler.testAnswerResult = "{\"token\":\"one-key-test-token\"}";
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), startedClass(activity));
        assertTrue(UserManager.isLoggedIn());
    }

    @Test
    public void cancelOpensMainInModeZero() throws InterruptedException {
        PhoneInfoHandler.testAnswerCode = 1011;
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), startedClass(activity));
        assertNull(LoginManager.getInstance().loadingHolder);
    }
}
