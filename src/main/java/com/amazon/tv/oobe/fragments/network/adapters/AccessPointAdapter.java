/*
 * Shows Wi-Fi access points in a RecyclerView, between fixed header rows and footer rows. Callers
 * feed scan results through add, which keeps one entry per equal access point and marks the list
 * for sorting. The list is sorted lazily when it is read. onBindViewHolder splits adapter
 * positions into header, access-point and footer ranges, and fills each row for one of two styles
 * chosen by mIsRseDevice. Every row sends clicks and focus changes back to this adapter, which
 * plays a shared animation before passing clicks on and forwards focus only in some cases.
 */
package com.amazon.tv.oobe.fragments.network.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.helpers.primitives.DeviceExperienceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeSet;

public class AccessPointAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnFocusChangeListener
{
    public final LayoutInflater mLayoutInflater;
    public final View.OnClickListener mClickListener;
    /**
     * Shared by all rows, so only one row animates at a time and its target is switched to
     * whichever row is clicked.
     */
    public final Animator mAnimator;
    public final ArrayList<FixedViewInfo> mHeaderInfo;
    public final ArrayList<FixedViewInfo> mFooterInfo;
    /**
     * Selects the row layout, the icons and image sizes, and whether rows get bold-on-focus
     * styling or forward focus changes.
     */
    public final boolean mIsRseDevice;
    public final Typeface amazonEmberRegular;
    public final Typeface amazonEmberBold;
    public final DeviceExperienceHelper mDeviceExperienceHelper;
    /**
     * Kept empty; mSortedData is sorted in place, in the order of AccessPoint.compareTo.
     */
    public final TreeSet<AccessPoint> mData = new TreeSet<>();
    public final ArrayList<AccessPoint> mSortedData = new ArrayList<>();
    public final View.OnFocusChangeListener mFocusChangeListener;
    /**
     * Set by add to show that mSortedData may be out of order; sortIfNeeded clears it after
     * sorting.
     */
    public boolean mInvalid;
    /**
     * For a list that a carousel shows through {@link HeaderViewListAdapter}: no headers or
     * footers of its own, the non-RSE rows, and clicks and focus left to the carousel.
     */
    public AccessPointAdapter()
    {
        this(OOBEApplication.getInstance(), null, null, null, new ArrayList<FixedViewInfo>(),
                new ArrayList<FixedViewInfo>(), false, null);
    }

    /**
     * The header and footer lists are stored as given. Changing them later changes getItemCount
     * and the bound rows without any notification from this adapter.
     */
    public AccessPointAdapter(final Context context, final View.OnClickListener clickListener, final View.OnFocusChangeListener focusChangeListener, final Animator animator, final ArrayList<FixedViewInfo> headerInfo, final ArrayList<FixedViewInfo> footerInfo, final boolean isRseDevice, final DeviceExperienceHelper deviceExperienceHelper)
    {

        mClickListener = clickListener;
        mFocusChangeListener = focusChangeListener;
        mLayoutInflater = LayoutInflater.from(context);
        mAnimator = animator;
        mHeaderInfo = headerInfo;
        mFooterInfo = footerInfo;
        mIsRseDevice = isRseDevice;
        amazonEmberRegular = Typeface.create("amazon-ember-regular", Typeface.NORMAL);
        amazonEmberBold = Typeface.create("amazon-ember-bold", Typeface.NORMAL);
        mDeviceExperienceHelper = deviceExperienceHelper;
    }

    /**
     * Equality comes from AccessPoint.equals. A duplicate replaces the stored entry only if its
     * signal is strictly stronger: an existing signal of 2 and a new one of 3 swaps them, while a
     * new 2 or 1 is dropped. The list is marked unsorted even when nothing changed, and observers
     * are not notified.
     */
    public void add(final AccessPoint ap)
    {
        if (mSortedData.contains(ap))
        {
            final AccessPoint original = mSortedData.get(mSortedData.indexOf(ap));
            if (original.mSignal < ap.mSignal)
            {
                mSortedData.remove(original);
                mSortedData.add(ap);
            }
        }
        else
        {
            mSortedData.add(ap);
        }
        mInvalid = true;
    }

    /**
     * Uses the natural ordering of AccessPoint, so repeated reads after one add cost a single
     * sort.
     */
    private void sortIfNeeded()
    {
        if (mInvalid)
        {
            Collections.sort(mSortedData);
            mInvalid = false;
        }
    }

    /**
     * The number of access points, in sorted order (headers and footers not counted).
     */
    public int getCount()
    {
        sortIfNeeded();
        return mSortedData.size();
    }

    /**
     * @return the access point at this position among the access points, in sorted order
     */
    public AccessPoint getItem(final int position)
    {
        sortIfNeeded();
        return mSortedData.get(position);
    }

    /**
     * Removes every access point; observers are not notified here.
     */
    public void clear()
    {
        mSortedData.clear();
        mData.clear();
        mInvalid = false;
    }

    public final int getHeaderCount()
    {
        return mHeaderInfo.size();
    }

    /**
     * Headers come first, then access points, then footers. With 2 headers, 3 access points and 1
     * footer this is 6, with positions 0–1 headers, 2–4 access points and 5 the footer.
     */
    @Override
    public int getItemCount()
    {
        return mSortedData.size() + getHeaderCount() + mFooterInfo.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        final WifiOptionHolder wifiOptionHolder = (WifiOptionHolder) holder;

        // This replaces the adapter listener set in onCreateViewHolder, so on RSE rows the
        // adapter's onFocusChange never runs. A fresh listener is attached on every bind, but it
        // reads the holder's own views, so reusing the holder is harmless.
        if (mIsRseDevice)
        {
            wifiOptionHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus)
                {
                    wifiOptionHolder.mAccessPoint.setTypeface(hasFocus ? amazonEmberBold : amazonEmberRegular);
                    wifiOptionHolder.mButton.setBackgroundResource(hasFocus ? R.drawable.rse_button_border : R.drawable.rse_button_without_border);
                }
            });
        }

        if (position < getHeaderCount())
        {
            final FixedViewInfo headerInfo = mHeaderInfo.get(position);
            wifiOptionHolder.mAccessPoint.setText(headerInfo.mText);
            wifiOptionHolder.mImageView.setImageResource(headerInfo.mResId);
            // The title view's tag carries the row's data: the FixedViewInfo data for fixed rows
            // and the AccessPoint itself for access-point rows.
            wifiOptionHolder.mAccessPoint.setTag(headerInfo.mData);
            // Holders are recycled between row kinds, so the subtitle is hidden here and made
            // visible again in the access-point branch.
            if (!mIsRseDevice)
            {
                wifiOptionHolder.mSignalStrength.setVisibility(View.GONE);
            }
            return;
        }
        if (position < (getHeaderCount() + mSortedData.size()))
        {
            // Resorts lazily on the first access-point bind after add. The sort keeps every
            // entry, so mSortedData and getItemCount do not change size here.
            sortIfNeeded();
            // For example, with 2 headers, position 3 maps to access point index 1.
            final int dataIndex = position - (getHeaderCount());
            final AccessPoint ap = mSortedData.get(dataIndex);
            wifiOptionHolder.mAccessPoint.setTag(ap);
            wifiOptionHolder.mAccessPoint.setText(ap.mName.toUpperCase());
            final Context applicationContext = OOBEApplication.getInstance().getApplicationContext();
            final Resources resources = applicationContext.getResources();
            final Object[] formatArgs = new Object[1];
            final int signalStrength = ap.mSignal;
            final String[] signalStrengths = applicationContext.getResources().getStringArray(R.array.signal_strengths);
            // A signal of 0 or below uses entry 0. Any positive signal indexes the string array
            // directly, so a signal of 3 picks entry 3 and must be lower than the array length.
            formatArgs[0] = (signalStrength <= 0 ? signalStrengths[0] : signalStrengths[signalStrength]);
            final String signalResponse = resources.getString(R.string.wifi_ap_signal_strength, formatArgs);
            if (mIsRseDevice)
            {
                wifiOptionHolder.mImageView.setImageResource(ap.mSecure ? R.drawable.ic_wifi_locked_224dp_rse : R.drawable.ic_wifi_open_224dp_rse);
                // LayoutParams sizes are in pixels. They are changed in place rather than through
                // setLayoutParams, so they take effect on the next layout pass.
                wifiOptionHolder.mImageView.getLayoutParams().height = 210;
                wifiOptionHolder.mImageView.getLayoutParams().width = 240;
                wifiOptionHolder.mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            else
            {
                wifiOptionHolder.mSignalStrength.setVisibility(View.VISIBLE);
                wifiOptionHolder.mSignalStrength.setText(signalResponse);
                int wifiIcon = 0;
                // Signals 1 to 4 each get their own icon. Zero, negative and larger values all
                // fall to the level-0 icon, and mSecure picks the locked variant at each level.
                switch (ap.mSignal)
                {
                    case 1:
                        wifiIcon = ap.mSecure ? R.drawable.ic_wifi_scan_locked_136dp_default_001 : R.drawable.ic_wifi_01_default_136dp;
                        break;
                    case 2:
                        wifiIcon = ap.mSecure ? R.drawable.ic_wifi_scan_locked_136dp_default_002 : R.drawable.ic_wifi_02_default_136dp;
                        break;
                    case 3:
                        wifiIcon = ap.mSecure ? R.drawable.ic_wifi_scan_locked_136dp_default_003 : R.drawable.ic_wifi_03_default_136dp;
                        break;
                    case 4:
                        wifiIcon = ap.mSecure ? R.drawable.ic_wifi_scan_locked_136dp_default_004 : R.drawable.ic_wifi_04_default_136dp;
                        break;
                    case 0:
                    default:
                        wifiIcon = ap.mSecure ? R.drawable.ic_wifi_scan_locked_136dp_default_000 : R.drawable.ic_wifi_00_default_136dp;
                        break;
                }
                wifiOptionHolder.mImageView.setImageResource(wifiIcon);
            }
        }
        else
        {
            // Position minus all headers and access points. With 2 headers and 3 access points,
            // position 5 gives footer index 0.
            final int footerOffset = position - (getHeaderCount() + mSortedData.size());
            final FixedViewInfo footerInfo = mFooterInfo.get(footerOffset);
            wifiOptionHolder.mAccessPoint.setText(footerInfo.mText);
            wifiOptionHolder.mImageView.setImageResource(footerInfo.mResId);
            wifiOptionHolder.mAccessPoint.setTag(footerInfo.mData);
            if (!mIsRseDevice)
            {
                wifiOptionHolder.mSignalStrength.setVisibility(View.GONE);
            }
            else
            {
                // Footer images on RSE are square, unlike the 210 by 240 access-point icons.
                wifiOptionHolder.mImageView.getLayoutParams().height = 210;
                wifiOptionHolder.mImageView.getLayoutParams().width = 210;
            }
        }
    }

    @Override
    public void onClick(final View v)
    {
        // Clicks that arrive while the animation runs are ignored completely, including the
        // forward to mClickListener.
        if (!mAnimator.isStarted())
        {
            mAnimator.setTarget(v.findViewById(R.id.main_image));
            // This one-shot listener clears the target and removes itself when the animation ends,
            // so listeners do not build up across clicks.
            mAnimator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(final Animator animation)
                {
                    super.onAnimationEnd(animation);
                    mAnimator.setTarget(null);
                    mAnimator.removeListener(this);
                }
            });
            mAnimator.start();
            // The click is passed on as soon as the animation starts, not when it ends.
            mClickListener.onClick(v);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {

        // There is one view type, and the layout is fixed per adapter by the RSE flag.
        View view;
        if (mIsRseDevice)
        {
            view = mLayoutInflater.inflate(R.layout.network_item_rse, parent, false);
        }
        else
        {
            view = mLayoutInflater.inflate(R.layout.network_item, parent, false);
        }

        // The adapter itself handles clicks and focus for every row. On RSE rows, onBindViewHolder
        // later replaces the focus handler.
        view.setOnClickListener(this);
        view.setOnFocusChangeListener(this);
        return new WifiOptionHolder(view);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        // Focus is forwarded only when isJarvisSupported returns true on a non-RSE device;
        // otherwise focus changes are dropped here.
        if (mDeviceExperienceHelper.isJarvisSupported() && !mIsRseDevice)
        {
            mFocusChangeListener.onFocusChange(view, hasFocus);
        }
    }

    /**
     * Describes a header or footer row: the title text, the drawable resource for the main image,
     * and the object set as the title's tag.
     */
    public static class FixedViewInfo
    {
        public String mText;
        public Object mData;
        public int mResId;
    }

    /**
     * Declared as an inner class so it can read mIsRseDevice when looking up its views.
     */
    public class WifiOptionHolder extends RecyclerView.ViewHolder
    {
        public final TextView mSignalStrength;
        public final TextView mAccessPoint;
        public final ImageView mImageView;
        public final LinearLayout mButton;

        public WifiOptionHolder(final View itemView)
        {
            super(itemView);
            mImageView = ((ImageView) itemView.findViewById(R.id.main_image));
            mAccessPoint = ((TextView) itemView.findViewById(R.id.title_text));
            // Only RSE layouts have this container, so mButton is null otherwise. Only the RSE
            // focus listener reads it.
            mButton = mIsRseDevice ? ((LinearLayout) itemView.findViewById(R.id.network_wifi_item)) : null;
            mSignalStrength = ((TextView) itemView.findViewById(R.id.subtitle_text));
        }
    }
}
