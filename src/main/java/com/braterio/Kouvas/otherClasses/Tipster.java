package com.braterio.Kouvas.otherClasses;

/**
 * A tipster site of TipstersActivity: the name shown in its row and the address it opens.
 */
public class Tipster {

    private String name;
    private String url;

    public Tipster(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
