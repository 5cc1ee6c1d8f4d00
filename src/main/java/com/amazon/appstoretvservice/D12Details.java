package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.List;

/**
 * Model for a titled page of cards. Background, cards and title all take part in equals and
 * hashCode.
 */
public  class D12Details implements ClientOutput, ClientInput
{
	/** The class name hash code, mixed into {@link #hashCode()}. */
	public static final int classNameHashCode = Arrays.hashCode(new Object[] {D12Details.class.getName()});

	public String backgroundImageUrl;

	public List<D12Card> cards;

	public String displayTitle;

	/**
	 * Constructs a new {@link D12Details} object.
	 */
	public D12Details()
	{
	}


	/** {@inheritDoc} */
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof D12Details))
		{
			return false;
		}

		D12Details rhs = (D12Details) obj;

		return (BundleCompat$BundleCompatBaseImpl.equals(backgroundImageUrl, rhs.backgroundImageUrl)
				&& BundleCompat$BundleCompatBaseImpl.equals(cards, rhs.cards) && BundleCompat$BundleCompatBaseImpl
				.equals(displayTitle, rhs.displayTitle));
	}


	/**
	 * @return the backgroundImageUrl
	 **/
	public String getBackgroundImageUrl()
	{
		return this.backgroundImageUrl;
	}

	/**
	 * @return the cards
	 **/
	public List<D12Card> getCards()
	{
		return this.cards;
	}

	/**
	 * @return the displayTitle
	 **/
	public String getDisplayTitle()
	{
		return this.displayTitle;
	}


	/** {@inheritDoc} */
	@Override
	public int hashCode()
	{
		// cards is hashed element by element in list order, so two details with the same cards in
		// another order differ.
		return Arrays.hashCode(new Object[] {classNameHashCode, backgroundImageUrl, cards, displayTitle});
	}

	/**
	 * @param backgroundImageUrl
	 *            the backgroundImageUrl
	 **/
	public void setBackgroundImageUrl(String backgroundImageUrl)
	{
		this.backgroundImageUrl = backgroundImageUrl;
	}

	/**
	 * @param cards
	 *            the cards
	 **/
	public void setCards(List<D12Card> cards)
	{
		// Keeps the given list as is, so changing it afterwards changes equals and hashCode of
		// this object.
		this.cards = cards;
	}

	/**
	 * @param displayTitle
	 *            the displayTitle
	 **/
	public void setDisplayTitle(String displayTitle)
	{
		this.displayTitle = displayTitle;
	}
}
