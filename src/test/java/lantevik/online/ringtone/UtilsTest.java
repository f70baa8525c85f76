/*
 * Robolectric tests of the app's helpers: EncryptData round trips through the key store, each
 * activity's layout direction and FLAG_SECURE driven by the static Callback flags,
 * ApplicationUtil's number, size, timer and Base64 formatting, theme colours, bitmap download from
 * a local HTTP server, and how the x controller passes product init failures to listeners. Several
 * tests write static Callback fields, which keep their values after the test ends.
 */
package lantevik.online.ringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.ironsource.sdk.controller.x;
import com.ironsource.sdk.g.c;
import com.ironsource.sdk.g.d.e;
import com.ironsource.sdk.j.OnOfferWallListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lantevik.online.ringtone.activity.LoginActivity;
import lantevik.online.ringtone.activity.MainActivity;
import lantevik.online.ringtone.activity.PostIDActivity;
import lantevik.online.ringtone.callback.Callback;
import lantevik.online.ringtone.utils.ApplicationUtil;
import lantevik.online.ringtone.utils.EncryptData;

public class UtilsTest extends AppTest {

    @Test
    public void encryptDataRoundTripsWithTheKeptKey() {
        Context context = RuntimeEnvironment.getApplication();
        // A second EncryptData instance decrypts what the first encrypted, so the key must outlive
        // the object that made it.
        String secret = new EncryptData(context).encrypt("demo123");
        assertNotEquals("demo123", secret);
        assertEquals("demo123", new EncryptData(context).decrypt(secret));
        // Text that can't be decrypted is expected to give the four-letter string "null", not a
        // null reference or an exception.
        assertEquals("null", new EncryptData(context).decrypt("not a ciphertext"));
    }

    @Test
    public void everyActivityAppliesTheRtlAndScreenshotFlagsOnlyWhenSet() {
        // The extras describe a category page, category 1 named Classic, so PostIDActivity sets up
        // as it would when opened from a category.
        Intent category = new Intent(RuntimeEnvironment.getApplication(), PostIDActivity.class)
                .putExtra("page_type", "Category").putExtra("id", "1").putExtra("name", "Classic");
        // Both values are tried so that a flag ignored in either direction fails; after the loop
        // both flags stay true for any later test.
        for (boolean set : new boolean[]{false, true}) {
            Callback.isRTL = set;
            Callback.isScreenshot = set;
            // The flags are set before each build because setup runs the activity's creation,
            // where they are expected to take effect.
            for (Activity activity : Arrays.asList(Robolectric.buildActivity(MainActivity.class).setup().get(),
                    Robolectric.buildActivity(PostIDActivity.class, category).setup().get(),
                    Robolectric.buildActivity(LoginActivity.class).setup().get())) {
                assertEquals(set ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR, activity.getWindow().getDecorView().getLayoutDirection());
                // Masking with FLAG_SECURE isolates that one bit, so other window flags don't
                // disturb the check.
                assertEquals(set ? WindowManager.LayoutParams.FLAG_SECURE : 0,
                        activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    @Test
    public void countsSizesAndTimersFormat() {
        // Counts under 1000 stay plain digits; 1000 gives 1.0k and 1234567 gives 1.2M, with one
        // decimal place.
        assertEquals("0", ApplicationUtil.viewFormat(0));
        assertEquals("999", ApplicationUtil.viewFormat(999));
        assertEquals("1.0k", ApplicationUtil.viewFormat(1000));
        assertEquals("1.2M", ApplicationUtil.viewFormat(1234567));
        // Sizes step by 1024: 1023 stays in bytes with a grouping comma, 1536 / 1024 = 1.5 kB, and
        // 2097152 is exactly 2 MB with no decimals.
        assertEquals("0 Bytes", ApplicationUtil.readableFileSize(0));
        assertEquals("1,023 Bytes", ApplicationUtil.readableFileSize(1023));
        assertEquals("1.5 kB", ApplicationUtil.readableFileSize(1536));
        assertEquals("2 MB", ApplicationUtil.readableFileSize(2 * 1024 * 1024));
        // 65000 ms is 1 min 5 s with a two-digit minute; 3725000 ms is 1 h 2 min 5 s, where an
        // hour field appears.
        assertEquals("01:05", ApplicationUtil.milliSecondsToTimerDownload(65000));
        assertEquals("1:02:05", ApplicationUtil.milliSecondsToTimerDownload(3725000));
        // The expected trailing newline means the encoding ends its output with a line feed.
        assertEquals("YWJj\n", ApplicationUtil.toBase64("abc"));
    }

    @Test
    public void themeColoursAndGradient() {
        Context context = RuntimeEnvironment.getApplication();
        // The index is the theme number; theme 4 expects titleLight again, the same colour as
        // theme 0.
        int[] titles = {R.color.titleLight, R.color.titleNight, R.color.titleGrey, R.color.titleBlue, R.color.titleLight};
        for (int theme = 0; theme < titles.length; theme++) {
            Callback.isDarkModeTheme = theme;
            assertEquals(ContextCompat.getColor(context, titles[theme]), ApplicationUtil.colorUtils(context));
        }
        // Reset so later tests start from theme 0, since the field is static.
        Callback.isDarkModeTheme = 0;
        assertEquals(Color.WHITE, ApplicationUtil.colorUtilsWhite(context));
        assertArrayEquals(new int[]{Color.RED, Color.BLUE}, ApplicationUtil.getGradientDrawable(Color.RED, Color.BLUE).getColors());
    }

    @Test
    public void bitmapDownloadDecodesOrGivesNull() throws Exception {
        Bitmap image = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the OS pick a free port, read back from getAddress to build the URL.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/logo.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        images.start();
        String url = "http://127.0.0.1:" + images.getAddress().getPort();
        Callback.API_URL = "https://127.0.0.1/";
        try {
            Bitmap bitmap = ApplicationUtil.getBitmapFromURL(url + "/logo.png");
            assertEquals(7, bitmap.getWidth());
            assertEquals(5, bitmap.getHeight());
            // No context matches this path, so the server answers 404, which getBitmapFromURL is
            // expected to turn into null.
            assertNull(ApplicationUtil.getBitmapFromURL(url + "/missing.png"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            images.stop(0);
        }
    }

    @Test
    public void initFailuresReachTheirProductsListener() {
        // Each call is logged as text so one list comparison checks which listener ran, with what,
        // and in what order.
        List<String> told = new ArrayList<>();
        x controller = new x(new OnOfferWallListener() {
            @Override
            public void onOfferwallInitFail(String message) {
                told.add("offerwall " + message);
            }

            @Override
            public void onGetOWCreditsFailed(String message) {
                told.add("credits " + message);
            }
        });
        controller.setProductListener(e.Banner, (type, name, message) -> told.add(type + " " + name + " " + message));
        // Neither an empty demand source name nor a null info is expected to be reported, so only
        // the third Banner failure reaches the listener.
        controller.onProductInitFailed(e.Banner, new c(""), "empty name");
        controller.onProductInitFailed(e.Banner, null, "no info");
        controller.onProductInitFailed(e.Banner, new c("demand"), "timeout");
        // No listener was registered for Interstitial, so this failure is expected to go
        // unreported.
        controller.onProductInitFailed(e.Interstitial, new c("demand"), "no listener");
        // OfferWall and OfferWallCredits go to the OnOfferWallListener given to the constructor,
        // not to product listeners, and null info is accepted.
        controller.onProductInitFailed(e.OfferWall, null, "down");
        controller.onProductInitFailed(e.OfferWallCredits, null, "no credits");
        // The list is in call order, so delivery is expected to happen within each
        // onProductInitFailed call.
        assertEquals(Arrays.asList("Banner demand timeout", "offerwall down", "credits no credits"), told);
    }
}
