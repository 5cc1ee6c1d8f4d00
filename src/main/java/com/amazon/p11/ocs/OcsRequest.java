/*
 * Base request payload carrying the context shared by OCS calls: API interface version, cop,
 * device category, non-member mode support, locale and oobeSwVersion. Each value is both a public
 * field and a getter/setter pair. GetFlowCompositionRequest extends this class and builds its own
 * equals and hashCode on top of these. equals compares all six fields through the shared helper
 * after boxing the primitives, and hashCode hashes the same six fields behind a per-class seed.
 */
package com.amazon.p11.ocs;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

public class OcsRequest implements ClientOutput, ClientInput {
    /**
     * Until they are set, apiInterfaceVersion and oobeSwVersion are 0, isNonMemberModeSupported is
     * false, and the String fields are null.
     */
    public long apiInterfaceVersion;

    /**
     * Returns the field {@code apiInterfaceVersion}
     *
     * @return the field {@code apiInterfaceVersion}
     */
    public long getApiInterfaceVersion() {
        return apiInterfaceVersion;
    }

    public void setApiInterfaceVersion(final long apiInterfaceVersion) {
        this.apiInterfaceVersion = apiInterfaceVersion;
    }

    public String cop;

    /**
     * Returns the field {@code cop}
     *
     * @return the field {@code cop}
     */
    public String getCop() {
        return cop;
    }

    public void setCop(final String cop) {
        this.cop = cop;
    }

    public String deviceCategory;

    /**
     * Returns the field {@code deviceCategory}
     *
     * @return the field {@code deviceCategory}
     */
    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(final String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    /**
     * The getter is named isIsNonMemberModeSupported, an "is" accessor prefix in front of the
     * field name. Bean introspection therefore reports the property as isNonMemberModeSupported,
     * matching the field.
     */
    public boolean isNonMemberModeSupported;

    /**
     * Returns the field {@code isNonMemberModeSupported}
     *
     * @return the field {@code isNonMemberModeSupported}
     */
    public boolean isIsNonMemberModeSupported() {
        return isNonMemberModeSupported;
    }

    public void setIsNonMemberModeSupported(final boolean isNonMemberModeSupported) {
        this.isNonMemberModeSupported = isNonMemberModeSupported;
    }

    public String locale;

    /**
     * Returns the field {@code locale}
     *
     * @return the field {@code locale}
     */
    public String getLocale() {
        return locale;
    }

    public void setLocale(final String locale) {
        this.locale = locale;
    }

    public long oobeSwVersion;

    /**
     * Returns the field {@code oobeSwVersion}
     *
     * @return the field {@code oobeSwVersion}
     */
    public long getOobeSwVersion() {
        return oobeSwVersion;
    }

    public void setOobeSwVersion(final long oobeSwVersion) {
        this.oobeSwVersion = oobeSwVersion;
    }

    @Override
    public boolean equals(final Object object) {
        // instanceof accepts subclasses, so calling this on a plain OcsRequest checks only these
        // six fields, even when the argument is a GetFlowCompositionRequest.
        if (!(object instanceof OcsRequest)) {
            return false;
        }

        final OcsRequest ocsRequest = (OcsRequest) object;

        // The primitives are boxed to Long and Boolean so every field goes through the same
        // Object-based helper. The chain stops at the first field that differs.
        return android.support.v4.app.BundleCompat$BundleCompatBaseImpl.equals(Long.valueOf(this.apiInterfaceVersion), Long.valueOf(ocsRequest.apiInterfaceVersion)) &&
                android.support.v4.app.BundleCompat$BundleCompatBaseImpl.equals(this.cop, ocsRequest.cop) &&
                android.support.v4.app.BundleCompat$BundleCompatBaseImpl.equals(this.deviceCategory, ocsRequest.deviceCategory) &&
                android.support.v4.app.BundleCompat$BundleCompatBaseImpl.equals(Boolean.valueOf(this.isNonMemberModeSupported), Boolean.valueOf(ocsRequest.isNonMemberModeSupported)) &&
                android.support.v4.app.BundleCompat$BundleCompatBaseImpl.equals(this.locale, ocsRequest.locale) &&
                android.support.v4.app.BundleCompat$BundleCompatBaseImpl.equals(Long.valueOf(this.oobeSwVersion), Long.valueOf(ocsRequest.oobeSwVersion));
    }

    @Override
    public int hashCode() {
        // GetFlowCompositionRequest puts this result into its own hash array, so adding or
        // removing a field here also changes subclass hashes.
        return Arrays.hashCode(
                new Object[] {
                        classNameHashCode,
                        Long.valueOf(apiInterfaceVersion),
                        cop,
                        deviceCategory,
                        Boolean.valueOf(isNonMemberModeSupported),
                        locale,
                        Long.valueOf(oobeSwVersion)
                });
    }

    /**
     * Arrays.hashCode of this one-element array is 31 plus the class-name string's hashCode. It is
     * computed once when the class loads and is placed first in every hash.
     */
    public static final int classNameHashCode =
            Arrays.hashCode(new Object[] {"com.amazon.p11.ocs.OcsRequest"});
}
