/*
 * Groups static helpers that share no state beyond the pattern and type-name table: the device's
 * country of purchase, runtime text, image id lookup, bounded waiting on a Future, digit
 * stripping, stream closing, log-tag shortening and ViewStub inflation. Each method stands alone,
 * so they can be called in any order.
 */
package com.amazon.tv.util;

import com.amazon.tv.uilibrary.R;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;

import com.amazon.android.devicemodelinfo.DeviceModelInfoManager;
import com.amazon.sics.IFileIdentifier;
import com.amazon.tv.UnhandledException;
import com.amazon.tv.carousel.CoverItemProvider;
import com.amazon.tv.sics.ImageManager;

import java.io.Closeable;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Matches one or more consecutive non-digit characters; getOnlyDigits deletes every such run.
     */
    public static final Pattern ANY_BUT_DIGITS = Pattern.compile("[^\\d]+");
    private static final String TAG = "Utils";
    /**
     * Names for type codes 0 to 4, in the same order as the Cursor.FIELD_TYPE_* constants.
     */
    public static final String[] sTypeToString = new String[5];

    static {
        sTypeToString[0] = "NULL";
        sTypeToString[1] = "INTEGER";
        sTypeToString[2] = "FLOAT";
        sTypeToString[3] = "STRING";
        sTypeToString[4] = "BLOB";
    }

    public static String getCountryOfPurchase(Context context) {
        final String defaultCountry = "US";
        String countryOfPurchase = defaultCountry;

        // The device-model-info service is queried only when this system feature exists. Without
        // the feature, or when the service reports a null country, the result stays "US".
        if (context.getPackageManager().hasSystemFeature("com.fireos.sdk.device_model_info")) {
            DeviceModelInfoManager deviceModelInfoManager = (DeviceModelInfoManager) context.
                                                        getSystemService("devicemodelinfo");

            final String androidCountry = deviceModelInfoManager.getCountryOfPurchase();
            if (androidCountry == null) {
                Log.w(TAG, "Country of Purchase is null");
            } else {
                countryOfPurchase = androidCountry;
            }

            Log.d(TAG, "Country of Purchase: " + countryOfPurchase);
        }

        return countryOfPurchase;
    }

    /**
     * Takes the runtime in minutes. For zero or negative input it leaves the builder untouched and
     * returns false. E.g. 135 gives hours 2 and minutes 15: "2", the hour suffix, the separator,
     * "15", the minute suffix. 120 still appends a "0" minute part because hours is non-zero.
     */
    public static boolean getDurationString(StringBuilder duration, int runtime, Context context) {
        boolean isRuntimeShown = true;
        int totalSeconds = runtime * 60;
        if (totalSeconds <= 0) {
            isRuntimeShown = false;
        } else {
            int totalMinutes = totalSeconds / 60;
            int minutes = totalMinutes % 60;
            int hours = totalMinutes / 60;
            if (hours > 0) {
                duration.append(hours);
                duration.append(context.getString(R.string.runtime_value_hour_short));
            }
            if (minutes > 0 || hours > 0) {
                // The separator is also added when the caller's builder already held text, not
                // only after an hour part.
                if (duration.length() > 0) {
                    duration.append(context.getString(R.string.runtime_value_whitespace));
                }
                duration.append(minutes);
                duration.append(context.getString(R.string.runtime_value_min_short));
            }
        }
        return isRuntimeShown;
    }

    /**
     * Prefers the item's cached id and otherwise asks the global image manager to resolve the
     * item's URL. Returns null when there is no cached id and the URL is null or empty.
     */
    public static IFileIdentifier getFileIdentifier(CoverItemProvider<?> item, ImageManager.UrlParams params) {
        IFileIdentifier fileIdentifier = item.getCachedFileId(params);
        if (fileIdentifier == null) {
            String imageUrl = item.getImageUrl();
            if (imageUrl == null || imageUrl.isEmpty()) {
                imageUrl = null;
            }
            if (imageUrl != null) {
                fileIdentifier = ImageManager.sGlobalImageManager.getImageId(imageUrl, params);
            }
        }

        return fileIdentifier;
    }

    /**
     * Blocks for up to 5 seconds. An interruption, a failed task or a timeout is reported to
     * UnhandledException and yields null, which callers cannot tell apart from a future whose
     * value is null.
     */
    public static Object getFromFuture(Future<?> future) {
        Object image = null;
        try {
            image = future.get(5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ex) {
            UnhandledException.onException(TAG, ex);
        } catch (ExecutionException ex) {
            UnhandledException.onException(TAG, ex);
        } catch (TimeoutException ex) {
            UnhandledException.onException(TAG, ex);
        }
        return image;
    }

    public static String getOnlyDigits(String s) {
        String onlyDigits = null;
        if (s != null) {
            // E.g. "(555) 123-4567" becomes "5551234567". A null input returns null.
            onlyDigits = ANY_BUT_DIGITS.matcher(s).replaceAll("");
        }
        return onlyDigits;
    }

    /**
     * Closes the stream; a failure to close is only logged.
     */
    public static void closeStream(Closeable stream) {
        // A null stream is ignored.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Log.w(TAG, "Failed to close stream", e);
            }
        }
    }

    /**
     * e.g. (3, 2027) gives "03/2027".
     */
    public static String monthYearString(int month, int year) {
        // Locale.US keeps ASCII digits whatever the device locale. %02d only pads, so month 12
        // stays "12".
        return String.format(Locale.US, "%02d/%d", month, year);
    }

    /**
     * The tag is first cut to 23 characters, the length Log.isLoggable accepts on older platform
     * releases.
     */
    public static boolean isSafeLoggable(String tag, int level) {
        String safeTag = safeTag(tag);
        return Log.isLoggable(safeTag, level);
    }

    public static boolean isUserBuild() {
        // True only for production builds, not for "userdebug" or "eng" builds.
        return Build.TYPE.equals("user");
    }

    /**
     * Tags of up to 23 characters pass through unchanged; longer ones keep their first 23. A null
     * tag throws NullPointerException.
     */
    public static String safeTag(String tag) {
        String safeTag = tag;
        int MAX_TAG_LENGTH = 23;
        if (safeTag.length() > MAX_TAG_LENGTH) {
            safeTag = tag.substring(0, MAX_TAG_LENGTH);
        }
        return safeTag;
    }

    /**
     * If the view already exists, only its visibility changes. With no view, GONE inflates nothing
     * and returns null, and any other visibility inflates the stub. A ViewStub can be inflated
     * only once, so callers should keep the returned view and pass it back as stubView.
     */
    public static View setStubVisibility(ViewStub stub, View stubView, int visibility) {
        View result = null;
        if (stubView != null) {
            stubView.setVisibility(visibility);
            result = stubView;
        } else if (visibility != View.GONE) {
            if (stub != null) {
                stubView = stub.inflate();
                stubView.setVisibility(visibility);
                result = stubView;
            }
        }
        return result;
    }
}
