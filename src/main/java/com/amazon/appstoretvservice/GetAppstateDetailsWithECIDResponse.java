/*
 * Holds a list of DeviceDetails entries alongside the state inherited from ClientRequest, usable
 * as client input or output. Equality and hashing cover both the inherited state and the list.
 */
package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.List;

public  class GetAppstateDetailsWithECIDResponse extends ClientRequest implements ClientOutput, ClientInput
{
	/** The class name hash code, mixed into {@link #hashCode()}. */
	public static final int classNameHashCode = Arrays.hashCode(new Object[] {GetAppstateDetailsWithECIDResponse.class.getName()});

	/**
	 * Nothing here checks this list, so callers of getDevicesInfo must handle null and empty
	 * lists.
	 */
	public List<DeviceDetails> devicesInfo;

	/**
	 * Constructs a new {@link GetAppstateDetailsWithECIDResponse} object.
	 */
	public GetAppstateDetailsWithECIDResponse()
	{
	}


	/** {@inheritDoc} */
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof GetAppstateDetailsWithECIDResponse))
		{
			return false;
		}

		GetAppstateDetailsWithECIDResponse rhs = (GetAppstateDetailsWithECIDResponse) obj;

		// The inherited state is compared before the list, and && skips the list once that
		// comparison fails.
		return (super.equals(obj) && BundleCompat$BundleCompatBaseImpl.equals(devicesInfo, rhs.devicesInfo));
	}


	/**
	 * @return the devicesInfo
	 **/
	public List<DeviceDetails> getDevicesInfo()
	{
		return this.devicesInfo;
	}


	/** {@inheritDoc} */
	@Override
	public int hashCode()
	{
		// Arrays.hashCode calls the list's hashCode, so each DeviceDetails element, hashed from
		// its class name hash and six fields, feeds this result.
		return Arrays.hashCode(new Object[] {super.hashCode(), classNameHashCode, devicesInfo});
	}

	/**
	 * @param devicesInfo
	 *            the devicesInfo
	 **/
	public void setDevicesInfo(List<DeviceDetails> devicesInfo)
	{
		// The caller's list is kept by reference, not copied.
		this.devicesInfo = devicesInfo;
	}
}
