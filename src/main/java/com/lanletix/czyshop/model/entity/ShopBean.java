/*
 * Store reference that carries only its id and is Parcelable, so it can be passed in intents and
 * bundles.
 */
package com.lanletix.czyshop.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 门店
 */
public class ShopBean implements Parcelable {

    private String id;

    public ShopBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds only the id string, read back by the Parcel constructor in the same
        // single slot.
        dest.writeString(this.id);
    }

    protected ShopBean(Parcel in) {
        this.id = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild ShopBean objects and arrays from a parcel.
     */
    public static final Parcelable.Creator<ShopBean> CREATOR = new Parcelable.Creator<ShopBean>() {
        @Override
        public ShopBean createFromParcel(Parcel source) {
            return new ShopBean(source);
        }

        @Override
        public ShopBean[] newArray(int size) {
            return new ShopBean[size];
        }
    };
}
