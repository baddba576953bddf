/*
 * The start. Robolectric is the app's host here, in place of a device: this starts LudensServer on
 * this machine, points the app at it (the system property ludens.api.url), opens the launcher
 * activity that the manifest declares and prints what the home screen lists. It runs through
 * JUnit's runner, with the README's start command; the tests share its three steps.
 */
package ludens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.il3.ludens.bdata.R;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Starts the stand-in once in this JVM and points the app at it. */
    public static void startServer() throws Exception {
        if (System.getProperty("ludens.api.url") == null) {
            System.setProperty("ludens.api.url", new LudensServer(0, new File("stubs/ludens/data")).url());
        }
    }

    /** Opens the activity that the manifest declares as the launcher, as a device does. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Runs the main looper, and its clock, until the condition holds. */
    public static void idleUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void start() throws Exception {
        startServer();
        System.out.println("Server stand-in: " + System.getProperty("ludens.api.url"));
        Activity home = launch();
        final ListView list = (ListView) home.findViewById(R.id.modules_list);
        // Until the modules are listed, or a dialog other than the progress one tells why not.
        idleUntil(() -> list.getAdapter() != null || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 30000);
        System.out.println("== " + home.getTitle() + " ==");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (!(dialog instanceof ProgressDialog)) {
            System.out.println(shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        }
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("[ ] " + ((TextView) row.findViewById(R.id.modules_list_text)).getText());
        }
        for (int id : new int[] {R.id.button_play, R.id.button_ranking}) {
            Button button = (Button) home.findViewById(id);
            System.out.println("(" + button.getText() + (button.isEnabled() ? ")" : ", disabled)"));
        }
    }
}
