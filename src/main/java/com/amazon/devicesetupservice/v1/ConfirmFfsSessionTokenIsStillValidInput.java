package com.amazon.devicesetupservice.v1;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.Objects;

/**
 * Input for confirming that an FFS session token is still valid.
 *
 * @package com.amazon.devicesetupservice.v1
 */
public class ConfirmFfsSessionTokenIsStillValidInput implements ClientOutput, ClientInput {

	public static final int classNameHashCode = Arrays.hashCode(new Object[] {"com.amazon.devicesetupservice.v1.ConfirmFfsSessionTokenIsStillValidInput"});

	/**
	 * The session token
	 */
	public String token;

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ConfirmFfsSessionTokenIsStillValidInput))
		{
			return false;
		}
		ConfirmFfsSessionTokenIsStillValidInput other = (ConfirmFfsSessionTokenIsStillValidInput)obj;
		// A null token equals only another null token. An empty string is a distinct value.
		return Objects.equals(token, other.token);
	}

	/**
	 * Gets the session token
	 *
	 * @return the token
	 */
	public String getToken() {
		return token;
	}

	@Override
	public int hashCode() {
		// Arrays.hashCode counts a null token as 0, so an unset token gives 31 * (31 +
		// classNameHashCode).
		return Arrays.hashCode (new Object[] {
			classNameHashCode,
			token});
	}

	/**
	 * Sets the session token
	 *
	 * @param token the token
	 */
	public void setToken(String token) {
		this.token = token;
	}

}
