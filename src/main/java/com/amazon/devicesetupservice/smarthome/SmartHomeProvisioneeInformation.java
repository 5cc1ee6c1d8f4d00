package com.amazon.devicesetupservice.smarthome;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.Objects;

/**
 * Information about a smart home provisionee
 *
 * @package com.amazon.devicesetupservice.smarthome
 */
public class SmartHomeProvisioneeInformation implements ClientOutput, ClientInput {

	/**
	 * Arrays.hashCode of a one-element array gives 31 plus the name's String hash. The value is
	 * fixed per class and seeds hashCode, so equal field values in different types tend to hash
	 * apart.
	 */
	public static final int classNameHashCode = Arrays.hashCode(new Object[] {"com.amazon.devicesetupservice.smarthome.SmartHomeProvisioneeInformation"});

	/**
	 * The association source of this device
	 */
	public String associationSource;

	/**
	 * The authmaterial index for this device
	 */
	public String authMaterialIndex;

	/**
	 * The product index for this device
	 */
	public String productIndex;

	@Override
	public boolean equals(Object obj) {
		// This also rejects null, because instanceof is false for null.
		if (!(obj instanceof SmartHomeProvisioneeInformation))
		{
			return false;
		}
		SmartHomeProvisioneeInformation other = (SmartHomeProvisioneeInformation)obj;
		// Null fields compare equal to each other, so two instances with all three fields unset
		// are equal.
		return Objects.equals(associationSource, other.associationSource) &&
				Objects.equals(authMaterialIndex, other.authMaterialIndex) &&
				Objects.equals(productIndex, other.productIndex);
	}

	/**
	 * Gets the association source of this device
	 *
	 * @return the associationSource
	 */
	public String getAssociationSource() {
		return associationSource;
	}

	/**
	 * Gets the authmaterial index for this device
	 *
	 * @return the authMaterialIndex
	 */
	public String getAuthMaterialIndex() {
		return authMaterialIndex;
	}

	/**
	 * Gets the product index for this device
	 *
	 * @return the productIndex
	 */
	public String getProductIndex() {
		return productIndex;
	}

	@Override
	public int hashCode() {
		// The fields are public and mutable. Changing one after the object is stored in a
		// hash-based collection leaves it in the wrong bucket.
		return Arrays.hashCode (new Object[] {
			classNameHashCode,
			associationSource,
			authMaterialIndex,
			productIndex});
	}

	/**
	 * Sets the association source of this device
	 *
	 * @param associationSource the associationSource
	 */
	public void setAssociationSource(String associationSource) {
		this.associationSource = associationSource;
	}

	/**
	 * Sets the authmaterial index for this device
	 *
	 * @param authMaterialIndex the authMaterialIndex
	 */
	public void setAuthMaterialIndex(String authMaterialIndex) {
		this.authMaterialIndex = authMaterialIndex;
	}

	/**
	 * Sets the product index for this device
	 *
	 * @param productIndex the productIndex
	 */
	public void setProductIndex(String productIndex) {
		this.productIndex = productIndex;
	}

}
