/*
 * Carries an email and password, written by Gson as "Email" and "Password"; AddApplicationService
 * posts it as the body to account/addapplication.
 */
package com.priverix.sportlinked.registration.logic;

import com.google.gson.annotations.SerializedName;

public class AddApplication {
    @SerializedName("Email")
    public String email;
    @SerializedName("Password")
    public String password;

    public AddApplication(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
