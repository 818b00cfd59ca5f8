package com.priverix.sportlinked.viewholder.viewmodel;

/** What a large no-results row shows: an image, a title and a message. */
public class NoResultsLargeModel {
    public final int image;
    public final String title;
    public final String message;

    public NoResultsLargeModel(int image, String title, String message) {
        this.image = image;
        this.title = title;
        this.message = message;
    }
}
