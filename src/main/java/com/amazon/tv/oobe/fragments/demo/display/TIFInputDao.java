package com.amazon.tv.oobe.fragments.demo.display;

import android.content.Context;
import android.media.tv.TvContract;
import android.media.tv.TvInputInfo;
import android.media.tv.TvInputManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The TIF input DAO that hydrates {@link DisplaySource} values from the local TV input framework
 */
public class TIFInputDao {
    public final Context mContext;
    public final TvInputManager mTvInputManager;

    public TIFInputDao(final Context context, final TvInputManager tvInputManager) {
        mContext = context;
        mTvInputManager = tvInputManager;
    }

    /**
     * Converts the {@link TvInputInfo} instance to a {@link TIFDisplaySource} instance.
     * @param tvInputInfo Input info
     * @return TIF display source
     */
    public final DisplaySource convertInput(final TvInputInfo tvInputInfo) {
        // The tune URI is the passthrough channel URI built from the input ID. The label is loaded
        // through mContext.
        return new TIFDisplaySource(
            tvInputInfo.getId(),
            TvContract.buildChannelUriForPassthroughInput(tvInputInfo.getId()),
            tvInputInfo.loadLabel(mContext).toString());
    }

    /**
     * @return The connected input {@link DisplaySource} instances.
     */
    public List<DisplaySource> getConnectedInputs() {
        final List<DisplaySource> displaySources = new ArrayList<>();

        // Only passthrough inputs reporting INPUT_STATE_CONNECTED are kept, so tuner inputs and
        // disconnected inputs are left out. A new list is returned, and the caller sorts it in
        // place.
        for( final TvInputInfo tvInputInfo : mTvInputManager.getTvInputList()) {
            if( tvInputInfo.isPassthroughInput()
                && mTvInputManager.getInputState( tvInputInfo.getId()) ==
                   TvInputManager.INPUT_STATE_CONNECTED ) {
                displaySources.add(convertInput(tvInputInfo));
            }
        }
        return displaySources;
    }
}
