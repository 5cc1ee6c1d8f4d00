/*
 * Extends Product with one AdMetadata field and adds that field to the inherited equality and
 * hash. Two instances therefore match only when both the Product part and the ad metadata match.
 */
package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

public  class ContentWizardProduct extends Product implements ClientOutput, ClientInput
{
	/** The class name hash code, mixed into {@link #hashCode()}. */
	public static final int classNameHashCode = Arrays.hashCode(new Object[] {ContentWizardProduct.class.getName()});

	public AdMetadata adMetadata;


	/** {@inheritDoc} */
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof ContentWizardProduct))
		{
			return false;
		}

		ContentWizardProduct rhs = (ContentWizardProduct) obj;

		// super.equals runs first and short-circuits, so adMetadata is compared only after the
		// inherited comparison succeeds.
		return (super.equals(obj) && BundleCompat$BundleCompatBaseImpl
				.equals(adMetadata, rhs.adMetadata));
	}


	/**
	 * @return the adMetadata
	 **/
	public AdMetadata getAdMetadata()
	{
		return this.adMetadata;
	}


	/** {@inheritDoc} */
	@Override
	public int hashCode()
	{
		// The inherited hash comes first, then this class's name hash, then adMetadata, each
		// folded in as 31*acc + hash.
		return Arrays.hashCode(new Object[] {super.hashCode(), classNameHashCode, adMetadata});
	}

	/**
	 * @param adMetadata
	 *            the adMetadata
	 **/
	public void setAdMetadata(AdMetadata adMetadata)
	{
		this.adMetadata = adMetadata;
	}
}
