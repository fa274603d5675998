// Stand-in for the image cropper library (not served here): the chooser intent opens the system
// image picker; no cropping screen exists, so the picked image is used as it is.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class CropImage {
  public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
  public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
  public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

  private CropImage() {}

  /** An intent that lets the user pick an image from the device. */
  public static Intent getPickImageChooserIntent(Context context) {
    Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
    pick.setType("image/*");
    pick.addCategory(Intent.CATEGORY_OPENABLE);
    return Intent.createChooser(pick, null);
  }

  /** The picked image's address from the picker's result, or null. */
  public static Uri getPickImageResultUri(Context context, Intent data) {
    return data != null ? data.getData() : null;
  }

  /** The result the crop screen would hand back: the image's address or the error. */
  public static class ActivityResult implements Parcelable {
    private final Uri uri;
    private final Exception error;

    public ActivityResult(Uri uri, Exception error) {
      this.uri = uri;
      this.error = error;
    }

    protected ActivityResult(Parcel in) {
      uri = in.readParcelable(Uri.class.getClassLoader());
      error = (Exception) in.readSerializable();
    }

    public Uri getUri() {
      return uri;
    }

    public Exception getError() {
      return error;
    }

    public boolean isSuccessful() {
      return error == null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeParcelable(uri, flags);
      dest.writeSerializable(error);
    }

    @Override
    public int describeContents() {
      return 0;
    }

    public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
      @Override
      public ActivityResult createFromParcel(Parcel in) {
        return new ActivityResult(in);
      }

      @Override
      public ActivityResult[] newArray(int size) {
        return new ActivityResult[size];
      }
    };
  }
}
