/*
 * Parcelable.Creator for Score: createFromParcel rebuilds a Score through its Parcel constructor,
 * and newArray allocates an empty typed array of the requested size, both by delegating to the
 * named helpers.
 */
package com.lemon.levels.data.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ScoreCreator implements Parcelable.Creator<Score> {
    public Score createScore(final Parcel source) {
        return new Score(source);
    }

    public Score[] createScoreArray(final int size) {
        return new Score[size];
    }

    @Override
    public Score createFromParcel(final Parcel source) {
        return createScore(source);
    }

    @Override
    public Score[] newArray(final int size) {
        return createScoreArray(size);
    }
}
