// Stand-in for the image cropper library (com.theartofdev.edmodo:android-image-cropper), which no
// registry serves: the crop options handed to CropImageActivity (only the fields this app sets).
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CropImageOptions implements Parcelable {
    /**
     * Defaults to ON here, while the library defaults to ON_TOUCH, a value this stub's enum lacks.
     */
    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON;
    public CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
    public CharSequence activityTitle = "";

    public CropImageOptions() {
    }

    protected CropImageOptions(Parcel in) {
        guidelines = CropImageView.Guidelines.values()[in.readInt()];
        cropShape = CropImageView.CropShape.values()[in.readInt()];
        activityTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    }

    /** Throws when an option the activity needs is missing. */
    public void validate() {
        if (guidelines == null || cropShape == null) {
            throw new IllegalArgumentException("guidelines and cropShape must be set");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(guidelines.ordinal());
        dest.writeInt(cropShape.ordinal());
        TextUtils.writeToParcel(activityTitle, dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
