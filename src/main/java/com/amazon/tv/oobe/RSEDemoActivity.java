/*
 * Plays a demo video full-screen and closes itself when playback ends. The file is picked from the
 * country saved when the RSE was configured, and US is used when no country is saved or its file
 * is missing. Playback is set up in onResume, so it starts again each time the activity comes back
 * to the foreground.
 */
package com.amazon.tv.oobe;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import com.amazon.tv.oobe.util.Utils;

import java.io.File;

/**
 * Implementation of the demo page declared in the OOBE
 */
public class RSEDemoActivity extends Activity {
    public static final String TAG = Utils.getSafeTag(RSEDemoActivity.class);

    public VideoView mVideoView;
    public MediaController mMediaController;

    /**
     * Reads the stored country, then checks whether that country's file exists. For example, "DE"
     * returns demovideo_DE.mp4 only if that file is present, and otherwise the US path. An empty
     * or missing country is treated as US before the check.
     */
    public final String getLocalizedDemoVideoPath() {
        // Ensure that the video path is always based on the locale that the RSE was configured with.
        String countryCode = OOBEApplication.getInstance()
            .getPrefs()
            .getString("RSE_LOCALE_COUNTRY_KEY", null);
        Log.i(TAG, "Locale's Country: " + countryCode);

        if (TextUtils.isEmpty(countryCode)) {
            Log.i(TAG, "Locale country is missing. Defaulting to US");
            countryCode = "US";
        }

        String demoVideoPath = "/data/securedStorageLocation/com.amazon.tv.oobe/media/video/demovideo/demovideo_" + countryCode + ".mp4";
        if (new File(demoVideoPath).exists()) {
            return demoVideoPath;
        }

        Log.i(TAG, "Localized demo video not found with expected file path or name. Defaulting to: demovideo_US.mp4");
        // The US fallback is returned without an existence check.
        return "/data/securedStorageLocation/com.amazon.tv.oobe/media/video/demovideo/demovideo_US.mp4";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rse_demo);

        mVideoView = (VideoView) findViewById(R.id.rseDemoVideoView);
        mMediaController = new MediaController(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            mMediaController.setAnchorView(mVideoView);
            mVideoView.setMediaController(mMediaController);
            // The prepared listener is set before the URI, so it is in place when preparation
            // starts and playback begins as soon as the video is ready.
            mVideoView.setOnPreparedListener(mp -> mVideoView.start());
            mVideoView.setVideoURI(Uri.fromFile(new File(getLocalizedDemoVideoPath())));
            mVideoView.setOnCompletionListener(mp -> RSEDemoActivity.this.finish());
        } catch (Exception e) {
            // Any error while setting up playback is only logged, and the activity stays open
            // without video.
            Log.e(TAG, "Error while playing demo video:\n" + e.getMessage());
        }
    }
}
