package com.amazon.devicesetupservice.v1;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.Objects;

/**
 * Base for inputs that carry an access token.
 *
 * @package com.amazon.devicesetupservice.v1
 */
public abstract class AuthenticatedInput implements ClientOutput, ClientInput {

	public static final int classNameHashCode = Arrays.hashCode(new Object[] {"com.amazon.devicesetupservice.v1.AuthenticatedInput"});

	/**
	 * The access token.
	 */
	public String accessToken;

	@Override
	public boolean equals(Object obj) {
		// instanceof accepts any subclass, so a subclass instance can compare equal here on
		// accessToken alone.
		if (!(obj instanceof AuthenticatedInput))
		{
			return false;
		}
		AuthenticatedInput other = (AuthenticatedInput)obj;
		return Objects.equals(accessToken, other.accessToken);
	}

	/**
	 * Gets the access token.
	 *
	 * @return the accessToken
	 */
	public String getAccessToken() {
		return accessToken;
	}

	@Override
	public int hashCode() {
		// This must use the same field as equals, so that equal objects share a hash. The
		// class-name hash only offsets the result.
		return Arrays.hashCode (new Object[] {
			classNameHashCode,
			accessToken});
	}

	/**
	 * Sets the access token.
	 *
	 * @param accessToken the accessToken
	 */
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

}
