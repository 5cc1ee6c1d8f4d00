/*
 * Sets a logo drawable from two inputs: the device type from DeviceInfo and a LogoType read from
 * the DeviceLogo attribute or passed to setLogoType. init reads the attribute, then
 * setLogoInternal picks a per-device helper, which maps mType to a drawable. The one-argument
 * constructor skips init, so mType stays null and no logo is set until setLogoType is called.
 */
package com.amazon.tv.oobe.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.oobe.R;
import com.amazon.tv.view.ImageViewLTR;

/**
 * Determines which logo to set based on product
 */
public class DeviceLogoImageView extends ImageViewLTR {
    /**
     * The attribute integer is used as an index into values(), so order matters: 0 is LARGE, 1 is
     * SMALL, 2 is OOBE_LAUNCH.
     */
    public enum LogoType {
        LARGE,
        SMALL,
        OOBE_LAUNCH,
    }

    private LogoType mType;

    public DeviceLogoImageView(Context context) {
        super(context);
    }

    public DeviceLogoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DeviceLogoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.DeviceLogo,
                0,
                0);

        try {
            // A missing attribute falls back to LARGE; a value of 1, for example, gives SMALL.
            mType = LogoType.values()[a.getInt(0, LogoType.LARGE.ordinal())];

        } finally {
            // Recycling in finally returns the TypedArray even when the lookup throws.
            a.recycle();
        }

        setLogoInternal();
    }

    public void setLogoType(LogoType logoType) {
        mType = logoType;
        // Re-applying here makes the new type show at once.
        setLogoInternal();
    }

    public LogoType getLogoType() {
        return mType;
    }

    private void setLogoInternal() {

        switch (DeviceInfo.getInstance().getDeviceType()) {
        case DEVICE_148:
            setImageResource(getDevice148Logo());
            break;
        default:
            setImageResource(getBuellerLogo());
            break;
        }

    }

    private int getDevice148Logo() {

        // Every branch below overwrites this starting value.
        int res = R.drawable.amazon_fire_stick_logo;

        switch (mType) {
        case SMALL:
            res = R.drawable.amazon_fire_stick_logo_450;
            break;
        case OOBE_LAUNCH:
            res = R.drawable.amazon_fire_stick_launch_logo;
            break;
        case LARGE:
        default:
            res = R.drawable.amazon_fire_stick_logo;
            break;
        }

        return res;
    }

    private int getBuellerLogo() {

        int res = R.drawable.amazon_fire_tv_logo;

        // There is no OOBE_LAUNCH case, so that type gets the large logo on these devices.
        switch (mType) {
        case SMALL:
            res = R.drawable.amazon_fire_tv_logo_450;
            break;
        case LARGE:
        default:
            res = R.drawable.amazon_fire_tv_logo;
            break;
        }

        return res;
    }
}
