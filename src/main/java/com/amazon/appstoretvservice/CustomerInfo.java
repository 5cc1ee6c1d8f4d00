package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

/**
 * Model for a single ecid value. Equality and hash depend on it alone.
 */
public  class CustomerInfo implements ClientOutput, ClientInput
{
	/** The class name hash code, mixed into {@link #hashCode()}. */
	public static final int classNameHashCode = Arrays.hashCode(new Object[] {CustomerInfo.class.getName()});

	public String ecid;

	/**
	 * Constructs a new {@link CustomerInfo} object.
	 */
	public CustomerInfo()
	{
	}


	/** {@inheritDoc} */
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof CustomerInfo))
		{
			return false;
		}

		CustomerInfo rhs = (CustomerInfo) obj;

		return (BundleCompat$BundleCompatBaseImpl.equals(ecid, rhs.ecid));
	}


	/**
	 * @return the ecid
	 **/
	public String getEcid()
	{
		return this.ecid;
	}


	/** {@inheritDoc} */
	@Override
	public int hashCode()
	{
		// For a null ecid this is 31 * (31 + classNameHashCode), so every CustomerInfo without an
		// ecid hashes alike.
		return Arrays.hashCode(new Object[] {classNameHashCode, ecid});
	}

	/**
	 * @param ecid
	 *            the ecid
	 **/
	public void setEcid(String ecid)
	{
		this.ecid = ecid;
	}
}
