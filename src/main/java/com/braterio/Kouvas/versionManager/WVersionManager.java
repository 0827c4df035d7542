package com.braterio.Kouvas.versionManager;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.braterio.Kouvas.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Looks for a newer version of the app on the version server and offers to download it. The
 * version file is JSON such as {"version_code": 47, "content": "text of the update dialog"}; a
 * version_code above the installed versionCode is an update. The update is downloaded by
 * DownloadManager to download/Kouvas.apk on external storage, where MainActivity's
 * download-complete receiver installs it.
 */
public class WVersionManager {

    private static final String TAG = "WVersionManager";

    /**
     * Set and registered by MainActivity in onResume, unregistered in onPause.
     */
    public static BroadcastReceiver receiverNotificationClicked;
    public static BroadcastReceiver receiverDownloadComplete;

    /**
     * The update download enqueued last and the manager that holds it, for the receivers.
     */
    public static long myDownloadReference;
    public static DownloadManager downloadManager;

    private final Activity activity;
    private String versionContentUrl;
    private String versionAlternativeContentUrl;
    private String updateUrl;

    public WVersionManager(Activity activity) {
        this.activity = activity;
    }

    public void setVersionContentUrl(String versionContentUrl) {
        this.versionContentUrl = versionContentUrl;
    }

    public void setVersionAlternativeContentUrl(String versionAlternativeContentUrl) {
        this.versionAlternativeContentUrl = versionAlternativeContentUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    /**
     * Says nothing unless there is an update.
     */
    public void checkVersion() {
        check(false);
    }

    /**
     * Also tells the user that the app is up to date, or that the server could not be read.
     */
    public void checkVersionManually() {
        check(true);
    }

    /**
     * Reads the content URL, and the alternative URL when the first gives no version file.
     */
    private void check(final boolean manually) {
        read(versionContentUrl, new OnReceiveListener() {
            private boolean alternativeRead = false;

            @Override
            public boolean onReceive(int status_code, String output) {
                if (status_code == HttpURLConnection.HTTP_OK && showVersion(output, manually)) {
                    return true;
                }
                if (!alternativeRead) {
                    alternativeRead = true;
                    read(versionAlternativeContentUrl, this);
                } else if (manually) {
                    Toast.makeText(activity, "Δεν ήταν δυνατός ο έλεγχος για νέα έκδοση", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });
    }

    /**
     * Reads the URL off the main thread, then hands the status code (-1 when nothing answered)
     * and the body to the listener on the main thread.
     */
    private void read(final String url, final OnReceiveListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String output = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    status = connection.getResponseCode();
                    if (status == HttpURLConnection.HTTP_OK) {
                        output = readAll(connection.getInputStream());
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    Log.w(TAG, "Cannot read " + url + ": " + e);
                }
                final int statusCode = status;
                final String body = output;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onReceive(statusCode, body);
                    }
                });
            }
        }).start();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * Returns false when the output is no version file.
     */
    private boolean showVersion(String output, boolean manually) {
        int versionCode;
        String content;
        try {
            JSONObject version = new JSONObject(output);
            versionCode = version.getInt("version_code");
            content = version.optString("content");
        } catch (JSONException e) {
            return false;
        }
        if (versionCode > getCurrentVersionCode()) {
            showUpdateDialog(content);
        } else if (manually) {
            Toast.makeText(activity, "Έχεις την τελευταία έκδοση του Κουβά", Toast.LENGTH_LONG).show();
        }
        return true;
    }

    private int getCurrentVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void showUpdateDialog(String content) {
        AlertDialog.Builder adb = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        adb.setIcon(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
        adb.setTitle("Νέα έκδοση");
        adb.setMessage(content);
        adb.setPositiveButton("ΕΝΗΜΕΡΩΣΗ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadUpdate();
            }
        });
        adb.setNegativeButton("ΑΡΓΟΤΕΡΑ", null);
        adb.show();
    }

    private void downloadUpdate() {
        // The receiver reads this fixed path; an older copy there would make DownloadManager pick
        // another name.
        File apk = new File(Environment.getExternalStorageDirectory(), "download/Kouvas.apk");
        apk.getParentFile().mkdirs();
        apk.delete();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateUrl));
        request.setTitle("Κουβάς");
        request.setDestinationUri(Uri.fromFile(apk));
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        myDownloadReference = downloadManager.enqueue(request);
    }
}
