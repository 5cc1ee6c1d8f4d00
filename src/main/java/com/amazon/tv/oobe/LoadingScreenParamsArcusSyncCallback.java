/*
 * Handles the result of an Arcus config sync for the loading screen. On success it reads the
 * integer "timeout" inside the "loading_params" object, stores it in the shared OOBECache
 * singleton and logs a success counter. On a sync failure or a JSON parse error it logs the error
 * and reports a counter metric instead.
 */
package com.amazon.tv.oobe;

import android.content.Context;
import android.util.Log;

import com.amazon.tv.arcusconfig.ArcusConfigManagerSyncTask;
import com.amazon.tv.metrics.MetricsReporter;
import com.amazon.tv.oobe.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Arcus Sync Callback for Loading Screen Parameters
 */
public class LoadingScreenParamsArcusSyncCallback implements
		ArcusConfigManagerSyncTask.ArcusConfigManagerSyncTaskCallback {

	public static final String TAG = Utils.getSafeTag(LoadingScreenParamsArcusSyncCallback.class);
	public Context mContext;

	public LoadingScreenParamsArcusSyncCallback(Context context) {
		this.mContext = context;
	}

	@Override
	public void onFailure(final Exception e) {
		Log.e(TAG, "Failed to fetch loading screen config.", e);
		// The exception's simple class name becomes part of the metric, e.g. an IOException is
		// counted as "ArcusSyncFailed_IOException".
		final String metricName = "ArcusSyncFailed_" + e.getClass().getSimpleName();
		MetricsReporter.logCounterMetric("BuellerOOBE", mContext, metricName,
				"LoadingScreenParamsConfig");
	}

	@Override
	public void onSuccess(final JSONObject result) {
		Log.i(TAG, "Loading screen config fetched successfully.");
		String metricName;
		try {
			final JSONObject screenParams = result.getJSONObject("loading_params");
			final int loadingScreenTimeout = screenParams.getInt("timeout");
			// The cache is updated only after both lookups succeed, so a missing object or
			// non-integer "timeout" leaves the previous cached value in place.
			OOBECache.getInstance().setLoadingScreenTimeout(loadingScreenTimeout);
			// The timeout value is part of the name, so a timeout of 45 is counted as
			// "ArcusSyncSucceeded_45", separate from other values.
			metricName = "ArcusSyncSucceeded_" + loadingScreenTimeout;
			MetricsReporter.logCounterMetric("BuellerOOBE", mContext, metricName,
					"LoadingScreenParamsConfig");

		} catch (JSONException e) {
			Log.wtf(TAG, "Error while parsing the loading screen config", e);
			MetricsReporter.logCounterMetric("BuellerOOBE", mContext, "ArcusConfigParsingFailed",
					"LoadingScreenParamsConfig");
		}
	}
}
