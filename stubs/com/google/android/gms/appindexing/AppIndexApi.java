package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for play-services-appindexing's AppIndexApi, which no registry serves: with no indexing
 * service behind AppIndex.API, start and end only log the action that a device would index.
 */
public class AppIndexApi {

    public void start(GoogleApiClient client, Action action) {
        Log.i("AppIndex", "stand-in: start " + action + ", connected: " + client.isConnected());
    }

    public void end(GoogleApiClient client, Action action) {
        Log.i("AppIndex", "stand-in: end " + action + ", connected: " + client.isConnected());
    }
}
