/*
 * Pairs a common ReportInput payload with the device certificate inherited from
 * DeviceAuthenticatedInput, in one object that is both ClientInput and ClientOutput, with equality
 * and hashing covering both parts.
 */
package com.amazon.devicesetupservice.wififfs;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.devicesetup.common.v1.ReportInput;

import java.util.Arrays;

public class InternalReportInput extends DeviceAuthenticatedInput implements ClientOutput, ClientInput {
    /**
     * Hides the parent's classNameHashCode; the parent's hashCode still uses its own, so both
     * values end up in this class's hash.
     */
    public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.devicesetupservice.wififfs.InternalReportInput"});
    public ReportInput reportInputData;

    public boolean equals(Object other) {
        if (!(other instanceof InternalReportInput)) {
            return false;
        }
        // The own type check runs first, then super.equals compares the certificate, and
        // reportInputData is compared only when certificates match.
        return super.equals(other) && BundleCompat$BundleCompatBaseImpl.equals(this.reportInputData, ((InternalReportInput) other).reportInputData);
    }

    public ReportInput getReportInputData() {
        return this.reportInputData;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{Integer.valueOf(super.hashCode()), Integer.valueOf(classNameHashCode), this.reportInputData});
    }

    public void setReportInputData(ReportInput reportInputData) {
        this.reportInputData = reportInputData;
    }
}
