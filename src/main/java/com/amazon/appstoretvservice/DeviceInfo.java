package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

/**
 * Description of a device. All seven strings take part in equals and hashCode, and any of them may
 * be null.
 */
public  class DeviceInfo implements ClientOutput, ClientInput
{
	/** The class name hash code, mixed into {@link #hashCode()}. */
	public static final int classNameHashCode = Arrays.hashCode(new Object[] {DeviceInfo.class.getName()});

	public String carrier;

	public String deviceDescriptorId;

	public String deviceModel;

	public String deviceSerialNumber;

	public String deviceType;

	public String manufacturer;

	public String osVersion;

	/**
	 * Constructs a new {@link DeviceInfo} object.
	 */
	public DeviceInfo()
	{
	}


	/** {@inheritDoc} */
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof DeviceInfo))
		{
			return false;
		}

		DeviceInfo rhs = (DeviceInfo) obj;

		// Every field counts, so two objects that differ only in deviceSerialNumber are unequal.
		return (BundleCompat$BundleCompatBaseImpl.equals(carrier, rhs.carrier)
				&& BundleCompat$BundleCompatBaseImpl.equals(deviceDescriptorId, rhs.deviceDescriptorId)
				&& BundleCompat$BundleCompatBaseImpl.equals(deviceModel, rhs.deviceModel)
				&& BundleCompat$BundleCompatBaseImpl.equals(deviceSerialNumber, rhs.deviceSerialNumber)
				&& BundleCompat$BundleCompatBaseImpl.equals(deviceType, rhs.deviceType)
				&& BundleCompat$BundleCompatBaseImpl.equals(manufacturer, rhs.manufacturer) && BundleCompat$BundleCompatBaseImpl
				.equals(osVersion, rhs.osVersion));
	}


	/**
	 * @return the carrier
	 **/
	public String getCarrier()
	{
		return this.carrier;
	}

	/**
	 * @return the deviceDescriptorId
	 **/
	public String getDeviceDescriptorId()
	{
		return this.deviceDescriptorId;
	}

	/**
	 * @return the deviceModel
	 **/
	public String getDeviceModel()
	{
		return this.deviceModel;
	}

	/**
	 * @return the deviceSerialNumber
	 **/
	public String getDeviceSerialNumber()
	{
		return this.deviceSerialNumber;
	}

	/**
	 * @return the deviceType
	 **/
	public String getDeviceType()
	{
		return this.deviceType;
	}

	/**
	 * @return the manufacturer
	 **/
	public String getManufacturer()
	{
		return this.manufacturer;
	}

	/**
	 * @return the osVersion
	 **/
	public String getOsVersion()
	{
		return this.osVersion;
	}


	/** {@inheritDoc} */
	@Override
	public int hashCode()
	{
		// Array order runs from carrier to osVersion as listed. With all seven fields null the
		// result is (31 + classNameHashCode) * 31^7 in int arithmetic, which overflows and wraps.
		return Arrays.hashCode(new Object[] {classNameHashCode, carrier, deviceDescriptorId, deviceModel,
				deviceSerialNumber, deviceType, manufacturer, osVersion});
	}

	/**
	 * @param carrier
	 *            the carrier
	 **/
	public void setCarrier(String carrier)
	{
		// The fields are also public, so assigning a field directly affects equals and hashCode
		// the same way these setters do.
		this.carrier = carrier;
	}

	/**
	 * @param deviceDescriptorId
	 *            the deviceDescriptorId
	 **/
	public void setDeviceDescriptorId(String deviceDescriptorId)
	{
		this.deviceDescriptorId = deviceDescriptorId;
	}

	/**
	 * @param deviceModel
	 *            the deviceModel
	 **/
	public void setDeviceModel(String deviceModel)
	{
		this.deviceModel = deviceModel;
	}

	/**
	 * @param deviceSerialNumber
	 *            the deviceSerialNumber
	 **/
	public void setDeviceSerialNumber(String deviceSerialNumber)
	{
		this.deviceSerialNumber = deviceSerialNumber;
	}

	/**
	 * @param deviceType
	 *            the deviceType
	 **/
	public void setDeviceType(String deviceType)
	{
		this.deviceType = deviceType;
	}

	/**
	 * @param manufacturer
	 *            the manufacturer
	 **/
	public void setManufacturer(String manufacturer)
	{
		this.manufacturer = manufacturer;
	}

	/**
	 * @param osVersion
	 *            the osVersion
	 **/
	public void setOsVersion(String osVersion)
	{
		this.osVersion = osVersion;
	}
}
