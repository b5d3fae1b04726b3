// Stand-in for the Tencent AuthSDK's IDCardInfo: the fields read from an ID card.
package com.tencent.authsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class IDCardInfo implements Parcelable {
    private String name, IDcard, IDcard_address, authority, valid_date;

    public String getName() { return name; }
    public String getIDcard() { return IDcard; }
    public String getIDcard_address() { return IDcard_address; }
    public String getAuthority() { return authority; }
    public String getValid_date() { return valid_date; }

    public static class Builder {
        private final IDCardInfo info = new IDCardInfo();

        public Builder name(String s) { info.name = s; return this; }
        public Builder IDcard(String s) { info.IDcard = s; return this; }
        public Builder IDcard_address(String s) { info.IDcard_address = s; return this; }
        public Builder authority(String s) { info.authority = s; return this; }
        public Builder valid_date(String s) { info.valid_date = s; return this; }

        public IDCardInfo build() {
            IDCardInfo copy = new IDCardInfo();
            copy.name = info.name;
            copy.IDcard = info.IDcard;
            copy.IDcard_address = info.IDcard_address;
            copy.authority = info.authority;
            copy.valid_date = info.valid_date;
            return copy;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(IDcard);
        dest.writeString(IDcard_address);
        dest.writeString(authority);
        dest.writeString(valid_date);
    }

    public static final Creator<IDCardInfo> CREATOR = new Creator<IDCardInfo>() {
        @Override
        public IDCardInfo createFromParcel(Parcel in) {
            return new Builder().name(in.readString()).IDcard(in.readString()).IDcard_address(in.readString())
                    .authority(in.readString()).valid_date(in.readString()).build();
        }

        @Override
        public IDCardInfo[] newArray(int size) {
            return new IDCardInfo[size];
        }
    };
}
