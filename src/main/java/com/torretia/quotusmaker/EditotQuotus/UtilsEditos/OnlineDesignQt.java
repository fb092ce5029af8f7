package com.torretia.quotusmaker.EditotQuotus.UtilsEditos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Marks a design opened from the downloaded (online) designs: passed as the "online_quote" extra
 * beside the "folder" extra, it makes the editor read the folder from AppConstants.ONLINE_DIR.
 */
public class OnlineDesignQt implements Parcelable {
    String folder;

    public OnlineDesignQt(String folder) {
        this.folder = folder;
    }

    protected OnlineDesignQt(Parcel in) {
        folder = in.readString();
    }

    public static final Creator<OnlineDesignQt> CREATOR = new Creator<OnlineDesignQt>() {
        @Override
        public OnlineDesignQt createFromParcel(Parcel in) {
            return new OnlineDesignQt(in);
        }

        @Override
        public OnlineDesignQt[] newArray(int size) {
            return new OnlineDesignQt[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(folder);
    }
}
