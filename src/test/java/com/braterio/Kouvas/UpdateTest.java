/*
 * Robolectric tests of MainActivity's update check against a VersionServer, which serves a
 * version.json written into a temporary folder. A newer version_code makes the app offer the
 * update in a dialog; accepting it enqueues a DownloadManager request, whose completion broadcast
 * the test then fakes. The check answers from another thread, so every wait polls while running
 * the main looper. A test that leaves a server running has it stopped after the test.
 */
package com.braterio.Kouvas;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.braterio.Kouvas.activities.MainActivity;
import com.braterio.Kouvas.versionManager.WVersionManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import versionserver.VersionServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Update checks against the version server stand-in, which the JVM reaches as its HTTP proxy.
 */
public class UpdateTest extends AppTest {

    /**
     * Gives each test its own empty root for the served files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Null when no server is running, including after a test stops it itself.
     */
    private VersionServer server;

    /**
     * VersionServer maps a request path onto this folder, so /kouvas/apk/version.json is served.
     * The tests show that 47 is offered as newer and 46 is reported as current. The
     * version.server.port property must be set, since Integer.getInteger gives null otherwise and
     * unboxing it throws.
     */
    private void serve(int versionCode) throws IOException {
        File apk = new File(folder.getRoot(), "kouvas/apk");
        apk.mkdirs();
        String version = "{\"version_code\": " + versionCode + ", \"content\": \"Κυκλοφόρησε η έκδοση 4.7\"}";
        Files.write(new File(apk, "version.json").toPath(), version.getBytes(StandardCharsets.UTF_8));
        server = new VersionServer(folder.getRoot(), Integer.getInteger("version.server.port"));
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static MainActivity startMain() {
        // Configures the app first; an unconfigured MainActivity goes to the book list instead.
        configure("BET365", "bet365Active");
        return Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Runs the main thread until the version server's answer has been handled.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 100 ms, about ten seconds. Sleeping lets the background request
        // progress, and idling runs whatever it posted to the main thread.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the answer never came in time.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndRefusedUnlessSignedLikeTheApp() throws Exception {
        serve(47);
        MainActivity main = startMain();
        // The check at start offers it; so does the check by hand.
        waitFor(() -> "Νέα έκδοση\nΚυκλοφόρησε η έκδοση 4.7".equals(latestDialogText()));
        Dialog atStart = ShadowDialog.getLatestDialog();
        atStart.dismiss();
        shadowOf(main).clickMenuItem(R.id.action_update);
        // Requiring a dialog other than the dismissed one keeps the start-up offer from satisfying
        // this wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != atStart && latestDialogText() != null);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The id of the request that the positive button enqueued.
        long id = WVersionManager.myDownloadReference;
        ShadowDownloadManager downloads = shadowOf(WVersionManager.downloadManager);
        DownloadManager.Request request = downloads.getRequest(id);
        // The request keeps the app's own URL, and the server is reached through the proxy.
        assertEquals("http://downloads.example/kouvas/apk/Kouvas.apk", shadowOf(request).getUri().toString());
        File apk = new File(Environment.getExternalStorageDirectory(), "download/Kouvas.apk");
        assertEquals(apk.getPath(), shadowOf(request).getDestination().getPath());

        // The stand-in's archive is not signed like the app.
        Files.copy(new File("stubs/version-server/kouvas/apk/Kouvas.apk").toPath(), apk.toPath());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        // An archive that fails the check shows one toast and starts no install.
        assertEquals("FAILED", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Another app's download is none of ours.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        shadowOf(Looper.getMainLooper()).idle();
        // Still one toast: a completion carrying another id is ignored.
        assertEquals(1, ShadowToast.shownToastCount());

        // A download the user cancelled has no row left to read.
        WVersionManager.downloadManager.remove(id);
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        // Still one toast: with the request's row removed, the handler finds nothing and shows
        // nothing.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aCheckByHandSaysUpToDateOrThatTheServerCannotBeRead() throws Exception {
        serve(46);
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_update);
        waitFor(() -> "Έχεις την τελευταία έκδοση του Κουβά".equals(ShadowToast.getTextOfLatestToast()));
        // Up to date gives a toast only, with no dialog.
        assertNull(latestDialogText());

        server.stop();
        // Cleared so the @After step does not stop it a second time.
        server = null;
        shadowOf(main).clickMenuItem(R.id.action_update);
        waitFor(() -> "Δεν ήταν δυνατός ο έλεγχος για νέα έκδοση".equals(ShadowToast.getTextOfLatestToast()));
    }
}
