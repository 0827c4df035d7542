/*
 * Robolectric tests that drive the setup screens by clicking their views, then check what the
 * clicks left behind: shared preference files, toasts, dialogs and the activities started. The
 * first run goes from MainActivity to BookListActivity, then FirstBookActivity, and ends by
 * starting MainActivity and InfoActivity. The change path runs ChangeBookListActivity into
 * ChangeFirstBookActivity, and the tipsters list opens WebViewActivity. Each step hands the next
 * the Intent it started, read back through AppTest's helpers, and the tests assert on preferences
 * only through prefs(...).
 */
package com.braterio.Kouvas;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.braterio.Kouvas.activities.BookListActivity;
import com.braterio.Kouvas.activities.ChangeBookListActivity;
import com.braterio.Kouvas.activities.ChangeFirstBookActivity;
import com.braterio.Kouvas.activities.FirstBookActivity;
import com.braterio.Kouvas.activities.InfoActivity;
import com.braterio.Kouvas.activities.MainActivity;
import com.braterio.Kouvas.activities.TipstersActivity;
import com.braterio.Kouvas.activities.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SetupTest extends AppTest {

    /**
     * The twelve keys behind the book list's rows, in row order: row 1 is bet365 and row 5 is
     * novibet, as the first test checks. Each key is stored in bookListPref as key + "Active".
     */
    private static final String[] BOOKS = {"stoiximan", "bet365", "sportingbet", "vistabet", "interwetten",
            "novibet", "betshop", "netbet", "goalbet", "magicbet", "meridianbet", "betrebels"};

    /**
     * Ticks the rows at these positions of the book list, as the user does, then presses Next.
     */
    private static void tickAndNext(Activity bookList, int... positions) {
        // Positions index the list's child views, so they count from the first row laid out. With
        // no positions, only Next is pressed, which the empty-choice tests rely on.
        ListView list = bookList.findViewById(R.id.listView1);
        for (int position : positions) {
            list.getChildAt(position).performClick();
        }
        bookList.findViewById(R.id.next).performClick();
    }

    /**
     * Returns the labels in child order. The cast assumes every child of the group is a
     * RadioButton.
     */
    private static List<String> radioTexts(Activity firstBook) {
        RadioGroup group = firstBook.findViewById(R.id.radio_group);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((RadioButton) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void firstSetupStoresTheChoicesThenOpensMainAndInfo() {
        Robolectric.buildActivity(MainActivity.class).create();
        // Creating an unconfigured MainActivity stores its version name and starts the book list,
        // which is the Intent that nextStarted() hands on.
        assertEquals("4.6", prefs("checkVersionPref").getString("versionName", null));
        Activity bookList = start(BookListActivity.class, nextStarted());
        ListView list = bookList.findViewById(R.id.listView1);
        assertEquals(12, list.getCount());

        // Rows 1 and 5 are bet365 and novibet, so only these two labels reach the main-book choice
        // below.
        tickAndNext(bookList, 1, 5);
        Intent toFirstBook = nextStarted();
        assertEquals(FirstBookActivity.class.getName(), startedClass(toFirstBook));
        Activity firstBook = start(FirstBookActivity.class, toFirstBook);
        assertEquals(Arrays.asList("BET365", "NoviBet"), radioTexts(firstBook));

        ((RadioGroup) firstBook.findViewById(R.id.radio_group)).getChildAt(1).performClick();
        firstBook.findViewById(R.id.next).performClick();

        // Child 1 of the group is NoviBet, so that becomes the stored main book.
        assertEquals("NoviBet", prefs("firstBookPref").getString("mainBook", null));
        for (String book : BOOKS) {
            boolean ticked = book.equals("bet365") || book.equals("novibet");
            // The default is the opposite of the expected flag, so a missing key fails the assert:
            // all twelve flags, true and false alike, must be written.
            assertEquals(book, ticked, prefs("bookListPref").getBoolean(book + "Active", !ticked));
        }
        assertTrue(prefs("appConfiguratedPref").getBoolean("appConfigurated", false));
        // Info on top of the main screen: the one started last comes first.
        assertEquals(InfoActivity.class.getName(), startedClass(nextStarted()));
        assertEquals(MainActivity.class.getName(), startedClass(nextStarted()));
        // After storing the choices, the main-book screen closes itself.
        assertTrue(firstBook.isFinishing());
    }

    @Test
    public void nextWithoutAChoiceToastsAndGoesNowhere() {
        Activity bookList = Robolectric.setupActivity(BookListActivity.class);
        tickAndNext(bookList);
        assertEquals("Πρέπει να επιλέξεις τουλάχιστον μία στοιχηματική εταιρία!", ShadowToast.getTextOfLatestToast());
        // A refused Next starts nothing.
        assertNull(nextStarted());

        // FirstBookActivity is given its ticked books as boolean extras keyed by book name. Here
        // stoiximan is the only one.
        Intent ticked = new Intent(app(), FirstBookActivity.class).putExtra("stoiximan", true);
        Activity firstBook = start(FirstBookActivity.class, ticked);
        firstBook.findViewById(R.id.next).performClick();
        assertEquals("Πρέπει να επιλέξεις μία στοιχηματική εταιρία!", ShadowToast.getTextOfLatestToast());
        // With no radio button chosen, nothing is written and the screen stays open.
        assertTrue(prefs("bookListPref").getAll().isEmpty());
        assertFalse(firstBook.isFinishing());
    }

    @Test
    public void backAsksBeforeExitOnTheListAndReturnsToItFromTheMainBookChoice() {
        Activity bookList = Robolectric.setupActivity(BookListActivity.class);
        bookList.onBackPressed();
        // Back on the list only shows the exit dialog. The activity stays.
        assertTrue(latestDialogText().startsWith("Έξοδος από τον Κουβά\n"));
        assertFalse(bookList.isFinishing());

        // commit() writes synchronously, so the flag is in place before FirstBookActivity starts.
        prefs("appConfiguratedPref").edit().putBoolean("appConfigurated", true).commit();
        Activity firstBook = start(FirstBookActivity.class, new Intent().putExtra("bet365", true));
        firstBook.onBackPressed();
        // The default is true, so only an explicit write of false passes. Going back undoes the
        // configured flag.
        assertFalse(prefs("appConfiguratedPref").getBoolean("appConfigurated", true));
        assertEquals(BookListActivity.class.getName(), startedClass(nextStarted()));
        assertTrue(firstBook.isFinishing());
    }

    @Test
    public void changingTheBooksWritesThemAndSumsThemUp() {
        configure("BET365", "bet365Active", "novibetActive");
        Activity changeList = Robolectric.setupActivity(ChangeBookListActivity.class);
        // The change list refuses an empty choice with the same toast as the first-run list.
        tickAndNext(changeList);
        assertEquals("Πρέπει να επιλέξεις τουλάχιστον μία στοιχηματική εταιρία!", ShadowToast.getTextOfLatestToast());

        // Rows 0 and 3 are stoiximan and vistabet. The stored bet365 and novibet choices do not
        // appear among the labels that follow.
        tickAndNext(changeList, 0, 3);
        Intent toChangeFirst = nextStarted();
        assertEquals(ChangeFirstBookActivity.class.getName(), startedClass(toChangeFirst));
        Activity changeFirst = start(ChangeFirstBookActivity.class, toChangeFirst);
        assertEquals(Arrays.asList("Stoiximan", "VistaBet"), radioTexts(changeFirst));

        changeFirst.findViewById(R.id.next).performClick();
        assertEquals("Πρέπει να επιλέξεις μία στοιχηματική εταιρία!", ShadowToast.getTextOfLatestToast());
        // A Next with no choice shows no summary dialog.
        assertNull(latestDialogText());

        // Stoiximan's radio button has the id 0.
        ((RadioGroup) changeFirst.findViewById(R.id.radio_group)).getChildAt(0).performClick();
        changeFirst.findViewById(R.id.next).performClick();
        assertEquals("Stoiximan", prefs("firstBookPref").getString("mainBook", null));
        // The default is true, so this passes only if the change explicitly cleared the old bet365
        // flag.
        assertFalse(prefs("bookListPref").getBoolean("bet365Active", true));
        // The summary puts each chosen book on its own newline-ended line, and the exact text is
        // asserted.
        assertEquals("Επιλεγμένες εταιρίες\nSTOIXIMAN\nVistaBet\n", latestDialogText());
    }

    @Test
    public void tipsterRowsOpenTheirSites() {
        Activity tipsters = Robolectric.setupActivity(TipstersActivity.class);
        ListView list = tipsters.findViewById(R.id.listview);
        assertEquals(37, list.getCount());

        // performItemClick goes through the list's item-click listener, unlike the row clicks in
        // tickAndNext. Position 2 is Bet3.
        shadowOf(list).performItemClick(2);
        Intent site = nextStarted();
        assertEquals(WebViewActivity.class.getName(), startedClass(site));
        assertEquals("Bet3", site.getStringExtra("mToolbarTitle"));
        assertEquals("http://www.bet3.gr/stoixima-prognostika/", site.getStringExtra("mUrl"));
    }
}
