package com.amazon.tv.oobe;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.util.Log;

import com.amazon.tv.util.Utils;

public class MigrationResultReceiver extends ResultReceiver {
	public static final String TAG = Utils.safeTag(MigrationResultReceiver.class.getSimpleName());

	public interface IMigrationResultListener {

	}

	/**
	 * Listener for this receiver.
	 * The value has to be cleared when no longer used.
	 */
	public IMigrationResultListener mListener;

	public MigrationResultReceiver(Handler handler) {
		super(handler);
	}

	/**
	 * Called when a package has published its migration result.
	 */
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		Log.i(TAG, "Received migration result");
		// Missing keys give null, which onMigrationResult logs and discards. The result code is
		// not used.
		String migrationName = resultData.getString("com.amazon.tv.oobe.MigrationName", null);
		String result = resultData.getString("com.amazon.tv.oobe.MigrationResult", null);
		// Before startMigration or after stopMigration there is no listener, and the result is
		// dropped.
		if (mListener != null) {
			((MigrationManager) mListener).onMigrationResult(migrationName, result);
		}
	}

	/**
	 * Returns a {@link ResultReceiver} instance that is safe to be sent to another process.
	 *
	 * @return an instance that this {@link ResultReceiver} can safely send to another process
	 */
	public ResultReceiver receiverForSending() {
		// Writing to a Parcel and reading back gives a plain ResultReceiver that wraps only the
		// binder. The other process never needs this subclass, and calls still reach this
		// instance.
		Parcel parcel = Parcel.obtain();
		writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		ResultReceiver copy = CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}
}
