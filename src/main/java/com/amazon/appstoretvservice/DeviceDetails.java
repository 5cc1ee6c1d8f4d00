package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

/**
 * Same fields as DeviceAppState plus deviceId. The two types are never equal to each other, since
 * each equals requires its own type.
 */
public  class DeviceDetails implements ClientOutput, ClientInput
{
	/** The class name hash code, mixed into {@link #hashCode()}. */
	public static final int classNameHashCode = Arrays.hashCode(new Object[] {DeviceDetails.class.getName()});

	public AppstoreAppState appstoreAppState;

	public String deviceAppId;

	/**
	 * Boxed version, so it may be null. Null and 0L add the same 0 to the hash.
	 */
	public Long deviceAppVersion;

	public String deviceId;

	public String installState;

	public String title;

	/**
	 * Constructs a new {@link DeviceDetails} object.
	 */
	public DeviceDetails()
	{
	}


	/** {@inheritDoc} */
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof DeviceDetails))
		{
			return false;
		}

		DeviceDetails rhs = (DeviceDetails) obj;

		// deviceId is compared alongside the app fields, so the same app state on two devices
		// gives unequal objects.
		return (BundleCompat$BundleCompatBaseImpl.equals(appstoreAppState, rhs.appstoreAppState)
				&& BundleCompat$BundleCompatBaseImpl.equals(deviceAppId, rhs.deviceAppId)
				&& BundleCompat$BundleCompatBaseImpl.equals(deviceAppVersion, rhs.deviceAppVersion)
				&& BundleCompat$BundleCompatBaseImpl.equals(deviceId, rhs.deviceId)
				&& BundleCompat$BundleCompatBaseImpl.equals(installState, rhs.installState) && BundleCompat$BundleCompatBaseImpl
				.equals(title, rhs.title));
	}


	/**
	 * @return the appstoreAppState
	 **/
	public AppstoreAppState getAppstoreAppState()
	{
		return this.appstoreAppState;
	}

	/**
	 * @return the deviceAppId
	 **/
	public String getDeviceAppId()
	{
		return this.deviceAppId;
	}

	/**
	 * @return the deviceAppVersion
	 **/
	public Long getDeviceAppVersion()
	{
		return this.deviceAppVersion;
	}

	/**
	 * @return the deviceId
	 **/
	public String getDeviceId()
	{
		return this.deviceId;
	}

	/**
	 * @return the installState
	 **/
	public String getInstallState()
	{
		return this.installState;
	}

	/**
	 * @return the title
	 **/
	public String getTitle()
	{
		return this.title;
	}


	/** {@inheritDoc} */
	@Override
	public int hashCode()
	{
		// classNameHashCode comes from this class's name, so a DeviceAppState with matching app
		// fields usually hashes differently.
		return Arrays.hashCode(new Object[] {classNameHashCode, appstoreAppState, deviceAppId, deviceAppVersion,
				deviceId, installState, title});
	}

	/**
	 * @param appstoreAppState
	 *            the appstoreAppState
	 **/
	public void setAppstoreAppState(AppstoreAppState appstoreAppState)
	{
		this.appstoreAppState = appstoreAppState;
	}

	/**
	 * @param deviceAppId
	 *            the deviceAppId
	 **/
	public void setDeviceAppId(String deviceAppId)
	{
		this.deviceAppId = deviceAppId;
	}

	/**
	 * @param deviceAppVersion
	 *            the deviceAppVersion
	 **/
	public void setDeviceAppVersion(Long deviceAppVersion)
	{
		this.deviceAppVersion = deviceAppVersion;
	}

	/**
	 * @param deviceId
	 *            the deviceId
	 **/
	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	/**
	 * @param installState
	 *            the installState
	 **/
	public void setInstallState(String installState)
	{
		this.installState = installState;
	}

	/**
	 * @param title
	 *            the title
	 **/
	public void setTitle(String title)
	{
		this.title = title;
	}
}
