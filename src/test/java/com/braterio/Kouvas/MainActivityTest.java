/*
 * Drives MainActivity under Robolectric after storing the preferences that first setup leaves, and
 * checks what it loads, shows and starts. Each test either calls startMain or stores its own
 * preferences through configure. Started intents are read back one at a time through nextStarted,
 * so each assertion consumes the intent that the action just before it produced. The drawer menu
 * is reached through the static MainActivity.mDrawer after a setup, not through the activity
 * instance.
 */
package com.braterio.Kouvas;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebView;

import com.braterio.Kouvas.activities.AboutKouvasActivity;
import com.braterio.Kouvas.activities.BookListActivity;
import com.braterio.Kouvas.activities.BugReportActivity;
import com.braterio.Kouvas.activities.ChangeBookListActivity;
import com.braterio.Kouvas.activities.ContactActivity;
import com.braterio.Kouvas.activities.InfoActivity;
import com.braterio.Kouvas.activities.LiveScoreWebViewActivity;
import com.braterio.Kouvas.activities.MainActivity;
import com.braterio.Kouvas.activities.NotesActivity;
import com.braterio.Kouvas.activities.TipstersActivity;
import com.braterio.Kouvas.activities.WebViewActivity;
import com.braterio.Kouvas.analytics.AnalyticsApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * The main book's address: the first load of the WebView must equal it exactly, and later
     * tests build deeper pages by appending a path to it.
     */
    private static final String BET365_URL = "https://mobile.bet365.gr/";

    /**
     * Stores the first book key as main, flags it and one other book as active, then runs the full
     * lifecycle so the returned activity is resumed and visible.
     */
    private MainActivity startMain() {
        configure("BET365", "bet365Active", "novibetActive");
        return Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void configuredLaunchShowsTheMainBookAndOnlyTheActiveOnesInTheDrawer() {
        MainActivity main = startMain();

        ShadowWebView webView = shadowOf((WebView) main.findViewById(R.id.webview));
        assertEquals(BET365_URL, webView.getLastLoadedUrl());
        assertEquals("BET365", main.getTitle());
        // Read from the static field rather than from main.
        Menu menu = MainActivity.mDrawer.getMenu();
        List<String> shown = new ArrayList<>();
        // Only the first 12 menu items are checked; with two books flagged active, the visible
        // titles must be exactly those two, in menu order.
        for (int i = 0; i < 12; i++) {
            if (menu.getItem(i).isVisible()) {
                shown.add(menu.getItem(i).getTitle().toString());
            }
        }
        assertEquals(Arrays.asList("BET365", "NoviBet"), shown);
        // Index 1 counts every item of the menu, visible or not.
        assertTrue(menu.getItem(1).isChecked());

        // The drawer opens by itself on the first launch only.
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerVisible(GravityCompat.START));
        // A second setup reads the same stored preferences as the first one, and here the drawer
        // must stay closed.
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        drawer = again.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
    }

    @Test
    public void resumeOnlineSendsTheScreenViewAndOfflineWarns() {
        MainActivity main = startMain();
        // "&cd" is the Analytics screen-name field; getDefaultTracker returns the one tracker held
        // by the application, so this is the name set during resume.
        String screen = ((AnalyticsApplication) main.getApplication()).getDefaultTracker().get("&cd");
        assertEquals(main.getDeviceName(), screen);
        // The name ends with " on " followed by the main book's title.
        assertTrue(screen.endsWith(" on BET365"));

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Robolectric reports no connection; the fresh setup that
        // follows resumes offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.setupActivity(MainActivity.class);
        // latestDialogText joins title and message with a newline, so this prefix pins the whole
        // title.
        assertTrue(latestDialogText().startsWith("Χωρίς πρόσβαση στο Ίντερνετ\n"));
    }

    @Test
    public void anotherStoredVersionWipesTheDataAndSendsTheUserToSetup() {
        configure("BET365", "bet365Active");
        // Overwrites the "4.6" that configure stored, so the stored version no longer matches the
        // app's.
        prefs("checkVersionPref").edit().putString("versionName", "4.5").commit();
        // Shared preferences are stored as shared_prefs/<name>.xml under the app data directory,
        // the parent of the cache directory; commit has already written this file.
        File bookList = new File(app().getCacheDir().getParent(), "shared_prefs/bookListPref.xml");
        assertTrue(bookList.exists());

        // As on a device, an activity that finishes in onCreate is not started or resumed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();

        // Only create ran, because the activity finishes inside onCreate.
        assertTrue(controller.get().isFinishing());
        assertFalse(bookList.exists());
        // Data is wiped, the current version is stored again, and setup is the next screen.
        assertEquals("4.6", prefs("checkVersionPref").getString("versionName", null));
        assertEquals(BookListActivity.class.getName(), startedClass(nextStarted()));
    }

    @Test
    public void drawerOpensTheOtherBooksToolsAndScreens() {
        startMain();
        Menu menu = MainActivity.mDrawer.getMenu();

        // Choosing the book that is already shown starts nothing, and nextStarted returns null
        // when no intent is queued.
        menu.performIdentifierAction(R.id.item_bet365, 0);
        assertNull(nextStarted());

        menu.performIdentifierAction(R.id.item_novibet, 0);
        Intent novibet = nextStarted();
        assertEquals(WebViewActivity.class.getName(), startedClass(novibet));
        assertEquals("NoviBet", novibet.getStringExtra("mToolbarTitle"));
        assertEquals("https://m.novibet.com/el/", novibet.getStringExtra("mUrl"));

        menu.performIdentifierAction(R.id.item_livescore, 0);
        Intent first = nextStarted();
        assertEquals(LiveScoreWebViewActivity.class.getName(), startedClass(first));
        // The first LiveScore open carries the flag true, so that page loads without the cache.
        assertTrue(first.getBooleanExtra("mInitLiveScore", false));
        menu.performIdentifierAction(R.id.item_livescore, 0);
        // Default true makes a missing extra fail as well as a true one.
        assertFalse(nextStarted().getBooleanExtra("mInitLiveScore", true));

        menu.performIdentifierAction(R.id.item_odds, 0);
        assertEquals("Πτώση Αποδόσεων", nextStarted().getStringExtra("mToolbarTitle"));
        menu.performIdentifierAction(R.id.item_tziroi, 0);
        assertEquals("Τζίροι Αγώνων", nextStarted().getStringExtra("mToolbarTitle"));

        // Parallel arrays: item i must start screens[i], so both must keep the same length and
        // order.
        int[] items = {R.id.item_tipsters, R.id.item_edit_book, R.id.item_notes, R.id.item_about,
                R.id.item_bug_report, R.id.item_info, R.id.item_contact};
        Class<?>[] screens = {TipstersActivity.class, ChangeBookListActivity.class, NotesActivity.class,
                AboutKouvasActivity.class, BugReportActivity.class, InfoActivity.class, ContactActivity.class};
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), startedClass(nextStarted()));
        }

        menu.performIdentifierAction(R.id.item_share, 0);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Κατέβασε την στοιχηματική εφαρμογή 'Κουβάς'"));
    }

    @Test
    public void menuRefreshesSharesTheLinkAndAsksBeforeExit() {
        MainActivity main = startMain();
        WebView webView = main.findViewById(R.id.webview);
        // Another page of the book is shown now.
        webView.loadDataWithBaseURL(null, "<p>", "text/html", "utf-8", BET365_URL + "live");
        // Refresh must reload the page on screen, not the main address, which is why a deeper page
        // was loaded first.
        shadowOf(main).clickMenuItem(R.id.refresh_page);
        assertEquals(BET365_URL + "live", shadowOf(webView).getLastLoadedUrl());

        shadowOf(main).clickMenuItem(R.id.action_share);
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("BET365", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Text is the title, a space, then the current URL.
        assertEquals("BET365 " + BET365_URL + "live", share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(main).clickMenuItem(R.id.action_notes);
        assertEquals(NotesActivity.class.getName(), startedClass(nextStarted()));

        shadowOf(main).clickMenuItem(R.id.action_exit);
        assertTrue(latestDialogText().startsWith("Έξοδος από τον Κουβά\n"));
    }

    @Test
    public void backNeedsASecondPressWithinFourSeconds() {
        MainActivity main = startMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A link followed inside the WebView: back walks its history first.
        WebView webView = main.findViewById(R.id.webview);
        // The client handles links itself and returns true, so they stay inside the WebView.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, BET365_URL + "live"));
        // Two history entries make canGoBack true, so the next back press goes back in the page
        // instead of warning.
        shadowOf(webView).pushEntryToHistory(BET365_URL);
        shadowOf(webView).pushEntryToHistory(BET365_URL + "live");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // Exactly one goBack and still no toast.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertNull(ShadowToast.getTextOfLatestToast());

        // This press reaches the exit warning and is consumed.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("Πιέστε πάλι πίσω για έξοδο από τον Κουβά", ShadowToast.getTextOfLatestToast());
        // Moving the clock 4001 ms, just past four seconds, lets the first press expire, so the
        // next press only warns again.
        ShadowLooper.idleMainLooper(4001, TimeUnit.MILLISECONDS);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());

        // Comes right after the press above, inside the window, so this one finishes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
