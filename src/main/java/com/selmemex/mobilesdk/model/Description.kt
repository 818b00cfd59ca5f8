/*
 * Holds an optional text and tip, and makes them Parcelable so the pair can be written to and read
 * back from an Android Parcel.
 */
package com.selmemex.mobilesdk.model

import android.os.Parcel
import android.os.Parcelable

data class Description(
    val text: String?,
    val tip: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()) {
    }

    /**
     * Writes text and then tip. The Parcel constructor reads them back in the same order, so both
     * must change together or the fields swap.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(tip)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Description> {
        override fun createFromParcel(parcel: Parcel): Description {
            return Description(parcel)
        }

        override fun newArray(size: Int): Array<Description?> {
            return arrayOfNulls(size)
        }
    }
}
