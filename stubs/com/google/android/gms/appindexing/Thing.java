package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * Stand-in for play-services-appindexing's Thing, which no registry serves: the indexed object,
 * with the members MainActivity calls.
 */
public class Thing {

    final String name;
    final Uri url;

    Thing(String name, Uri url) {
        this.name = name;
        this.url = url;
    }

    public static class Builder {
        private String name;
        private Uri url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        public Thing build() {
            return new Thing(name, url);
        }
    }
}
