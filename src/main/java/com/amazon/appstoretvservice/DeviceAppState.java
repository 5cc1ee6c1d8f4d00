/*
 * Describes one app's state on a device through five values: an AppstoreAppState, an app id, a
 * version held as a Long, an install state string and a title. It is exchanged with the client
 * layer as input or output. All five fields are public and the setters do no validation, so no
 * field can be assumed to be present. equals and hashCode read the same five fields in the same
 * order.
 */
package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

public  class DeviceAppState implements ClientOutput, ClientInput
{
	/** The class name hash code, mixed into {@link #hashCode()}. */
	public static final int classNameHashCode = Arrays.hashCode(new Object[] {DeviceAppState.class.getName()});

	public AppstoreAppState appstoreAppState;

	public String deviceAppId;

	/**
	 * Boxed Long, so an unset version is null rather than zero.
	 */
	public Long deviceAppVersion;

	/**
	 * Kept as free text; nothing here limits it to a fixed set of values.
	 */
	public String installState;

	public String title;

	/**
	 * Constructs a new {@link DeviceAppState} object.
	 */
	public DeviceAppState()
	{
	}


	/** {@inheritDoc} */
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof DeviceAppState))
		{
			return false;
		}

		DeviceAppState rhs = (DeviceAppState) obj;

		// The comparisons are chained with &&, so the first mismatch in declaration order ends the
		// check.
		return (BundleCompat$BundleCompatBaseImpl.equals(appstoreAppState, rhs.appstoreAppState)
				&& BundleCompat$BundleCompatBaseImpl.equals(deviceAppId, rhs.deviceAppId)
				&& BundleCompat$BundleCompatBaseImpl.equals(deviceAppVersion, rhs.deviceAppVersion)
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
		// Arrays.hashCode uses Long.hashCode for the version, which is (int)(v ^ (v >>> 32)):
		// version 5 contributes 5, while version 0 and a null version both contribute 0, so those
		// two cases are told apart only by equals.
		return Arrays.hashCode(new Object[] {classNameHashCode, appstoreAppState, deviceAppId, deviceAppVersion,
				installState, title});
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
		// Stores the boxed value as given, null included.
		this.deviceAppVersion = deviceAppVersion;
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
