/*
 * Static helpers shared by the screens, holding no state of their own. The theme lookups read the
 * global Callback flags. responsePost and getBitmapFromURL do blocking network I/O and turn
 * failures into an empty string or null, so they must run off the main thread. The remaining
 * methods format counts, byte sizes and durations for display, or build a rounded gradient.
 */
package lantevik.online.ringtone.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import lantevik.online.ringtone.R;
import lantevik.online.ringtone.callback.Callback;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApplicationUtil {

    public static Boolean isDarkMode() {
        return Callback.isDarkMode;
    }

    public static int isTheme() {
        return Callback.isDarkModeTheme;
    }

    /**
     * Builds a fresh client on each call, with 25-second read and write timeouts, and runs the
     * request synchronously. Any exception, including a missing body, yields an empty string, so
     * an empty result is not enough to tell a failed request from an empty reply.
     */
    public static String responsePost(String url, RequestBody formBody) {
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(25000, TimeUnit.MILLISECONDS)
                .writeTimeout(25000, TimeUnit.MILLISECONDS)
                .build();
        Request request = new Request.Builder().url(url).post(formBody).build();
        try {
            Response response = client.newCall(request).execute();
            return Objects.requireNonNull(response.body()).string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String toBase64(String input) {
        // Encodes the platform-default bytes of input. Base64.DEFAULT wraps long lines and ends
        // with a newline, so the result carries trailing whitespace.
        byte[] encodeValue = Base64.encode(input.getBytes(), Base64.DEFAULT);
        return new String(encodeValue);
    }

    /**
     * Abbreviates a count by powers of a thousand. For 1500, power is 3 and group is 1, so 1.5 is
     * formatted and suffixed k. For 1234567, group is 2, giving 1.2M. Counts below 1000, such as
     * 999, come back as the plain grouped number.
     */
    public static String viewFormat(Integer count) {
        char[] c = new char[]{' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long value = count.longValue();
        double d = value;
        // For 0, log10 is negative infinity and the int cast gives Integer.MIN_VALUE; a negative
        // count gives NaN, which casts to 0. Both cases fall through to the plain format.
        int power = (int) Math.floor(Math.log10(d));
        int group = power / 3;
        if (power >= 3 && group < 7) {
            return new DecimalFormat("#0.0").format(d / Math.pow(10, group * 3)) + c[group];
        }
        return new DecimalFormat("#,##0").format(value);
    }

    /**
     * Divides by powers of 1024. For 1536 the log ratio is about 1.06, so there is one group, and
     * 1536/1024 = 1.5 gives 1.5 kB. Sizes of zero or less return 0 Bytes.
     */
    public static String readableFileSize(long size) {
        String result;
        if (size <= 0) {
            result = "0 Bytes";
        } else {
            final String[] units = new String[]{"Bytes", "kB", "MB", "GB", "TB"};
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            result = new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        }
        return result;
    }

    /**
     * Picks the title colour from the theme index: 1, 2 and 3 choose night, grey and blue, and any
     * other value keeps the light colour.
     */
    public static int colorUtils(Context context) {
        int color = ContextCompat.getColor(context, R.color.titleLight);
        if (Callback.isDarkModeTheme == 1) {
            color = ContextCompat.getColor(context, R.color.titleNight);
        } else if (Callback.isDarkModeTheme == 2) {
            color = ContextCompat.getColor(context, R.color.titleGrey);
        } else if (Callback.isDarkModeTheme == 3) {
            color = ContextCompat.getColor(context, R.color.titleBlue);
        }
        return color;
    }

    public static int colorUtilsWhite(Context context) {
        return ContextCompat.getColor(context, R.color.white);
    }

    /**
     * Downloads and decodes an image, returning null on an I/O failure. The connection type is
     * chosen from src, and the stream is closed once decoded.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            InputStream input;
            if (src.startsWith("https://")) {
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.connect();
                input = connection.getInputStream();
            } else {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                input = connection.getInputStream();
            }
            // decodeStream also returns null for data it cannot decode, so a null result does not
            // by itself mean a network failure.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Corners are rounded by 15 pixels, with colorStart at the bottom and colorEnd at the top.
     * mutate gives this drawable its own state, so later changes do not spread to other drawables.
     */
    public static GradientDrawable getGradientDrawable(int colorStart, int colorEnd) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(15f);
        gradientDrawable.setColors(new int[]{colorStart, colorEnd});
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        gradientDrawable.mutate();
        return gradientDrawable;
    }

    /**
     * Minutes and seconds are always padded to two digits, and an unpadded hour prefix appears
     * only when hours are nonzero. For example, 65000 ms gives 01:05, and 3725000 ms gives hours
     * 1, minutes 2 and seconds 5, so 1:02:05.
     */
    public static String milliSecondsToTimerDownload(long milliseconds) {
        String finalTimerString = "";
        String secondsString;
        String minutesString;
        // Convert total duration into time
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours != 0) {
            finalTimerString = hours + ":";
        }
        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        // Prepending 0 to minutes if it is one digit
        if (minutes < 10) {
            minutesString = "0" + minutes;
        } else {
            minutesString = "" + minutes;
        }
        finalTimerString = finalTimerString + minutesString + ":" + secondsString;
        // Return timer string
        return finalTimerString;
    }
}
