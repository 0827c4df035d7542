package com.braterio.Kouvas;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the preferences that first setup leaves, and what the app shows or
 * starts next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Stores what first setup stores: the main book, the active books' flags and the version.
     */
    protected static void configure(String mainBook, String... activeKeys) {
        prefs("appConfiguratedPref").edit().putBoolean("appConfigurated", true).commit();
        prefs("checkVersionPref").edit().putString("versionName", "4.6").commit();
        prefs("firstBookPref").edit().putString("mainBook", mainBook).commit();
        for (String key : activeKeys) {
            prefs("bookListPref").edit().putBoolean(key, true).commit();
        }
    }

    protected static android.content.SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected static Activity start(Class<? extends Activity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    protected static String startedClass(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * The title and the message of the dialog shown last, one line each.
     */
    protected static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        TextView message = dialog.findViewById(android.R.id.message);
        return title.getText() + "\n" + message.getText();
    }
}
