package com.priverix.sportlinked.util;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * Puts a value in a screen's arguments under its class's name, and reads it back.
 */
public final class ArgsUtil {

    public static <T> Bundle asBundle(@Nullable T value, Class<? super T> key) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(key.getName(), (Serializable) value);
        return bundle;
    }

    /** The value stored under the class's name, or null. */
    @SuppressWarnings("unchecked")
    public static <T> T fromArgs(Bundle args, Class<T> key) {
        return args == null ? null : (T) args.getSerializable(key.getName());
    }
}
