package com.priverix.sportlinked.image.logic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An image in the backend's binary store, found by its bucket and hash; both empty for no image.
 */
public class Image implements Serializable {
    @SerializedName("Bucket")
    public String bucket;
    @SerializedName("Hash")
    public String hash;

    public Image(String bucket, String hash) {
        this.bucket = bucket;
        this.hash = hash;
    }
}
