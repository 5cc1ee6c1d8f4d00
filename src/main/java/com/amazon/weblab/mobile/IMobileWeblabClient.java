package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;

/**
 * This class represents the Mobile Weblab SDK interface. The client is used to query treatments for
 * various weblabs.
 */
public interface IMobileWeblabClient {

    /**
     * Gets the weblab object for the given weblab name.
     * 
     * @param weblabName
     *        the weblab to look up
     * @return a weblab object.
     * @throws IllegalArgumentException
     *         if the weblab is null, or was not added to this client.
     * @throws IllegalStateException
     *         if the cache can't be loaded in memory.
     */
    public abstract IMobileWeblab getWeblab(String weblabName) throws IllegalArgumentException, IllegalStateException;

    /**
     * Sets the directedId the weblab treatments are retrieved and triggers are recorded for.
     *
     * @param directedId the new directedId to change the weblabs too
     */
    public abstract void setDirectedId(String directedId);

    /**
     * Sets the marketplace the weblab treatments are retrieved and triggers are recorded for.
     *
     * @param marketPlaceId the marketplaceId to set the weblabs too. Can't be null or empty.
     * @throws IllegalArgumentException if the marketplaceId is empty string or null
     */
    public abstract void setMarketplaceId(String marketPlaceId) throws IllegalArgumentException;

    /**
     * Queries for a new cache to be loaded. If there is a new cache it is loaded.
     * 
     * @return true if the cache was updated, otherwise false.
     */
    public abstract boolean update() throws MobileWeblabException;

    /**
     * Returns a reference to the client attributes object.
     */
    IMobileWeblabClientAttributes getIMobileWeblabClientAttributes();

    /**
     * Allow additional weblabs to be added to the client.
     * @throws IllegalArgumentException if the weblab is already registered or null / empty
     * @throws TooManyRegisteredWeblabsException if the maximum number of weblabs have been registered
     */
    void addWeblab(String weblab, String nullTreatment) throws IllegalArgumentException, TooManyRegisteredWeblabsException;
}
