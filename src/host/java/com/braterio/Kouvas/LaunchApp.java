package com.braterio.Kouvas;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's start, not a test: launches the manifest's launcher activity as Android does from
 * the launcher icon, starts each activity that it starts in turn, and prints the screen it ends
 * on. Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp")
public class LaunchApp {

    @Test
    public void launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Deque<Intent> toStart = new ArrayDeque<>();
        toStart.add(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity shown = null;
        while (!toStart.isEmpty()) {
            Intent intent = toStart.poll();
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // As on a device, an activity that finishes in onCreate is neither started nor shown.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).create();
            if (!controller.get().isFinishing()) {
                shown = controller.start().postCreate(null).resume().visible().get();
            }
            // What it started, in the order it started them (Robolectric hands out the latest first).
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            toStart.addAll(started);
        }
        System.out.println("Screen: " + shown.getClass().getName());
        System.out.println("Title: " + shown.getTitle());
        printTexts(shown.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
