package com.priverix.sportlinked.program.viewholder;

/** A banner that opens a page with more information (url) under its title. */
public class MatchDetailsInfoBannerHolderModel extends MatchDetailsInfoBaseHolderModel {
    public final String url;
    public final String title;
    public final String value;

    public MatchDetailsInfoBannerHolderModel(String url, String title, String value) {
        this.url = url;
        this.title = title;
        this.value = value;
    }
}
