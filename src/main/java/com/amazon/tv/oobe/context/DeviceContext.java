/*
 * Holds a fixed snapshot of device traits: five boolean flags, two strings and two long version
 * numbers, copied once from a DeviceContextBuilder whose fields are public and mutable. Callers
 * fill the builder, pass it to the constructor and then read the final public fields directly, and
 * later writes to the builder do not reach an existing context. equals and hashCode both cover all
 * nine fields, so contexts built from identically filled builders compare equal and hash alike.
 */
package com.amazon.tv.oobe.context;

/**
 * <p>
 * The immutable {@link DeviceContext} object, supplies information of the device characteristics
 * that affect device experience.
 * </p>
 *
 * <p>
 * {@link DeviceContext } provides information related to the following elements of the
 * device context:
 * <ul>
 *     <li>Device class: Smart Tv, RSE, Cube, Margo</li>
 *     <li>Non-member mode support</li>
 *     <li>OOBE software version and API interface version</li>
 *     <li>COP and locale</li>
 * </ul>
 * <p>
 */
public final class DeviceContext {
    public final boolean mIsSmartTv;
    public final boolean mIsRse;
    public final boolean mIsCube;
    public final boolean mIsMargo;
    public final boolean mIsNonMemberSupported;
    public final String mCop;
    public final String mLocale;
    public final long mOobeSwVersion;
    public final long mApiInterfaceVersion;

    /**
     * Copies each builder field. Builder fields that were never assigned keep Java defaults, so
     * the context gets false, 0 or null for them. A null builder throws NullPointerException at
     * the first read.
     */
    public DeviceContext(final DeviceContextBuilder soientDeviceContextBuilder) {
        mIsSmartTv = soientDeviceContextBuilder.mIsSmartTv;
        mIsRse = soientDeviceContextBuilder.mIsRse;
        mIsCube = soientDeviceContextBuilder.mIsCube;
        mIsMargo = soientDeviceContextBuilder.mIsMargo;
        mIsNonMemberSupported = soientDeviceContextBuilder.mIsNonMemberSupported;
        mOobeSwVersion = soientDeviceContextBuilder.mOobeSwVersion;
        mCop = soientDeviceContextBuilder.mCop;
        mLocale = soientDeviceContextBuilder.mLocale;
        mApiInterfaceVersion = soientDeviceContextBuilder.mApiInterfaceVersion;
    }

    /**
     * Primitive fields are compared before the strings. mCop and mLocale are compared null-safely,
     * so two nulls count as equal, while null against any non-null string does not.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof DeviceContext)) { return false; }

        DeviceContext that = (DeviceContext) obj;

        if (this.mIsSmartTv != that.mIsSmartTv) return false;
        if (this.mIsRse != that.mIsRse) return false;
        if (this.mIsCube != that.mIsCube) return false;
        if (this.mIsMargo != that.mIsMargo) return false;
        if (this.mIsNonMemberSupported != that.mIsNonMemberSupported) return false;
        if (this.mOobeSwVersion != that.mOobeSwVersion) return false;
        if (this.mApiInterfaceVersion != that.mApiInterfaceVersion) return false;

        if (this.mCop == null ? that.mCop != null : !this.mCop.equals(that.mCop)) return false;
        if (this.mLocale == null ? that.mLocale != null : !this.mLocale.equals(that.mLocale)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in a fixed order with result = result * 59 + fieldHash, letting int
        // overflow wrap. Booleans contribute 79 or 97 and null strings contribute 43. With
        // mIsSmartTv and mIsRse both false, the first two steps give 1*59+97 = 156, then 156*59+97
        // = 9301.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.mIsSmartTv ? 79 : 97);
        result = result * PRIME + (this.mIsRse ? 79 : 97);
        result = result * PRIME + (this.mIsCube ? 79 : 97);
        result = result * PRIME + (this.mIsMargo ? 79 : 97);
        result = result * PRIME + (this.mIsNonMemberSupported ? 79 : 97);
        final long $mOobeSwVersion = this.mOobeSwVersion;
        final long $mApiInterfaceVersion = this.mApiInterfaceVersion;
        // Folds 64 bits into 32 by XOR-ing the high half onto the low half, as Long.hashCode does,
        // so 1L<<32 and 1L both fold to 1.
        result = result * PRIME + (int) ($mOobeSwVersion ^ ($mOobeSwVersion >>> 32));
        result = result * PRIME + (int) ($mApiInterfaceVersion ^ ($mApiInterfaceVersion >>> 32));
        result = result * PRIME + (this.mCop == null ? 43 : this.mCop.hashCode());
        result = result * PRIME + (this.mLocale == null ? 43 : this.mLocale.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "DeviceContext(" + "mIsSmartTv=" + mIsSmartTv + ", mIsRse=" + mIsRse + ", mIsCube="
                + mIsCube + ", mIsMargo=" + mIsMargo + ", mIsNonMemberSupported="
                + mIsNonMemberSupported + ", mOobeSwVersion=" + mOobeSwVersion + ", mCop="
                + mCop + ", mLocale=" + mLocale + ", mApiInterfaceVersion=" + mApiInterfaceVersion
                + ")";
    }

    /**
     * Builder fields are public and unvalidated, so any combination passes through unchanged,
     * including several device-class flags set to true at once.
     */
    public static final class DeviceContextBuilder implements
            IsSmartTv,
            IsRSE,
            IsCube,
            IsMargo,
            IsNonMemberModeSupport,
            OobeSwVersion,
            FinalBuilder,
            COP,
            Locale,
            ApiInterfaceVersion {

        // Device Class Elements
        public boolean mIsSmartTv;
        public boolean mIsRse;
        public boolean mIsCube;
        public boolean mIsMargo;
        public boolean mIsNonMemberSupported;

        public String mCop;
        public String mLocale;

        public long mOobeSwVersion;
        public long mApiInterfaceVersion;

    }

    /**
     * Declares no members; DeviceContextBuilder implements this interface and the nine others
     * below.
     */
    public interface IsSmartTv {}

    public interface IsMargo {}

    public interface IsRSE {}

    public interface IsCube {}

    public interface IsNonMemberModeSupport {}

    public interface OobeSwVersion {}

    public interface COP {}

    public interface Locale {}

    public interface ApiInterfaceVersion {}

    public interface FinalBuilder {}
}
