/*
 * Gson maps the backend's match information into named categories, each holding an ordered list of
 * key and value strings.
 */
package com.priverix.sportlinked.match.logic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** A match's information (kick-off, competition, ...), in named categories of key/value rows. */
public class MatchInfo implements Serializable {
    /**
     * Either list is null when its key is absent from the JSON.
     */
    @SerializedName("CategoryList")
    public List<Category> categoryList;

    public static class Category implements Serializable {
        @SerializedName("Name")
        public String name;
        @SerializedName("InfoList")
        public List<Info> infoList;

        public static class Info implements Serializable {
            @SerializedName("Key")
            public String key;
            @SerializedName("Value")
            public String value;
        }
    }
}
