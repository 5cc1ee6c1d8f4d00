/*
 * Builds the ordered list of demo display sources and picks one to show: the first entry, the
 * entry equal to a given candidate, or that entry's neighbour. When readable .mp4 files exist in
 * the pageflipper/video folder of external storage, they form the whole list. Otherwise the list
 * holds the TIF channels in numeric order, then the vendor demo video, then connected passthrough
 * inputs sorted by label. The vendor video path comes from a TvTweak setting that is read after
 * construction, so a list built before that read finishes leaves the file out. getInitial rebuilds
 * the last shown source from shared preferences and passes it to getValid, which defers to
 * findValidDisplaySource.
 */
package com.amazon.tv.oobe.fragments.demo.display;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Environment;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.tv.tvtweak.api.SettingsRegistry;
import com.amazon.tv.tvtweak.client.ConnectionCallback;
import com.amazon.tv.tvtweak.client.TvTweakClient;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.CanReadFileFilter;
import org.apache.commons.io.filefilter.FileFileFilter;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.lang.NotImplementedException;

/**
 * Provides the {@link DisplaySource} candidates for initial launch and navigating through the demo videos
 */
public class DisplaySourceProvider {
    private static final String TAG = "DisplaySourceProvider";

    private static final String FACTORY_MODE_VIDEO_DIR = "video";
    private static final String FACTORY_MODE_ROOT = "pageflipper";
    /**
     * Accepts only readable regular files whose name ends in .mp4 in any letter case, so DEMO.MP4
     * passes while folders and unreadable files are dropped.
     */
    public static final FileFilter VALID_USB_VIDEOS = FileFilterUtils.and(
            CanReadFileFilter.CAN_READ,
            FileFileFilter.FILE,
            FileFilterUtils.suffixFileFilter(".mp4", IOCase.INSENSITIVE));

    /**
     * Context.
     */
    public final Context mContext;

    /**
     * Demo display source DAO
     */
    public final DemoDisplaySourceDao mDemoDisplaySourceDao;

    /**
     * TIF channel DAO.
     */
    public final TIFChannelDao mTIFChannelDao;

    /**
     * TIF input DAO.
     */
    public final TIFInputDao mTIFInputDao;

    /**
     * Path to the demo video.
     */
    public String mDemoVideoPath;

    /**
     * Used to connect to the TvTweak API.
     */
    public TvTweakClient mTvTweakClient;

    /**
     * C'tor.
     * @param context Context
     * @param demoDisplaySourceDao Demo display source DAO
     * @param tifChannelDao TIF channel DAO
     * @param tifInputDao TIF input DAO
     */
    public DisplaySourceProvider(final Context context,
                          final DemoDisplaySourceDao demoDisplaySourceDao,
                          final TIFChannelDao tifChannelDao,
                          final TIFInputDao tifInputDao) {
        mContext = context;
        mDemoDisplaySourceDao = demoDisplaySourceDao;
        mTIFChannelDao = tifChannelDao;
        mTIFInputDao = tifInputDao;

        // The setting is read only inside the callback, so mDemoVideoPath stays null until
        // onConnected runs, and any list built before then has no demo file entry.
        mTvTweakClient
            = new TvTweakClient(mContext, new ConnectionCallback() {
                @Override public void onConnected() {
                    try {
                        // The demo video location is read from the VENDOR_DEMO_VIDEO_FILE setting
                        // and checked for validity.
                        String vendorDemoVideoFile = mTvTweakClient.getStringSetting( SettingsRegistry.VENDOR_DEMO_VIDEO_FILE).getValue();

                        Log.d(TAG, "Reading VENDOR_DEMO_VIDEO_FILE: " + vendorDemoVideoFile);
                        // A null or empty setting leaves mDemoVideoPath unset, logs no warning and
                        // sends no ready broadcast.
                        if (vendorDemoVideoFile != null && !vendorDemoVideoFile.isEmpty()) {
                            if (new File(vendorDemoVideoFile).canRead()) {
                                // The path is stored only if it is readable at this moment;
                                // getValidDisplaySources checks canRead again each time it builds
                                // the list.
                                mDemoVideoPath = vendorDemoVideoFile;

                                // Inform any interested parties that the demo content is available
                                mContext.sendBroadcast(new Intent("com.amazon.tv.action.DEMO_CONTENT_READY"));
                            } else {
                                Log.w(TAG, "Unable to read embedded store content.");
                            }
                        }
                    } catch (RemoteException ex) {
                        Log.e(TAG, "Exception occurred: ", ex);
                    }

                    // This runs after a successful read and also after a RemoteException, so the
                    // client is released after a single attempt.
                    mTvTweakClient.disconnect();
                }

                @Override public void onDisconnected() {
                    Log.i(TAG, "Disconnected from TvTweak");
                    // Clearing the reference means this instance never reconnects, so the setting
                    // is read at most once per provider.
                    mTvTweakClient = null;
                }
            });

        mTvTweakClient.connect();
    }

    /**
     * @return The valid initial {@link DisplaySource}
     */
    public DisplaySource getInitial() {
        // A missing lastDisplayedClass leaves the candidate null, and getValid then returns the
        // first list entry, or null if the list is empty.
        final SharedPreferences sharedPreferences = mDemoDisplaySourceDao.mSharedPreferences;
        DisplaySource displaySource = null;
        final String lastDisplayedClass = sharedPreferences.getString("lastDisplayedClass", null);
        if (lastDisplayedClass != null) {
            if (Objects.equals(lastDisplayedClass, FileDisplaySource.class.getName())) {
                // Only the path is restored for files, and the result equals a list entry whose
                // File has the same path.
                displaySource = new FileDisplaySource(new File(sharedPreferences.getString("filePath", null)));
            } else {
                if (!Objects.equals(lastDisplayedClass, TIFDisplaySource.class.getName())) {
                    // Any stored class name other than the two known ones raises
                    // NotImplementedException instead of falling back to a default.
                    throw new NotImplementedException("DisplaySource not implemented. " + lastDisplayedClass);
                }
                final String inputId = sharedPreferences.getString("inputId", null);
                final Uri tuneUri = Uri.parse(sharedPreferences.getString("tuneUri", null));
                final String displayName = sharedPreferences.getString("displayName", null);
                // The stored display name takes no part in equality. This source therefore matches
                // the list entry with the same input id and tune URI, and the returned value is
                // the list's instance with its current name.
                displaySource = new TIFDisplaySource(inputId, tuneUri, displayName);
            }
        }
        return getValid(displaySource);
    }

    /**
     * Check for validity of the {@link DisplaySource}
     * @param candidate Candidate display source
     * @return The valid display source, or a replacement that is.
     */
    public DisplaySource getValid(final DisplaySource candidate) {
        // A readable file candidate is returned as it is, even when it is absent from the current
        // list. TIF candidates and unreadable files are always looked up in the list.
        if( candidate != null
            && candidate instanceof FileDisplaySource
            && ((FileDisplaySource)candidate).mFile.canRead() ){
            return candidate;
        }
        // An offset of zero returns the list element equal to the candidate. If no element is
        // equal it returns the first entry, and if the list is empty it returns null.
        return findValidDisplaySource(candidate, +0);
    }

    /**
     * @param candidate Current candidate
     * @param offset    Offset from the candidate
     * @return The valid {@link DisplaySource} in the requested direction from the {@code candidate}
     */
    public final DisplaySource findValidDisplaySource(final DisplaySource candidate, final int offset) {
        List<DisplaySource> displaySourceList = new ArrayList<>();

        // 1st, see if there is a factory mode directory on the USB stick
        File[] files = new File(Environment.getExternalStorageDirectory(), FACTORY_MODE_ROOT + '/' + FACTORY_MODE_VIDEO_DIR).listFiles(VALID_USB_VIDEOS);

        // listFiles gives null when the folder is missing or cannot be listed. Only a non-empty
        // result makes the USB videos the entire list, which leaves out the channels, the demo
        // file and the inputs.
        if (files != null && files.length != 0) {
            for (final File file : files) {
                displaySourceList.add(new FileDisplaySource(file));
            }
        } else {
            displaySourceList = getValidDisplaySources();
        }

        if( displaySourceList.isEmpty() ) {
            return null;
        }
        if (candidate != null) {
            for (int i = 0; i < displaySourceList.size(); i++) {
                if (displaySourceList.get(i).equals(candidate)) {
                    // Stepping past either end wraps around. With three sources, offset +1 from
                    // index 2 gives 3, which is reset to 0, and offset -1 from index 0 gives -1,
                    // which is set to 2.
                    int newIndex = i + offset;
                    int size = displaySourceList.size();
                    if (newIndex < 0) {
                        newIndex = size-1;
                    } else if (newIndex >= size) {
                        newIndex = 0;
                    }
                    return displaySourceList.get(newIndex);
                }
            }
        }
        // A candidate that is null or not found in the list falls back to the first entry.
        return displaySourceList.get(0);
    }


    /**
     * Builds the list used when no USB videos are found. The order in which the three groups are
     * added below is the order the demo steps through them.
     */
    private List<DisplaySource> getValidDisplaySources() {
        List<DisplaySource> displaySourceList = new ArrayList<>();

        // 2nd, the TIF channels, sorted by the numbers in their display names
        final List<DisplaySource> channels = new ArrayList<>();
        // The column indexes read in the loop follow this projection order. Try-with-resources
        // closes the cursor even if reading a row throws.
        try (Cursor cursor = mTIFChannelDao.mContentResolver.query(TvContract.Channels.CONTENT_URI,
                new String[]{"_id", "display_number", "display_name", "input_id"}, null, null, null)) {
            if (cursor != null) {
                Log.i("TIFChannelDao", "Found channels: " + cursor.getCount());
                while (cursor.moveToNext()) {
                    final long channelId = cursor.getLong(0);
                    // Number 7 with name News gives "7 News". A null number gives a leading space,
                    // as in " News", and a null name gives just "7".
                    String displayName = "";
                    final String displayNumber = cursor.getString(1);
                    final String channelName = cursor.getString(2);
                    final String inputId = cursor.getString(3);
                    if (displayNumber != null) {
                        displayName = "" + displayNumber;
                    }
                    if (channelName != null) {
                        displayName = displayName + " " + channelName;
                    }
                    // The tune URI is built from the channel's row id, so two rows never share a
                    // URI.
                    channels.add(new TIFDisplaySource(inputId, TvContract.buildChannelUri(channelId), displayName));
                }
            }
        }
        // Orders channels by the runs of digits in each name, compared one by one. "5-1 News"
        // gives [5, 1] and "12 Sports" gives [12], so 5 against 12 puts the first one earlier.
        // When one list is a prefix of the other, the shorter list comes first, so names with no
        // digits sort ahead.
        channels.sort(new Comparator<DisplaySource>() {
            @Override public int compare(final DisplaySource o1, final DisplaySource o2) {
                try {
                    List<Integer> numList1 = new ArrayList<>();
                    for (final String numString : o1.getDisplayName().split("\\D")) {
                        if( !numString.isEmpty() ) {
                            numList1.add(Integer.valueOf(numString));
                        }
                    }
                    List<Integer> numList2 = new ArrayList<>();
                    for (final String numString : o2.getDisplayName().split("\\D")) {
                        if( !numString.isEmpty() ) {
                            numList2.add(Integer.valueOf(numString));
                        }
                    }
                    int count = Math.min(numList1.size(), numList2.size());
                    for (int i = 0; i < count; i++) {
                        final int i1 = numList1.get(i);
                        final int i2 = numList2.get(i);
                        final int compare = Integer.compare(i1, i2);
                        if (compare != 0) {
                            return compare;
                        }
                    }
                    return Integer.compare(numList1.size(), numList2.size());

                } catch( Exception ex) {
                    // Integer.valueOf throws on a digit run beyond int range. In that case the two
                    // whole names are compared as plain strings instead.
                    return o1.getDisplayName().compareTo(o2.getDisplayName());
                }
            }
        });

        displaySourceList.addAll(channels);


        // 3rd, if a local file exists, add that as well
        List<DisplaySource> fileList = new ArrayList<>();

        // mDemoVideoPath is set only by the TvTweak callback, so this group may be empty on early
        // calls.
        if( mDemoVideoPath != null && !mDemoVideoPath.isEmpty() ) {
            File file = new File(mDemoVideoPath);
            if( file.canRead() ) {
                fileList.add(new FileDisplaySource(file));
            } else {
                // Logging exists() tells a missing file apart from one that is present but
                // unreadable.
                Log.w(TAG, "Unable to read demo video file. Exists: " + file.exists());
            }
        }

        displaySourceList.addAll(fileList);

        // 4th, if an external input exists, add it to the end
        List<DisplaySource> externalInputs = mTIFInputDao.getConnectedInputs();
        // Labels are sorted in case-sensitive String order, so for ASCII text uppercase labels
        // come before lowercase ones.
        externalInputs.sort(new Comparator<DisplaySource>() {
            @Override public int compare(final DisplaySource o1, final DisplaySource o2) {
                return o1.getDisplayName().compareTo(o2.getDisplayName());
            }
        });

        displaySourceList.addAll(externalInputs);

        return displaySourceList;
    }
}
