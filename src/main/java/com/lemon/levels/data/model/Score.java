/*
 * A mutable int holder with two ways to persist it: Java serialization of the whole object, and a
 * Parcel that carries only the int.
 */
package com.lemon.levels.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The best score. SecureStore writes it serialized, and MenuActivity keeps it in its saved state.
 */
public class Score implements Serializable, Parcelable {
    public static final Parcelable.Creator<Score> CREATOR = new ScoreCreator();

    private int value;

    public Score() {
    }

    /**
     * Reads the single int in the same order writeToParcel writes it, so a new field must be added
     * to both together.
     */
    Score(final Parcel source) {
        value = source.readInt();
    }

    public int getValue() {
        return value;
    }

    public void setValue(final int value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(value);
    }
}
