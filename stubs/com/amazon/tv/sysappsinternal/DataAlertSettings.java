// Stand-in for the TV platform's system-settings library (com.amazon.tv.sysappsinternal; not
// available off-device). The mobile-data alert policy, kept in Android's Settings.Global.
package com.amazon.tv.sysappsinternal;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

public class DataAlertSettings {
    public static final String KEY_CYCLE_DAY = "data_alert_cycle_day";
    public static final String KEY_WARNING_BYTES = "data_alert_warning_bytes";
    public static final String KEY_LIMIT_BYTES = "data_alert_limit_bytes";

    private final Context mContext;

    DataAlertSettings(Context context) {
        mContext = context;
    }

    /** Stores the day of month the cycle starts, the warning and the limit, in bytes. */
    public void setDataAlertPolicy(int cycleDayOfMonth, long warningBytes, long limitBytes) {
        final ContentResolver cr = mContext.getContentResolver();
        Settings.Global.putInt(cr, KEY_CYCLE_DAY, cycleDayOfMonth);
        Settings.Global.putLong(cr, KEY_WARNING_BYTES, warningBytes);
        Settings.Global.putLong(cr, KEY_LIMIT_BYTES, limitBytes);
    }
}
