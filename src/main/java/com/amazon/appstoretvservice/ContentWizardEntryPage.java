/*
 * Holds three strings describing an entry page as a plain value object that the client layer can
 * both send and receive, since it implements ClientInput and ClientOutput. The fields are public
 * and also exposed through getters and setters, so any caller can change them at any time. equals
 * and hashCode read the same three fields, so an instance must not be changed while it serves as a
 * hash key.
 */
package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

public  class ContentWizardEntryPage implements ClientOutput, ClientInput
{
	
	/** The class name hash code, mixed into {@link #hashCode()}. */
	public static final int classNameHashCode = Arrays.hashCode(new Object[] {ContentWizardEntryPage.class.getName()});

	/**
	 * Public and unvalidated, so it may be null; both equals and hashCode read it.
	 */
	public String entryPageBgImageUrl;

	public String entryPageSecondaryTitle;

	public String entryPageTitle;


	/** {@inheritDoc} */
	@Override
	public boolean equals(Object obj)
	{
		// A null argument fails this instanceof test and returns false, while any subclass
		// instance passes it.
		if (!(obj instanceof ContentWizardEntryPage))
		{
			return false;
		}

		ContentWizardEntryPage rhs = (ContentWizardEntryPage) obj;

		// All three fields must match pairwise, checked in declaration order; && stops at the
		// first mismatch.
		return (BundleCompat$BundleCompatBaseImpl.equals(entryPageBgImageUrl, rhs.entryPageBgImageUrl)
				&& BundleCompat$BundleCompatBaseImpl.equals(entryPageSecondaryTitle, rhs.entryPageSecondaryTitle)
				&& BundleCompat$BundleCompatBaseImpl.equals(entryPageTitle, rhs.entryPageTitle));
	}


	/**
	 * @return the entryPageBgImageUrl
	 **/
	public String getEntryPageBgImageUrl()
	{
		return this.entryPageBgImageUrl;
	}

	/**
	 * @return the entryPageSecondaryTitle
	 **/
	public String getEntryPageSecondaryTitle()
	{
		return this.entryPageSecondaryTitle;
	}

	/**
	 * @return the entryPageTitle
	 **/
	public String getEntryPageTitle()
	{
		return this.entryPageTitle;
	}


	/** {@inheritDoc} */
	@Override
	public int hashCode()
	{
		// Arrays.hashCode folds each element as 31*acc + hash, starting from 1 and counting null
		// as 0, so with all three fields null the result is (31 + classNameHashCode) * 29791 in
		// wrapping int arithmetic.
		return Arrays.hashCode(new Object[] {classNameHashCode, entryPageBgImageUrl, entryPageSecondaryTitle,
				entryPageTitle});
	}

	/**
	 * @param entryPageBgImageUrl
	 *            the entryPageBgImageUrl
	 **/
	public void setEntryPageBgImageUrl(String entryPageBgImageUrl)
	{
		this.entryPageBgImageUrl = entryPageBgImageUrl;
	}

	/**
	 * @param entryPageSecondaryTitle
	 *            the entryPageSecondaryTitle
	 **/
	public void setEntryPageSecondaryTitle(String entryPageSecondaryTitle)
	{
		this.entryPageSecondaryTitle = entryPageSecondaryTitle;
	}

	/**
	 * @param entryPageTitle
	 *            the entryPageTitle
	 **/
	public void setEntryPageTitle(String entryPageTitle)
	{
		this.entryPageTitle = entryPageTitle;
	}
}
