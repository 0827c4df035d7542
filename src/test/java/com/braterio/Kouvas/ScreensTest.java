/*
 * Opens the app's secondary screens under Robolectric and checks their titles, texts, back
 * navigation and the intents their buttons start. Two helpers press the toolbar's navigation
 * button and gather the text of every TextView, so assertions can search a whole screen. Most
 * screens are set up straight from hand-built intents; the info and contact screens are started
 * with the intent that MainActivity's drawer sent, so that intent is checked too. Intents are read
 * back one at a time through nextStarted.
 */
package com.braterio.Kouvas;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import com.braterio.Kouvas.activities.AboutKouvasActivity;
import com.braterio.Kouvas.activities.BugReportActivity;
import com.braterio.Kouvas.activities.ContactActivity;
import com.braterio.Kouvas.activities.InfoActivity;
import com.braterio.Kouvas.activities.LiveScoreWebViewActivity;
import com.braterio.Kouvas.activities.MainActivity;
import com.braterio.Kouvas.activities.NotesActivity;
import com.braterio.Kouvas.activities.PushNotificationActivity;
import com.braterio.Kouvas.activities.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {

    /**
     * Clicks each ImageButton child of the toolbar; once a navigation icon is set, the back arrow
     * is among them, and its listener calls finish.
     */
    private static void pressBackArrow(Activity screen) {
        Toolbar toolbar = screen.findViewById(R.id.app_bar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /**
     * Every text on the screen, a line each.
     */
    private static String texts(View view) {
        // Depth first, each view's text before its children's; an empty TextView still adds an
        // empty line.
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        // The ViewGroup check sits in the loop condition, so a plain view runs no iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void notesAreKeptAndTheMenuDeletesThem() {
        Activity notes = Robolectric.setupActivity(NotesActivity.class);
        ((EditText) notes.findViewById(R.id.notes)).setText("Ολυμπιακός - ΠΑΟΚ 1");
        // Typing alone saves: the text is already stored under "autoSave" in the default
        // preferences before Save is pressed.
        assertEquals("Ολυμπιακός - ΠΑΟΚ 1", PreferenceManager.getDefaultSharedPreferences(app()).getString("autoSave", null));
        notes.findViewById(R.id.save).performClick();
        assertEquals("Οι σημειώσεις αποθηκεύτηκαν!", ShadowToast.getTextOfLatestToast());
        // Save toasts and closes the screen.
        assertTrue(notes.isFinishing());

        // A fresh screen shows the stored text again.
        notes = Robolectric.setupActivity(NotesActivity.class);
        EditText shown = notes.findViewById(R.id.notes);
        assertEquals("Ολυμπιακός - ΠΑΟΚ 1", shown.getText().toString());
        shadowOf(notes).clickMenuItem(R.id.delete_notes);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the dialog click posted before the field and the
        // preference are checked, both of which must then be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", shown.getText().toString());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app()).getString("autoSave", null));
    }

    @Test
    public void aBugReportIsMailedWithTheDeviceDetailsUnlessEmpty() {
        // An email app to send it with.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // An activity that resolves the mailto SENDTO intent is registered with the shadow package
        // manager before the screen is set up.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "Compose";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(mail, mailApp);

        Activity report = Robolectric.setupActivity(BugReportActivity.class);
        // With an empty description, Send shows a toast and starts nothing.
        report.findViewById(R.id.send).performClick();
        assertEquals("Η περιγραφή δεν πρέπει να είναι κενή!", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        ((EditText) report.findViewById(R.id.email)).setText("Το LiveScore δεν ανοίγει");
        report.findViewById(R.id.send).performClick();
        // The mail goes out as SENDTO with mailto data and one recipient in EXTRA_EMAIL.
        Intent sent = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:", sent.getDataString());
        assertEquals("bugreports@app.example", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The body starts with the description, then lists device details, version 4.6 among them,
        // although configure is not called in this test.
        assertTrue(body.startsWith("Το LiveScore δεν ανοίγει\n"));
        assertTrue(body.contains("\nKouvas Version: 4.6\nManufacturer: "));
        // Sending also closes the screen.
        assertTrue(report.isFinishing());
    }

    @Test
    public void aboutInfoAndContactOpenWithTheirTextsAndCloseByTheArrow() {
        Activity about = Robolectric.setupActivity(AboutKouvasActivity.class);
        assertEquals("Σχετικά", about.getTitle());
        pressBackArrow(about);
        assertTrue(about.isFinishing());

        // MainActivity is configured and set up only to use its drawer; the intent it sends is
        // passed to start, so the info screen is created exactly as the drawer opens it.
        configure("BET365", "bet365Active");
        Robolectric.setupActivity(MainActivity.class);
        MainActivity.mDrawer.getMenu().performIdentifierAction(R.id.item_info, 0);
        Activity info = start(InfoActivity.class, nextStarted());
        assertEquals("Οδηγίες", info.getTitle());
        // Searches the texts of the whole decor view, not only the content layout.
        assertTrue(texts(info.getWindow().getDecorView()).contains("Η κύρια εταιρία ανοίγει πρώτη"));
        pressBackArrow(info);
        assertTrue(info.isFinishing());

        MainActivity.mDrawer.getMenu().performIdentifierAction(R.id.item_contact, 0);
        Activity contact = start(ContactActivity.class, nextStarted());
        assertEquals("Επικοινωνία", contact.getTitle());
        assertTrue(texts(contact.getWindow().getDecorView()).contains("bugreports@app.example"));
        pressBackArrow(contact);
        assertTrue(contact.isFinishing());
    }

    @Test
    public void webPagesShowTheirTitleAndLoadTheirUrl() {
        // Both extras must be present, because onCreate reads them through getExtras.
        Intent page = new Intent().putExtra("mToolbarTitle", "NoviBet").putExtra("mUrl", "https://m.novibet.com/el/");
        Activity screen = start(WebViewActivity.class, page);
        WebView webView = screen.findViewById(R.id.webview);
        assertEquals("NoviBet", screen.getTitle());
        assertEquals("https://m.novibet.com/el/", shadowOf(webView).getLastLoadedUrl());
        // HelloWebViewClient loads the link itself and returns true, so the link becomes the last
        // loaded URL.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://m.novibet.com/el/live"));
        assertEquals("https://m.novibet.com/el/live", shadowOf(webView).getLastLoadedUrl());
        // With two history entries, the back key calls goBack once and the screen stays open; only
        // the arrow then finishes it.
        shadowOf(webView).pushEntryToHistory("https://m.novibet.com/el/");
        shadowOf(webView).pushEntryToHistory("https://m.novibet.com/el/live");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        pressBackArrow(screen);
        assertTrue(screen.isFinishing());

        Intent liveScore = new Intent().putExtra("mToolbarTitle", "LiveScore").putExtra("mUrl", "http://t.escore.gr/#!/");
        // The same intent is reused; the putExtra below overwrites the flag, so the two starts
        // differ only in it.
        screen = start(LiveScoreWebViewActivity.class, liveScore.putExtra("mInitLiveScore", true));
        webView = screen.findViewById(R.id.webview);
        assertEquals("http://t.escore.gr/#!/", shadowOf(webView).getLastLoadedUrl());
        // A true flag selects LOAD_NO_CACHE; false falls back to WebViewActivity's LOAD_DEFAULT.
        assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());
        screen = start(LiveScoreWebViewActivity.class, liveScore.putExtra("mInitLiveScore", false));
        webView = screen.findViewById(R.id.webview);
        assertEquals(WebSettings.LOAD_DEFAULT, webView.getSettings().getCacheMode());
    }

    @Test
    public void aPushShowsItsTextsAndItsButtonOpensThePageOrTheApp() {
        // Sets the title, three texts and the button's label and type, plus the page title and URL
        // that a "URL" type opens.
        Intent push = new Intent().putExtra("message", "Νέα προγνωστικά").putExtra("toolbarTitle", "Κουβάς")
                .putExtra("pushTextView1", "Τελικός").putExtra("pushTextView2", "Απόψε στις 21:45")
                .putExtra("pushTextView3", "Δες τις αποδόσεις").putExtra("pushButtonText", "ΑΝΟΙΓΜΑ")
                .putExtra("pushButtonType", "URL").putExtra("pushWebViewTitle", "Προγνωστικά")
                .putExtra("pushWebViewUrl", "http://www.bet3.gr/stoixima-prognostika/");
        Activity screen = start(PushNotificationActivity.class, push);
        assertEquals("Κουβάς", screen.getTitle());
        assertEquals("Τελικός", ((TextView) screen.findViewById(R.id.push_text_1)).getText().toString());
        assertEquals("Απόψε στις 21:45", ((TextView) screen.findViewById(R.id.push_text_2)).getText().toString());
        assertEquals("Δες τις αποδόσεις", ((TextView) screen.findViewById(R.id.push_text_3)).getText().toString());
        Button button = screen.findViewById(R.id.push_button);
        assertEquals("ΑΝΟΙΓΜΑ", button.getText().toString());
        button.performClick();
        Intent page = nextStarted();
        // The URL type starts WebViewActivity, passing the push's page title and URL on as
        // mToolbarTitle and mUrl.
        assertEquals(WebViewActivity.class.getName(), startedClass(page));
        assertEquals("Προγνωστικά", page.getStringExtra("mToolbarTitle"));
        assertEquals("http://www.bet3.gr/stoixima-prognostika/", page.getStringExtra("mUrl"));

        // The same intent with the type overwritten to "APP" opens MainActivity instead, and the
        // push screen closes.
        screen = start(PushNotificationActivity.class, push.putExtra("pushButtonType", "APP"));
        screen.findViewById(R.id.push_button).performClick();
        assertEquals(MainActivity.class.getName(), startedClass(nextStarted()));
        assertTrue(screen.isFinishing());
    }
}
