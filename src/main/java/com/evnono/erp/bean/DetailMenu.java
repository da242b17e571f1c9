/*
 * Holds a menu entry's image id, name and enabled flag, and travels in a Parcel. CREATOR rebuilds
 * an entry through the Parcel constructor.
 */
package com.evnono.erp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailMenu implements Parcelable {
    public int imageId;
    public String name;
    /**
     * Entries built with the two-argument constructor keep this default.
     */
    public boolean enable = true;

    public DetailMenu(int imageId, String name) {
        this.imageId = imageId;
        this.name = name;
    }

    public DetailMenu(int imageId, String name, boolean enable) {
        this.imageId = imageId;
        this.name = name;
        this.enable = enable;
    }

    /**
     * Reads in the same order writeToParcel writes: int, then string, then byte, with any non-zero
     * byte read as enabled. Changing one order without the other mixes up the fields.
     */
    public DetailMenu(Parcel in) {
        imageId = in.readInt();
        name = in.readString();
        enable = in.readByte() != 0;
    }

    public static final Creator<DetailMenu> CREATOR = new Creator<DetailMenu>() {
        @Override
        public DetailMenu createFromParcel(Parcel in) {
            return new DetailMenu(in);
        }

        @Override
        public DetailMenu[] newArray(int size) {
            return new DetailMenu[size];
        }
    };

    public int getImageId() {
        return imageId;
    }

    public String getName() {
        return name;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imageId);
        dest.writeString(name);
        dest.writeByte((byte) (enable ? 1 : 0));
    }
}
