/*
 * Carries an email and password, which Gson writes under the JSON keys "Email" and "Password";
 * AccountService posts it as its request body.
 */
package com.priverix.sportlinked.registration.logic;

import com.google.gson.annotations.SerializedName;

public class Account {
    @SerializedName("Email")
    public String email;
    @SerializedName("Password")
    public String password;

    public Account(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
