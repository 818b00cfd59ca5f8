package com.priverix.sportlinked.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;

/** Lets the user pick an image from the device for a screen, which gets it in onActivityResult. */
public final class ImagePicker {

    public static void startImagePicker(Fragment fragment, int requestCode) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        fragment.startActivityForResult(Intent.createChooser(pick, null), requestCode);
    }

    /** The picked image, or null when none was picked or it can't be read. */
    public static Bitmap getImageFromResult(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
            return null;
        try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
