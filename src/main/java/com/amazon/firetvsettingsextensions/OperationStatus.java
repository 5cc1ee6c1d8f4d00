/*
 * Gives a three-value result status that crosses Binder calls by writing its constant name as a
 * string and reading it back with valueOf.
 */
package com.amazon.firetvsettingsextensions;

import android.os.Parcel;
import android.os.Parcelable;

public enum OperationStatus implements Parcelable {
  SUCCESS,
  FAILURE,
  INVALID_INPUT;

  public static final Parcelable.Creator<OperationStatus> CREATOR = new Parcelable.Creator() {

    @Override
    public OperationStatus createFromParcel(Parcel in) {
      // Enum.valueOf throws IllegalArgumentException for a name that matches no constant, and
      // NullPointerException if readString returns null.
      return OperationStatus.valueOf(in.readString());
    }

    @Override
    public OperationStatus[] newArray(int size) {
      return new OperationStatus[size];
    }
  };

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(this.name());
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
