/*
 * Carries one ecid string on top of the state inherited from ClientRequest, as an object the
 * client layer can send or receive. Equality and hashing combine the inherited state with the
 * ecid.
 */
package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

public  class GetAppstateDetailsWithECIDRequest extends ClientRequest implements ClientOutput, ClientInput
{
	/** The class name hash code, mixed into {@link #hashCode()}. */
	public static final int classNameHashCode = Arrays.hashCode(new Object[] {GetAppstateDetailsWithECIDRequest.class.getName()});

	/**
	 * Public and unvalidated, so it may be null.
	 */
	public String ecid;


	/** {@inheritDoc} */
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof GetAppstateDetailsWithECIDRequest))
		{
			return false;
		}

		GetAppstateDetailsWithECIDRequest rhs = (GetAppstateDetailsWithECIDRequest) obj;

		// The inherited comparison runs first, and ecid is compared only when that comparison
		// passes.
		return (super.equals(obj) && BundleCompat$BundleCompatBaseImpl.equals(ecid, rhs.ecid));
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
		// super.hashCode() leads the array, so any change to the inherited request state changes
		// this hash too.
		return Arrays.hashCode(new Object[] {super.hashCode(), classNameHashCode, ecid});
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
