/*
 * Groups a title, a logo URL and a list of ContentWizardProduct entries into one value object
 * exchanged with the client layer as input or output. hashCode hands the list to Arrays.hashCode,
 * which calls the list's own hashCode, so the panel's hash depends on every product's hashCode.
 * The setter stores the caller's list reference and the getter returns that same reference, so
 * changes made through either side show up in the panel.
 */
package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.List;

public  class ContentWizardPanel implements ClientOutput, ClientInput
{
	/** The class name hash code, mixed into {@link #hashCode()}. */
	public static final int classNameHashCode = Arrays.hashCode(new Object[] {ContentWizardPanel.class.getName()});

	public List<ContentWizardProduct> contentWizardProducts;

	public String panelLogoUrl;

	public String panelTitle;

	/**
	 * Constructs a new {@link ContentWizardPanel} object.
	 */
	public ContentWizardPanel()
	{
	}


	/** {@inheritDoc} */
	@Override
	public boolean equals(Object obj)
	{
		// A null argument fails the instanceof test and yields false.
		if (!(obj instanceof ContentWizardPanel))
		{
			return false;
		}

		ContentWizardPanel rhs = (ContentWizardPanel) obj;

		// The product list is compared first, so a panel whose lists differ is rejected before
		// either string is looked at.
		return (BundleCompat$BundleCompatBaseImpl.equals(contentWizardProducts, rhs.contentWizardProducts)
				&& BundleCompat$BundleCompatBaseImpl.equals(panelLogoUrl, rhs.panelLogoUrl) && BundleCompat$BundleCompatBaseImpl.equals(
				panelTitle, rhs.panelTitle));
	}


	/**
	 * @return the contentWizardProducts
	 **/
	public List<ContentWizardProduct> getContentWizardProducts()
	{
		return this.contentWizardProducts;
	}

	/**
	 * @return the panelLogoUrl
	 **/
	public String getPanelLogoUrl()
	{
		return this.panelLogoUrl;
	}

	/**
	 * @return the panelTitle
	 **/
	public String getPanelTitle()
	{
		return this.panelTitle;
	}


	/** {@inheritDoc} */
	@Override
	public int hashCode()
	{
		// With an empty product list, whose hashCode is 1 under the List contract, and both
		// strings null, the result is ((31 + classNameHashCode) * 31 + 1) * 961.
		return Arrays.hashCode(new Object[] {classNameHashCode, contentWizardProducts, panelLogoUrl, panelTitle});
	}

	/**
	 * @param contentWizardProducts
	 *            the contentWizardProducts
	 **/
	public void setContentWizardProducts(List<ContentWizardProduct> contentWizardProducts)
	{
		// The list is kept by reference, so later edits to it through the caller change this
		// panel's equality and hash.
		this.contentWizardProducts = contentWizardProducts;
	}

	/**
	 * @param panelLogoUrl
	 *            the panelLogoUrl
	 **/
	public void setPanelLogoUrl(String panelLogoUrl)
	{
		this.panelLogoUrl = panelLogoUrl;
	}

	/**
	 * @param panelTitle
	 *            the panelTitle
	 **/
	public void setPanelTitle(String panelTitle)
	{
		this.panelTitle = panelTitle;
	}
}
