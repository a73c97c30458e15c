package com.zaldefen.ulifeplus.views.country;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One country or region in the chooser: its name and the name's pinyin, by which the list sorts.
 */
public class SortModel implements Parcelable {
    public String name;
    public String pinyin;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(pinyin);
    }

    public static final Creator<SortModel> CREATOR = new Creator<SortModel>() {
        @Override
        public SortModel createFromParcel(Parcel in) {
            SortModel m = new SortModel();
            m.name = in.readString();
            m.pinyin = in.readString();
            return m;
        }

        @Override
        public SortModel[] newArray(int size) {
            return new SortModel[size];
        }
    };
}
