/*
 * Starts the ApiServer, builds MainActivity under Robolectric and waits until its home view is
 * shown. It then prints the toolbar title, the banner texts and the three home rows, and saves a
 * PNG of the window. startServer and waitFor are static, so AppTest reuses the same setup and
 * waiting in every test.
 */
package lantevik.online.ringtone;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import keystore.AndroidKeyStoreProvider;
import lantevik.online.ringtone.activity.MainActivity;
import lantevik.online.ringtone.callback.Callback;

/**
 * The start: runs the API server stand-in on 127.0.0.1, opens MainActivity under Robolectric,
 * waits for home to load, prints what the screen shows and writes target/start.png.
 * mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class Start {

    /**
     * JUnitCore runs the class through its RobolectricTestRunner, so a plain main gets the
     * emulated Android. Failure traces go to standard error, and the exit code is 0 only if the
     * test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The API server stand-in, with Callback.API_URL pointed at it, and the device's key store. */
    public static ApiServer startServer() throws Exception {
        // Callback.API_URL is set from the started server, so every request the app makes
        // afterwards goes to it. It therefore has to run before the activity is built.
        AndroidKeyStoreProvider.install();
        ApiServer server = new ApiServer();
        server.start();
        Callback.API_URL = server.url();
        return server;
    }

    /** Runs the main looper, as a device would, until done holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The 20 second deadline is real time. Each pass advances the main looper by 10 ms to run
        // what is due, then sleeps 10 ms so worker threads, such as network calls, can post their
        // results. A timeout fails with an AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Test
    public void run() throws Exception {
        ApiServer server = startServer();
        AppCompatActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.nsv_home).getVisibility() == View.VISIBLE);
        // One more idle runs whatever became due together with the home view, so the rows are
        // bound before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + activity.getSupportActionBar().getTitle());
        ViewGroup pager = activity.findViewById(R.id.viewPager_home);
        for (int i = 0; i < pager.getChildCount(); i++) {
            System.out.println("Banner: " + ((TextView) pager.getChildAt(i).findViewById(R.id.tv_home_banner)).getText());
        }
        printRow(activity, R.id.ll_latest, R.id.rv_latest, R.string.latest);
        printRow(activity, R.id.ll_most, R.id.rv_most, R.string.most);
        printRow(activity, R.id.ll_recent, R.id.rv_recent, R.string.recent);

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size as laid out for the w400dp-h800dp qualifiers.
        // NATIVE graphics mode is what lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        server.stop();
    }

    /**
     * Prints the row's title followed by "(hidden)" when its container is not visible. Otherwise
     * it prints the titles of the rows the RecyclerView has laid out, joined by commas, such as
     * "Frog Chorus, Violin Pluck" after the title.
     */
    private static void printRow(AppCompatActivity activity, int row, int list, int title) {
        if (activity.findViewById(row).getVisibility() != View.VISIBLE) {
            System.out.println(activity.getString(title) + ": (hidden)");
            return;
        }
        RecyclerView rv = activity.findViewById(list);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.append(i == 0 ? "" : ", ").append(((TextView) rv.getChildAt(i).findViewById(R.id.tv_ringtone_title)).getText());
        }
        System.out.println(activity.getString(title) + ": " + titles);
    }
}
