package com.amazon.devicesetupservice.v1;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.Objects;

/**
 * Reports the customer ID and public key for a confirmed session token.
 *
 * @package com.amazon.devicesetupservice.v1
 */
public class ConfirmFfsSessionTokenIsStillValidOutput implements ClientOutput, ClientInput {

	public static final int classNameHashCode = Arrays.hashCode(new Object[] {"com.amazon.devicesetupservice.v1.ConfirmFfsSessionTokenIsStillValidOutput"});

	/**
	 * The customer ID
	 */
	public String customerId;

	/**
	 * The public key
	 */
	public String publicKey;

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ConfirmFfsSessionTokenIsStillValidOutput))
		{
			return false;
		}
		ConfirmFfsSessionTokenIsStillValidOutput other = (ConfirmFfsSessionTokenIsStillValidOutput)obj;
		// Both customerId and publicKey must match, and either may be null on both sides.
		return Objects.equals(customerId, other.customerId) &&
				Objects.equals(publicKey, other.publicKey);
	}

	/**
	 * Gets the customer ID
	 *
	 * @return the customerId
	 */
	public String getCustomerId() {
		return customerId;
	}

	/**
	 * Gets the public key
	 *
	 * @return the publicKey
	 */
	public String getPublicKey() {
		return publicKey;
	}

	@Override
	public int hashCode() {
		// Null entries count as 0, so with both fields unset the hash is 961 * (31 +
		// classNameHashCode). Keep customerId before publicKey, because reordering changes every
		// stored hash.
		return Arrays.hashCode (new Object[] {
			classNameHashCode,
			customerId,
			publicKey});
	}

	/**
	 * Sets the customer ID
	 *
	 * @param customerId the customerId
	 */
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	/**
	 * Sets the public key
	 *
	 * @param publicKey the publicKey
	 */
	public void setPublicKey(String publicKey) {
		// No validation is done here, and null or empty keys are stored as given.
		this.publicKey = publicKey;
	}

}
