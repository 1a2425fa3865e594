/*
 * Base class for Robolectric tests that drive the app end to end against a local bank server
 * started from a seed file. Before each test it points ServiceSettings at that server and empties
 * GprsService's static client and pending lists and FileProvider's static root cache. It also
 * wires a real GprsService binder into bindService. Subclasses use waitFor and next to step
 * through screens, because replies arrive from other threads, and signIn chains these through the
 * password and OTP screens. The server is stopped after every test.
 */
package com.zalderix.mobilebank;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;

import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Model.Services.ServiceSettings;
import com.zalderix.mobilebank.View.MainActivity;
import com.zalderix.mobilebank.View.OtpActivity;
import com.zalderix.mobilebank.View.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import bank.BankServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in bank on a free loopback port. GprsService is
 * handed to bindService as Android would, and its static client list is emptied between tests, as
 * are FileProvider's cached roots.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final String CIF = "1001";
    protected static final String PASSWORD = "1234";

    protected BankServer bank;
    protected Application app;

    @Before
    public void startBank() throws Exception {
        // Port 0 lets the server pick a free port, so the URL must be read from bank.url() after
        // start rather than assumed.
        bank = BankServer.start(0, Paths.get("stubs/bank/seed.json"));
        ServiceSettings.serviceRESTUrl = bank.url();
        app = RuntimeEnvironment.getApplication();
        // These lists are static, so without clearing them, clients registered by an earlier
        // test's activities would still be in them.
        for (String name : new String[]{"clients", "pending"}) {
            Field field = GprsService.class.getDeclaredField(name);
            field.setAccessible(true);
            ((List<?>) field.get(null)).clear();
        }
        // FileProvider keeps its roots statically, but each test has its own storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Robolectric does not create services for bindService on its own. Registering the
        // component with this service's binder makes the app's bindService hand that binder to
        // onServiceConnected.
        GprsService service = Robolectric.setupService(GprsService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GprsService.class), service.onBind(null));
    }

    @After
    public void stopBank() {
        bank.stop();
    }

    /** Runs the main looper until done is true, while the bank answers on its own threads. */
    protected void waitFor(Callable<Boolean> done) throws Exception {
        // The deadline is ten seconds. Each round drains the main looper so posted replies run,
        // then checks done, then sleeps 20 ms so the server threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Waits for the activity that the app starts next and brings it up from that intent. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Class<T> type) throws Exception {
        final ShadowApplication shadowApp = shadowOf(app);
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Robolectric hands out the newest intent first; skip ones with no component,
                // such as OtpActivity's SMS permission request.
                started[0] = shadowApp.getNextStartedActivity();
                return started[0] != null && started[0].getComponent() != null;
            }
        });
        // If a different activity was started, the test fails here rather than later.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // The activity is built from the started intent so that it receives the same extras it
        // would get on a device.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Asserting non-null gives a clear failure when the id is not in the current layout,
        // instead of a NullPointerException.
        assertNotNull(view);
        view.performClick();
    }

    /** Signs customer 1001 in through the sign-in and OTP screens and returns the home screen. */
    protected MainActivity signIn() throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.et_username, CIF);
        type(signIn, R.id.et_password, PASSWORD);
        click(signIn, R.id.btn_login);
        OtpActivity otp = next(OtpActivity.class);
        // The code is read from the last SMS the bank sent to this CIF, with its first six
        // characters dropped.
        type(otp, R.id.et_input_Otp, bank.lastSms(CIF).substring(6));
        click(otp, R.id.btn_verify_otp);
        return next(MainActivity.class);
    }
}
