/*
 * Shows a device picture picked by device type: once inflation finishes, it reads the type from
 * the shared DeviceInfo instance and uses one drawable for DEVICE_148 and another for any other
 * type. The constructors add nothing, so the image is set only on XML inflation.
 */
package com.amazon.tv.oobe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.oobe.R;

/**
 * Shows the device picture for the current device type, chosen at runtime.
 */
public class DeviceImageView extends ImageView {
    public DeviceImageView(Context context) {
        super(context);
    }

    public DeviceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        // Every type except DEVICE_148 gets the default picture.
        switch (DeviceInfo.getInstance().getDeviceType()) {
        case DEVICE_148:
            setImageResource(R.drawable.focused_montoya);
            break;
        default:
            setImageResource(R.drawable.focused_bueller);
            break;
        }
    }
}
