/*
 * Shows a controller image picked by device type: once inflation finishes, it asks the shared
 * DeviceInfo instance for the type and uses one drawable for DEVICE_148 and another for every
 * other type. The constructors only pass through, so the image is set only when the view is
 * inflated from XML.
 */
package com.amazon.tv.oobe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.oobe.R;

/**
 * Shows the default controller image for the current device type, chosen at runtime.
 */
public class DefaultControllerImageView extends ImageView {

    public DefaultControllerImageView(Context context) {
        super(context);
    }

    public DefaultControllerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultControllerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        // Device types not listed here fall to the default drawable.
        switch (DeviceInfo.getInstance().getDeviceType()) {
        case DEVICE_148:
            setImageResource(R.drawable.focused_inigo);
            break;
        default:
            setImageResource(R.drawable.focused_hurley);
            break;
        }
    }
}
