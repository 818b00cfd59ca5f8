package com.priverix.sportlinked.networking;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.priverix.sportlinked.R;

import java.io.IOException;

/** Tells the user that a request failed: the network could not be reached, or the server failed. */
public final class ErrorDialogUtil {
    private ErrorDialogUtil() {
    }

    public static void handleNetworkException(Context context, Throwable error) {
        new AlertDialog.Builder(context)
                .setMessage(error instanceof IOException ? R.string.error_network : R.string.error_server)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
