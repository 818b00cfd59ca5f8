/*
 * Holds only an email, written by Gson as "Email"; RequestNewPasswordService posts it as its
 * request body.
 */
package com.priverix.sportlinked.registration.logic;

import com.google.gson.annotations.SerializedName;

public class RequestNewPassword {
    @SerializedName("Email")
    public String email;

    public RequestNewPassword(String email) {
        this.email = email;
    }
}
