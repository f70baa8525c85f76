/*
 * Downloads one ringtone URL on a background thread and saves it under the public ringtones
 * directory, with a toast before and after. doInBackground sets the file field and returns "1" or
 * "0". onPostExecute then reads that result and the same file to pick its message, so the field
 * only has meaning once the background step has run.
 */
package lantevik.online.ringtone.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import lantevik.online.ringtone.R;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves a ringtone in the device's ringtone storage, as a file named after its title with the
 * extension of its URL, and tells the user where it went.
 */
public class RingtoneDownload extends AsyncTask<String, String, String> {

    private final Activity activity;
    private final String title, url;
    private File file;

    public RingtoneDownload(Activity activity, String id, String title, String url) {
        this.activity = activity;
        this.title = title;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        Toast.makeText(activity, activity.getString(R.string.downloading_ringtone), Toast.LENGTH_SHORT).show();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        // The extension is everything from the URL's last dot, so the title "Frog Chorus" with a
        // URL ending in "/24.wav" gives "Frog Chorus.wav".
        file = new File(dir, title + url.substring(url.lastIndexOf('.')));
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // The directory is checked only after a successful response and is created if missing.
            // Either failure reports "0" without writing anything.
            if (!response.isSuccessful() || (!dir.exists() && !dir.mkdirs())) {
                return "0";
            }
            try (InputStream input = response.body().byteStream(); OutputStream output = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
            }
            return "1";
        } catch (Exception e) {
            // Any exception, such as a refused connection or a write error, is logged and reported
            // as "0".
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        if (s.equals("1")) {
            Toast.makeText(activity, activity.getString(R.string.completed_download) + " " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.error_download), Toast.LENGTH_SHORT).show();
        }
        super.onPostExecute(s);
    }
}
