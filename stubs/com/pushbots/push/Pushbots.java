package com.pushbots.push;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Pushbots push SDK, which no registry serves. The push service is a host that
 * the app talks to and is not rebuilt here: init only takes the app's registration. No pushes
 * arrive; PushNotificationActivity is started with the push extras instead.
 */
public class Pushbots {

    private static Pushbots instance;

    public static synchronized Pushbots sharedInstance() {
        if (instance == null) {
            instance = new Pushbots();
        }
        return instance;
    }

    public void init(Context context) {
        Log.i("Pushbots", "stand-in: " + context.getPackageName() + " registered for pushes");
    }
}
