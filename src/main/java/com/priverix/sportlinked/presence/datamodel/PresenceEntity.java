package com.priverix.sportlinked.presence.datamodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A person's presence for an activity: the status given (null while none is) and whether the team manager locked it. */
public class PresenceEntity implements Serializable {
    @SerializedName("Status")
    public Status status;
    @SerializedName("Locked")
    public boolean locked;

    public enum Status {
        PRESENT,
        ABSENT,
        RESERVE
    }
}
