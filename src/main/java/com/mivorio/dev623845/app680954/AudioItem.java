/*
 * Parcelable type with no state: writing puts nothing into the parcel and reading consumes nothing
 * and returns a new empty instance. The private constructor leaves CREATOR as the only way to get
 * one.
 */
package com.mivorio.dev623845.app680954;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    private AudioItem() {

    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
    }

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public final AudioItem createFromParcel(final Parcel sourceParcel) {
            return new AudioItem();
        }

        @Override
        public final AudioItem[] newArray(final int size) {
            return new AudioItem[size];
        }
    };

}
