package com.amazon.devicesetupservice.v1;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.devicesetupservice.ProvisioneeIdentifier;

import java.util.Arrays;
import java.util.Objects;

/**
 * Barcode Identifier of product.
 *
 * @package com.amazon.devicesetupservice.v1
 */
public class BarcodeIdentifier extends ProvisioneeIdentifier implements ClientOutput, ClientInput {

	public static final int classNameHashCode = Arrays.hashCode(new Object[] {"com.amazon.devicesetupservice.v1.BarcodeIdentifier"});

	/**
	 * The barcode data of the device.
	 */
	public String barcodeData;

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof BarcodeIdentifier))
		{
			return false;
		}
		BarcodeIdentifier other = (BarcodeIdentifier)obj;
		// Both the ProvisioneeIdentifier comparison and barcodeData must match. The cast above
		// cannot fail because the instanceof check already passed.
		return super.equals(obj) &&
				Objects.equals(barcodeData, other.barcodeData);
	}

	/**
	 * Gets the barcode data of the device.
	 *
	 * @return the barcodeData
	 */
	public String getBarcodeData() {
		return barcodeData;
	}

	@Override
	public int hashCode() {
		// The superclass hash comes first. Reordering the array changes every hash value, even for
		// identical fields.
		return Arrays.hashCode (new Object[] {
			super.hashCode(),
			classNameHashCode,
			barcodeData});
	}

	/**
	 * Sets the barcode data of the device.
	 *
	 * @param barcodeData the barcodeData
	 */
	public void setBarcodeData(String barcodeData) {
		this.barcodeData = barcodeData;
	}

}
