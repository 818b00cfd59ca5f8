package com.priverix.sportlinked.official.logic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The reasons an official can give for cancelling his function at a match. */
public class OfficialCancelReasons implements Serializable {
    @SerializedName("CancelReasonList")
    public List<CancelReason> cancelReasonList;

    public static class CancelReason implements Serializable {
        @SerializedName("Code")
        public String code;
        @SerializedName("Description")
        public String description;

        /** Shown in the list of reasons. */
        @Override
        public String toString() {
            return description;
        }
    }
}
