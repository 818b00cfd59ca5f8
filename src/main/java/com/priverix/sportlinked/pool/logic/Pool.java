package com.priverix.sportlinked.pool.logic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A competition's pool: the teams that play each other. */
public class Pool implements Serializable {
    @SerializedName("PoolId")
    public String poolId;
    @SerializedName("PoolName")
    public String poolName;
}
