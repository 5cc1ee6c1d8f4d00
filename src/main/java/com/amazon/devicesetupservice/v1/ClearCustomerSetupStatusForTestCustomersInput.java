/*
 * Carries only the inherited access token, so equality is that token plus a check that the other
 * object is of this type.
 */
package com.amazon.devicesetupservice.v1;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

/**
 * Input for clearing the setup status of test customers.
 *
 * @package com.amazon.devicesetupservice.v1
 */
public class ClearCustomerSetupStatusForTestCustomersInput extends AuthenticatedInput implements ClientOutput, ClientInput {

	public static final int classNameHashCode = Arrays.hashCode(new Object[] {"com.amazon.devicesetupservice.v1.ClearCustomerSetupStatusForTestCustomersInput"});

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ClearCustomerSetupStatusForTestCustomersInput))
		{
			return false;
		}
		// Matching type alone is not enough; the access tokens must also match, possibly both
		// null.
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// Mixing this class's name hash with the parent's token hash lets it differ from another
		// subclass holding the same token.
		return Arrays.hashCode (new Object[] {super.hashCode(), classNameHashCode});
	}

}
