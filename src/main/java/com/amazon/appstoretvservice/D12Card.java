package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

/**
 * Model for one card. All nine fields, including order, take part in equals and hashCode, and a
 * new field must be added to both in the same way.
 */
public  class D12Card implements ClientOutput, ClientInput
{
	/** The class name hash code, mixed into {@link #hashCode()}. */
	public static final int classNameHashCode = Arrays.hashCode(new Object[] {D12Card.class.getName()});

	public String actionUri;

	public String buttonText;

	public String description;

	public String header;

	public String imageUrl;

	public String metricId;

	/**
	 * Boxed, so it may be null. In hashCode a null order and an order of 0 both add 0, which is
	 * allowed because equal hashes need not mean equal objects.
	 */
	public Integer order;

	public String priceInfo;

	public String trialInfo;

	/**
	 * Constructs a new {@link D12Card} object.
	 */
	public D12Card()
	{
	}


	/** {@inheritDoc} */
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof D12Card))
		{
			return false;
		}

		D12Card rhs = (D12Card) obj;

		// All nine fields must match, and comparison stops at the first field that differs.
		return (BundleCompat$BundleCompatBaseImpl.equals(actionUri, rhs.actionUri)
				&& BundleCompat$BundleCompatBaseImpl.equals(buttonText, rhs.buttonText)
				&& BundleCompat$BundleCompatBaseImpl.equals(description, rhs.description)
				&& BundleCompat$BundleCompatBaseImpl.equals(header, rhs.header)
				&& BundleCompat$BundleCompatBaseImpl.equals(imageUrl, rhs.imageUrl)
				&& BundleCompat$BundleCompatBaseImpl.equals(metricId, rhs.metricId)
				&& BundleCompat$BundleCompatBaseImpl.equals(order, rhs.order)
				&& BundleCompat$BundleCompatBaseImpl.equals(priceInfo, rhs.priceInfo) && BundleCompat$BundleCompatBaseImpl.equals(
				trialInfo, rhs.trialInfo));
	}


	/**
	 * @return the actionUri
	 **/
	public String getActionUri()
	{
		return this.actionUri;
	}

	/**
	 * @return the buttonText
	 **/
	public String getButtonText()
	{
		return this.buttonText;
	}

	/**
	 * @return the description
	 **/
	public String getDescription()
	{
		return this.description;
	}

	/**
	 * @return the header
	 **/
	public String getHeader()
	{
		return this.header;
	}

	/**
	 * @return the imageUrl
	 **/
	public String getImageUrl()
	{
		return this.imageUrl;
	}

	/**
	 * @return the metricId
	 **/
	public String getMetricId()
	{
		return this.metricId;
	}

	/**
	 * @return the order
	 **/
	public Integer getOrder()
	{
		return this.order;
	}

	/**
	 * @return the priceInfo
	 **/
	public String getPriceInfo()
	{
		return this.priceInfo;
	}

	/**
	 * @return the trialInfo
	 **/
	public String getTrialInfo()
	{
		return this.trialInfo;
	}


	/** {@inheritDoc} */
	@Override
	public int hashCode()
	{
		// The array position of each field shapes the hash, so reordering the entries changes the
		// result for the same values.
		return Arrays.hashCode(new Object[] {classNameHashCode, actionUri, buttonText, description, header, imageUrl,
				metricId, order, priceInfo, trialInfo});
	}

	/**
	 * @param actionUri
	 *            the actionUri
	 **/
	public void setActionUri(String actionUri)
	{
		this.actionUri = actionUri;
	}

	/**
	 * @param buttonText
	 *            the buttonText
	 **/
	public void setButtonText(String buttonText)
	{
		this.buttonText = buttonText;
	}

	/**
	 * @param description
	 *            the description
	 **/
	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * @param header
	 *            the header
	 **/
	public void setHeader(String header)
	{
		this.header = header;
	}

	/**
	 * @param imageUrl
	 *            the imageUrl
	 **/
	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	/**
	 * @param metricsId
	 *            the metricId
	 **/
	public void setMetricId(String metricsId)
	{
		// The parameter is named metricsId but sets metricId, which getMetricId returns.
		this.metricId = metricsId;
	}

	/**
	 * @param order
	 *            the order
	 **/
	public void setOrder(Integer order)
	{
		this.order = order;
	}

	/**
	 * @param priceInfo
	 *            the priceInfo
	 **/
	public void setPriceInfo(String priceInfo)
	{
		this.priceInfo = priceInfo;
	}

	/**
	 * @param trialInfo
	 *            the trialInfo
	 **/
	public void setTrialInfo(String trialInfo)
	{
		this.trialInfo = trialInfo;
	}
}
