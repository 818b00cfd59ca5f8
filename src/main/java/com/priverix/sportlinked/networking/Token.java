package com.priverix.sportlinked.networking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An OAuth2 access token as the token endpoint answers it. receivedAt is set when it is stored.
 */
public class Token implements Serializable {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("token_type")
    public String tokenType;
    @SerializedName("expires_in")
    public long expiresIn;
    @SerializedName("refresh_token")
    public String refreshToken;
    public long receivedAt;

    public boolean isValid() {
        return accessToken != null && System.currentTimeMillis() < receivedAt + expiresIn * 1000;
    }
}
