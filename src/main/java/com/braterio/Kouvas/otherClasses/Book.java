package com.braterio.Kouvas.otherClasses;

/**
 * A bookmaker row of the book lists: its name and whether the user ticked it.
 */
public class Book {

    private String name;
    private boolean selected;

    public Book(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
