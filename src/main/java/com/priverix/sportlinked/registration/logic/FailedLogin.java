/*
 * Carries an email and password, written by Gson as "Email" and "Password"; FailedLoginService
 * posts it as the body to account/failedlogin.
 */
package com.priverix.sportlinked.registration.logic;

import com.google.gson.annotations.SerializedName;

public class FailedLogin {
    @SerializedName("Email")
    public String email;
    @SerializedName("Password")
    public String password;

    public FailedLogin(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
