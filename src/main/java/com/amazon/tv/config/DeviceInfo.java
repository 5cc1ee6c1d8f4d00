/*
 * Answers device capability questions for JavaScript callers through the annotated methods, and
 * tracks whether the connected display offers a 2160-line mode. Most boolean checks first ask the
 * package manager for a system feature and, only when it is absent, fall back to a fixed list of
 * model constants resolved once by getDeviceType from the build model. A single shared instance is
 * built by createInstance and read by getInstance. When built with UltraHD setup, it registers an
 * HDMI plug receiver and runs an initial refresh that caches the UltraHD level and the HDCP result
 * in instance fields for the deprecated getters.
 */
package com.amazon.tv.config;

import amazon.os.Build;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.amazon.android.service.hdmi.AmazonHdmiServiceManager;
import com.amazon.tv.featureinfolib.Utils;
import com.amazon.tv.oobe.annotations.JSMethod;
import com.amazon.tv.oobe.annotations.JSModule;
import com.amazon.tv.sysappsinternal.SystemPropertyUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@JSModule(exportType = JSModule.ExportType.ANNOTATED)
public class DeviceInfo {

  public static final String FEATURE_ULTRA_HD = "amazon.hardware.ultra_hd";
  public static final String FEATURE_ALWAYS_HDR_SUPPORT = "com.amazon.hardware.always_hdr.supported";
  public static final String FEATURE_ALWAYS_SDR_SUPPORT = "com.amazon.always_sdr.supported";
  public static final String FEATURE_LOW_LATENCY_SUPPORT = "com.amazon.hardware.hdmi_low_latency.supported";
  public static final String FEATURE_COLOR_DEPTH = "amazon.hardware.color_depth_adjustment";
  public static final String FEATURE_DISPLAY_MIRRORING = "amazon.software.screen_mirroring";
  public static final String FEATURE_HEADPHONE_AUDIO = "amazon.hardware.headphone_audio";
  public static final String FEATURE_USB_STORAGE = "amazon.hardware.usb_storage";
  public static final String FEATURE_ADAPTABLE_STORAGE = "amazon.hardware.adaptable_storage";
  public static final String FEATURE_OPTICAL_AUDIO = "amazon.hardware.optical_audio";
  public static final String FEATURE_EXTERNAL_STORAGE = "amazon.hardware.external_storage";
  public static final String FEATURE_NON_MEMBER_MODE = "com.amazon.software.nonmember_mode";
  public static final String FEATURE_ETHERNET_SUPPORT = "amazon.hardware.ethernet";
  public static final String FEATURE_STR = "com.amazon.instant_str";
  public static final String FEATURE_USB_REGISTRATION_SUPPORT = "com.amazon.usb_registration.supported";
  public static final String FEATURE_USB3_STORAGE = "com.amazon.hardware.usb3_storage";
  public static final String FEATURE_MULTI_MODEL_FTV = "com.amazon.feature.multimodal_ftv";
  public static final String FEATURE_POWER_LED_STATE_SUPPORT = "com.amazon.hardware.led_behaviour";
  public static final String FEATURE_SLEEP_MODE_BEHAVIOUR_SUPPORT = "com.amazon.hardware.hdmi_off_in_sleep.supported";
  public static final String FEATURE_SUPER_RESOLUTION_MODE_SUPPORT = "com.amazon.hardware.super_resolution.supported";
  public static final String FEATURE_HDMI_PASS_THROUGH_MODE = "com.amazon.software.hdmi_input_passthrough.supported";
  public static final String FEATURE_HEARING_AID_SUPPORT = "amazon.software.hearing_aid";
  public static final String FEATURE_SPOKEN_SUBTITLES = "com.amazon.software.spoken_subtitles";
  public static final String FEATURE_ENERGY_SAVE_SETTING = "com.amazon.energy_save_settings";
  public static final String FEATURE_ECO_DESIGN = "com.amazon.ecodesign.enabled";
  public static final String FEATURE_USB_DEVICE_MODE = "com.amazon.usb.debug";

  /**
   * Height threshold in physical pixels: a display mode counts as UltraHD when its physical height
   * is at least this value, so a 2160-line mode qualifies and a 1080-line mode does not.
   */
  public static final int ULTRA_HD_HEIGHT = 2160;

  /**
   * Key of the integer extra read from the HDMI audio plug broadcast; its values are compared
   * against the three plug state constants below.
   */
  public static final String HDMI_AUDIO_PLUG_STATE_EXTRA = "state";

  /**
   * Compared for equality with the reported current HDCP version; any other value, higher or
   * lower, makes isHdcp22Supported return false.
   */
  public static final int HDCP_2_2 = 4;
  public static final int HDMI_AUDIO_PLUG_STATE_UNPLUGGED = 0;
  public static final int HDMI_AUDIO_PLUG_STATE_PLUGGED = 1;
  public static final int HDMI_AUDIO_PLUG_STATE_UNKNOWN = -1;

  public static final String SYSTEM_PROPERTY_HARDWARE = "ro.hardware";
  public static final String SYSTEM_PROPERTY_HARDWARE_AMLOGIC = "amlogic";

  public static final String SYSTEM_PROPERTY_UNLOCKED_KERNAL = "ro.boot.unlocked_kernel";

  public static final String SYSTEM_PROPERTY_1P_FTVE = "ro.boot.product.1p";
  public static final String SYSTEM_PROPERTY_BOOT_PROD = "ro.boot.prod";

  /**
   * Shared instance, null until createInstance runs; getInstance throws while it is still null.
   */
  public static DeviceInfo sInstance;

  @Deprecated
  public enum DeviceType {
	/**
	 * Fallback returned by getDeviceType when no constant's model string equals the build model;
	 * its device id string is what getEncryptedDeviceTypeId returns on older SDKs for unmatched
	 * models.
	 */
	INVALID("Invalid", "Invalid", 1),

	DEVICE_148("ADVBD696BHNV5", "AFTM", 148),
	DEVICE_1534884("AKPGW064GI9HE", "AFTMM", 1534884),
	SLOANE("A12GXV8XMS007S", "AFTS", 112),
	BUELLER("A2E0SNTXJVT7WK", "AFTB", 144),
	TANK("A2LWARUGJLBYEW", "AFTT", 487),
	MARGO("AGHZIK8D6X7QR", "AFTRS", 537),
	KEIRA("A1F8D55J0FWDTN", "AFTKMST12", 753),
	JOYCE("AP4RS91ZQ0OOI", "AFTJMST12", 855),
	BLANCHE("A1P7E7V3FCZKU6", "AFTBAMR311", 752),
	ELKA("AFF5OAL5E3DIU", "AFTEAMR311", 854),
	STARK("A3HF4YRA2L7XGC", "AFTA", 672),
	NEEDLE("A2GFL5ZMWNE0PX","AFTN", 632),

	DEVICE_3885204("A3SUJTTQGF9GNF", "AFTSO001", 3885204),
	DEVICE_1594062("A346DYAAR4WSNS", "AFTSO001", 1594062),
	DEVICE_1709350("ARJHEDRXLP6DM", "AFTWI001", 1709350),
	DEVICE_1594076("A93SQJNJQLDSS", "AFTEU014", 1594076),
	DEVICE_5021858("A1AGU0A4YA5RF9", "AFTEUFF014", 5021858),
	DEVICE_5341696("AN630UQPG2CA4", "AFTDCT31", 5341696),
	DEVICE_6270204("A8MCGN45KMHDH", "AFTTIFF43", 6270204),
	DEVICE_6270202("A33S43L213VSHQ", "AFTTI43", 6270202),
	DEVICE_5073418("A2NYIDFQSJW39B", "AFTTIFF55", 5073418),
	DEVICE_3885214("A2WJI2JG7UW2O1", "AFTEU011", 3885214),
	DEVICE_1739748("A2JKHJ0PX4J3L3", "AFTR", 1739748),
	DEVICE_5013850("A2WV8TTM37P2CB", "AFTMM", 5013850),
	DEVICE_5077308("A31DTMEEVDDOIV", "AFTSS", 5077308),
	DEVICE_5085200("A265XOI9586NML", "AFTSSS", 5085200),
	DEVICE_5249280("A30OJ8LMIAF6GP", "AFSMWI", 5249280),
	DEVICE_1551036("A8460TGQE1FL7", "AFTLE", 1551036),
	DEVICE_5074398("A3MTL1JKF2IXY3", "AFTBU001", 5074398),
	DEVICE_5348806("A2FDUYD6UQ1BQ", "AFTPR001", 5348806),
	DEVICE_5182030("A23OB0X4CSIURJ", "AFTLFT962X3", 5182030),
	DEVICE_5085522("A1D8YU8R1NDU9J", "AFTLBT962E2", 5085522),
	DEVICE_5183232("A1J1VLGWV5DNH8", "AFTSKI001", 5183232),
	DEVICE_5363960("AX3IM6H23Z3E9", "AFTDUR001", 5363960),
	DEVICE_5364652("AJARKPEHE66NN", "AFTDOL001", 5364652),
	DEVICE_5361324("A1LC8PD6F18B9D", "AFTAME001", 5361324),
	DEVICE_5177546("A36URTS2ZYZ2VH", "AFTGRO001", 5177546),
	DEVICE_5177410("AO41ONMTRU6WE", "AFTKING", 5177410),
	DEVICE_5363466("A11LTYHMUA9IVC", "AFTSMST22", 5363466),
	DEVICE_5087430("AS9PISHXYUKN3", "AFTWMST22", 5087430),
	DEVICE_5542406("A3PP231UA7WSGV", "AFTL4MST22", 5542406),
	DEVICE_5180112("A38XLO5JMXD34F", "AFTLFMST22", 5180112),
	DEVICE_5098280("A2MGXR8OYP6PPI", "AFTHA001", 5098280),
	DEVICE_5568582("A1GAVERFF7K6QE", "AFTHA003", 5568582),
	DEVICE_5565018("A3GX5HW2XVSRYM", "AFTHA002", 5565018),
	DEVICE_5426790("AHCEDGRIFN5RP", "AFTANNA0", 5426790),
	DEVICE_5145450("A2JVGI9LPO2C46", "AFTMON002", 5145450),
	DEVICE_5566172("AQRMMA6JEEZF", "AFTMON001", 5566172),
	DEVICE_5208958("A3EVMLQTU6WL1W", "AFTKA", 5208958),
	DEVICE_5513428("A3N03DFW19H57L","AFTJULI1",5513428),
	DEVICE_BOX("A3N03DFW19H57L","AFTBOXE1",5513428),
	DEVICE_5785474("A344VUVLX0R7YR","AFTSHAD1",5785474),
	DEVICE_5834132("A3IKB0DFR7GKZW","AFTALMO",5834132),
	DEVICE_6798184("A3OR42JVG52D5C","AFTMAN001",6798184),
    DEVICE_6567418("A1VGB7MHSIEYFK","AFTGAZL",6567418),
	DEVICE_5517626("AXLL9HLUCP9OP","AFTKA002",5517626),
	DEVICE_5517380("A2AFH666ZTTTE8","AFTKAUK002",5517380),
	DEVICE_5517526("A3D5JL73E6MKZ1","AFTKAUK001",5517526),
	DEVICE_5568214("ADOUDFQX2QVX0","AFTKADE001",5568214),
	DEVICE_7184914("ATTOT0OOKAFEW","AFTSHN01",7184914),
	DEVICE_8438428("AZZXWAJYUB122","AFTMD001",8438428),
	DEVICE_6872526("A359HI7OGMDZRV","AFTHA004",6872526),
	DEVICE_7489204("A100D3AIQH6D4W","AFTMV00",7489204),
    DEVICE_8376866("A7QA44WH9WA8J","AFTCON001",8376866),
    DEVICE_8168534("A1D6GKFNO6OWZ2","AFTNEV01",8168534),
    DEVICE_8275610("A1WZKXFLI43K86","AFTKRT",8275610),
    DEVICE_8209418("A1Q6UGEXJZWJQ0","AFTKM",8209418),
    DEVICE_8647154("A34GWYQOXSYZN","AFTMD002",8647154);

	/**
	 * Returned as the device type id by getEncryptedDeviceTypeId when the SDK is below 24.
	 */
	public final String mDeviceId;
	/**
	 * Matched with equals against the build model in getDeviceType; when two constants carry the
	 * same model string, the one declared earlier is the one returned.
	 */
	public final String mDeviceModel;
	public final int mId;

	DeviceType(String deviceId, String deviceModel, int value) {
	  this.mDeviceId = deviceId;
	  this.mDeviceModel = deviceModel;
	  this.mId = value;
	}
  }

  @Deprecated
  public interface IDeviceInfoChangedListener {
  }

  /**
   * Only the first call constructs the instance; later calls are ignored, including a different
   * setupUltraHd value, so UltraHD watching is decided by whichever call runs first.
   */
  public static void createInstance(Context appContext, boolean setupUltraHd) {
	if (sInstance == null) {
	  sInstance = new DeviceInfo(appContext, setupUltraHd);
	}
  }

  public static DeviceInfo getInstance() {
	if (sInstance == null) {
	  throw new IllegalStateException("Instance is null");
	}
	return sInstance;
  }

  /**
   * Context used for package manager feature checks and system services by the no-argument
   * methods.
   */
  public final Context mContext;

  /**
   * Cached UltraHD level, written only by retrieveUltraHDSupport; it stays null when the instance
   * was built without UltraHD setup, so getUltraHDSupport then returns null.
   */
  public UltraHDSupport mCurrentUltraHDSupport;

  /**
   * Stored by setDeviceChangedHandler.
   */
  public IDeviceInfoChangedListener mDeviceChangedHandler;

  /**
   * Set to true by refreshUltraHDSupportSettings whenever the refreshed level is not UNAVAILABLE;
   * setDeviceChangedHandler reads it.
   */
  public boolean mHasPendingChangeToUltraHDSupport = false;
  /**
   * Cached HDCP 2.2 result from the last UltraHD refresh; false until a refresh runs, and
   * hasHdcp22Support reads this value instead of querying the display again.
   */
  public boolean mIsHdcp22Supported = false;

  /**
   * Lazily filled cache for getDeviceType; once set, later changes to the build model are not
   * looked at.
   */
  public DeviceType mDeviceType;
  public boolean mWatchForHDMIStatusChanges;

  public static final String TAG = DeviceInfo.class.getSimpleName();

  /**
   * Public, so it can build instances outside the shared one; only createInstance assigns
   * sInstance.
   */
  public DeviceInfo(Context context, boolean setupUltraUD) {
	mContext = context;
	init(context, setupUltraUD);
  }

  private void init(Context context, boolean setupUltraUD) {
	// With setup off, no receiver is registered and the UltraHD and HDCP fields keep their
	// defaults.
	if (setupUltraUD) {
	  setupUltraHDStatus(mContext);
	}
  }

  @JSMethod
  public boolean deviceSupportsUltraUD() {
	// The feature flag alone is enough; without it, only the models listed in the switch are still
	// treated as UltraHD capable, and the break falls through to return true.
	if (!mContext.getPackageManager().hasSystemFeature(FEATURE_ULTRA_HD)) {
	  switch (this.getDeviceType()) {
		case DEVICE_1534884:
		case SLOANE:
		case MARGO:
		case KEIRA:
		case JOYCE:
		case BLANCHE:
		case ELKA:
		case STARK:
		case NEEDLE:
		case DEVICE_3885204:
		case DEVICE_1709350:
		case DEVICE_1594076:
		case DEVICE_5021858:
		case DEVICE_5341696:
		case DEVICE_1739748:
		case DEVICE_5013850:
			break;
		default:
		  return false;
	  }
	}
	return true;
  }

  @JSMethod
  public boolean isSmartTV() {
	return mContext.getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen");
  }

  @JSMethod
  public boolean isFarFieldEnabled() {
	return mContext.getPackageManager().hasSystemFeature("com.amazon.far_field.enabled");
  }

  @JSMethod
  public boolean isSoundBar() {
	return mContext.getPackageManager().hasSystemFeature("com.amazon.hardware.audio_system");
  }

  @JSMethod
  public boolean isRSEDevice() {
	return mContext.getPackageManager().hasSystemFeature("com.amazon.hardware.automotive_rear_mode");
  }

  @JSMethod
  public boolean isCubeDevice() {
	// True only when far-field voice is present and the screen feature is absent, so a smart TV
	// with far-field support is not counted.
	return isFarFieldEnabled() && !isSmartTV();
  }

  @JSMethod
  public boolean supportsSdCardStorage() {
	// Feature flag first; if it is missing, only the two listed models report SD card support.
	if (!mContext.getPackageManager().hasSystemFeature("com.amazon.hardware.sd_card_storage")) {
	  switch (this.getDeviceType()) {
		case SLOANE:
		case MARGO:
			return true;
		default:
			return false;
	  }
	}
	return true;
  }

  @JSMethod
  public boolean supportUsb3Storage() {
	// Feature flag first; if it is missing, only the one listed model reports USB 3 storage.
	if (!mContext.getPackageManager().hasSystemFeature(FEATURE_USB3_STORAGE)) {
	  switch (this.getDeviceType()) {
		case BUELLER:
		  return true;
		default:
		  return false;
	  }
	}
	return true;
  }

  @TargetApi(23)
  private boolean queryUltraHDMode(Context context, boolean reportModesThatRequireSwitch) {
	boolean result = false;

	// The flag only picks the reflected method name on the pre-23 path; the SDK 23 and later path
	// always asks the HDMI service for all supported modes, whatever the flag.
	final String methodName = reportModesThatRequireSwitch ? "getSupportedModes" : "getAllSupportedModes";

	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	Display display = wm.getDefaultDisplay();
	// Below SDK 23 the Display mode API is reached by reflection, so a missing method or class is
	// caught and logged and the result stays false.
	if (Build.VERSION.SDK_INT < 23) {
	  try {
		Method getAllSupportedModes = Display.class.getMethod(methodName);
		getAllSupportedModes.setAccessible(true);

		Class<?> modeClass = Class.forName("android.view.Display$Mode");
		Method getPhysicalHeight = modeClass.getMethod("getPhysicalHeight");
		getPhysicalHeight.setAccessible(true);

		Object[] modes = (Object[]) getAllSupportedModes.invoke(display);
		if (modes != null) {
		  for (Object mode : modes) {
			// The first mode at or above the threshold ends the scan; for modes of 1080 and 2160
			// lines the result is true, for 720 and 1080 it stays false.
			if ((Integer) getPhysicalHeight.invoke(mode) >= ULTRA_HD_HEIGHT) {
			  result = true;
			  break;
			}
		  }
		}
	  } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
		Log.e(TAG, methodName + "()", e);
	  }
	} else {
	  AmazonHdmiServiceManager displayManager = (AmazonHdmiServiceManager) context
		  .getSystemService("AmazonHdmiService");

	  Display.Mode[] allSupportedModes = displayManager.getAllSupportedModes();

	  // A null mode array leaves the result false, same as an empty one.
	  if (allSupportedModes != null) {
		for (Display.Mode mode : allSupportedModes) {
		  if (mode.getPhysicalHeight() >= ULTRA_HD_HEIGHT) {
			result = true;
			break;
		  }
		}
	  }
	}
	return result;
  }

  @Deprecated
  public boolean isUltraHDEnabled(Context context) {
	// Short-circuits, so displays are never queried on devices that fail deviceSupportsUltraUD;
	// asks with the mode-switch flag set, while isUltraHDSupported below clears it.
	return deviceSupportsUltraUD() && queryUltraHDMode(context, true);
  }

  @Deprecated
  public boolean isUltraHDSupported(Context context) {
	return deviceSupportsUltraUD() && queryUltraHDMode(context, false);
  }

  @TargetApi(23)
  private boolean isHdcp22Supported(Context context) {
	// Starts true and is cleared only when a version is read and differs from HDCP_2_2; a
	// reflection failure on the old path returns false directly.
	boolean isVersionHdcp22 = true;

	if (Build.VERSION.SDK_INT < 23) {
	  WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	  Display display = manager.getDefaultDisplay();

	  try {
		Method method = Display.class.getMethod("getCurrentHdcpVersion");
		method.setAccessible(true);

		// Casting the reflected result to int unboxes an Integer; a version of 4 keeps the result
		// true, any other value such as 3 clears it.
		int currentHdcpVersion = (int) method.invoke(display);
		if (currentHdcpVersion != HDCP_2_2) {
		  isVersionHdcp22 = false;
		}
	  } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
		Log.e(TAG, "getCurrentHdcpVersion()", e);
		return false;
	  }
	} else {
	  AmazonHdmiServiceManager manager = (AmazonHdmiServiceManager) context
		  .getSystemService("AmazonHdmiService");
	  int currentHdcpVersion = manager.getCurrentHdcpVersion();
	  if (currentHdcpVersion != HDCP_2_2) {
		isVersionHdcp22 = false;
	  }
	}

	return isVersionHdcp22;
  }

  private void refreshUltraHDSupportSettings(Context context) {
	// Must run first: it writes mCurrentUltraHDSupport, which the name() call below dereferences,
	// so reordering would throw on a fresh instance.
	retrieveUltraHDSupport(context);

	final String currentUltraHDSupportString = getUltraHDSupport().name();
	String previousValue = null;
	// An UNAVAILABLE result only logs; any other result also raises the pending-change flag read
	// by setDeviceChangedHandler.
	if (getUltraHDSupport() == UltraHDSupport.UNAVAILABLE) {
	  Log.i(TAG, "Initializing persistent UltraHD support to " + currentUltraHDSupportString);
	} else {
	  Log.i(TAG,
		  "Display mode has changed from " + previousValue + " -> " + currentUltraHDSupportString
			  + " with delayed callback");
	  mHasPendingChangeToUltraHDSupport = true;
	}
  }

  /**
   * Determines the UltraHD support level in the current context.
   */
  private void retrieveUltraHDSupport(Context context) {
	UltraHDSupport updatedUltraHDSupport;
	// Two checks in order: the device must pass deviceSupportsUltraUD, then the display must offer
	// a qualifying mode with the mode-switch flag set; failing either gives UNAVAILABLE.
	if (!deviceSupportsUltraUD()) {
	  updatedUltraHDSupport = UltraHDSupport.UNAVAILABLE;
	} else if (queryUltraHDMode(context, true)) {
	  updatedUltraHDSupport = UltraHDSupport.AVAILABLE;
	} else {
	  updatedUltraHDSupport = UltraHDSupport.UNAVAILABLE;
	}
	mCurrentUltraHDSupport = updatedUltraHDSupport;
	// HDCP is queried on every refresh even when UltraHD is UNAVAILABLE, and hasHdcp22Support
	// combines it with the device check later.
	mIsHdcp22Supported = isHdcp22Supported(context);
	Log.i(TAG, "utlraHD Support determination:" + updatedUltraHDSupport.name()
		+ " hdcp2.2:" + mIsHdcp22Supported);
  }

  /**
   * Watches HDMI plug changes on UltraHD capable devices and refreshes the UltraHD support.
   *
   * @param context the context
   */
  private void setupUltraHDStatus(final Context context) {
	// The receiver is registered only on UltraHD-capable devices, yet the refresh after this block
	// runs on every device, which then caches UNAVAILABLE.
	if (deviceSupportsUltraUD()) {
	  BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		  // Missing extras or a missing key leave the state UNKNOWN, which is logged but triggers
		  // no refresh.
		  int extra = HDMI_AUDIO_PLUG_STATE_UNKNOWN;
		  Bundle extras = intent.getExtras();
		  if (extras != null) {
			extra = extras.getInt(HDMI_AUDIO_PLUG_STATE_EXTRA, HDMI_AUDIO_PLUG_STATE_UNKNOWN);
		  }
		  String valueDisplay;
		  switch (extra) {
			case HDMI_AUDIO_PLUG_STATE_PLUGGED:
			  valueDisplay = "Plugged";
			  break;
			case HDMI_AUDIO_PLUG_STATE_UNPLUGGED:
			  valueDisplay = "Unplugged";
			  break;
			case HDMI_AUDIO_PLUG_STATE_UNKNOWN:
			default:
			  valueDisplay = "Unknown";
			  break;
		  }
		  Log.i(TAG, "HDMI connection is now " + valueDisplay);
		  // Only a plug-in event refreshes; unplugging leaves the last cached UltraHD level and
		  // HDCP result in place.
		  if (extra == HDMI_AUDIO_PLUG_STATE_PLUGGED) {
			refreshUltraHDSupportSettings(context);
		  }
		}
	  };
	  // Registered before the initial refresh below, so a plug event arriving during setup is
	  // still delivered to the receiver.
	  context.registerReceiver(receiver, new IntentFilter("android.media.action.HDMI_AUDIO_PLUG"));
	}

	refreshUltraHDSupportSettings(context);
  }

  @JSMethod
  public boolean deviceSupportsVideoResolutionChanges() {
	// Resolution changes are offered on every device that lacks the TV screen feature.
	return !isSmartTV();
  }

  @JSMethod
  public boolean deviceSupportsColorDepthChanges() {
	// Feature flag first; if missing, only the five listed models report color depth adjustment.
	if (!mContext.getPackageManager().hasSystemFeature(FEATURE_COLOR_DEPTH)) {
	  switch (getDeviceType()) {
		case DEVICE_1534884:
		case STARK:
		case NEEDLE:
		case DEVICE_1739748:
		case DEVICE_5013850:
			return true;
		default:
			return false;
	  }
	}
	return true;
  }

  @JSMethod
  public boolean hasUsbDebuggingSupport() {
	DeviceType deviceType = getDeviceType();
	// These two models return true without reading any property or feature.
	if (deviceType == DeviceType.SLOANE || deviceType == DeviceType.BUELLER) {
	  return true;
	} else if (isAmlogicDevice() && isSmartTV()) {
		// Defaults to 1 when the property is absent, so an absent property counts as not set; only
		// an explicit 0 makes isProdPropertySet true.
		int prodPropertyValue = SystemPropertyUtil.getIntProperty(SYSTEM_PROPERTY_BOOT_PROD, 1);
		boolean isProdPropertySet = prodPropertyValue == 0;
		boolean isKernalUnlocked =  SystemPropertyUtil.getBooleanProperty(SYSTEM_PROPERTY_UNLOCKED_KERNAL, false);
		Log.i(TAG, "isProdPropertySet: " + isProdPropertySet + ", isKernalUnlocked: " + isKernalUnlocked);
		// Either condition is enough: prod property 0 with a locked kernel, or any prod value with
		// an unlocked kernel, returns true.
		if (isProdPropertySet || isKernalUnlocked) {
			return true;
		}
		else {
			return false;
		}
	}

	else {
	  // All other devices decide purely on the USB debug feature flag.
	  return mContext.getPackageManager().hasSystemFeature(FEATURE_USB_DEVICE_MODE);
	}
  }

  @JSMethod
  public boolean is1PSmartTV() {
	// An absent property reads as 0; only the exact value 1 returns true, so values such as 2 also
	// give false.
	int propertyValue = SystemPropertyUtil.getIntProperty(SYSTEM_PROPERTY_1P_FTVE, 0);
	if (propertyValue == 1) {
	  return true;
	} else {
	  return false;
	}
  }

  /*
	Returns True if the current device is not connected mode supported
	Returns false if the device is connected mode supported
  */
  @JSMethod
  public boolean isConnectedFrozenModeUnSupported(Context context) {
	// Switching on a String dereferences it, so a null country code throws NullPointerException
	// rather than reaching the default branch.
	switch (Utils.getCountryOfPurchase(context)) {
	  case "US":
	  case "CA":
		// In these two countries the answer follows is1PSmartTV, so it depends on the boot product
		// property.
		return is1PSmartTV();
	  case "IN":
		// Returns false only for the one listed model and true for every other model bought in
		// this country.
		return this.getDeviceType() == DeviceType.DEVICE_1551036 ? false : true;
	  case "JP":
	  case "ES":
	  case "IT":
	  case "FR":
	  case "AT":
	  case "DE":
		return true;
	  // Any country not listed, including an empty code, reports frozen mode as supported.
	  default:
		return false;
	}
  }

  /**
   * Tank does not support Overscan Calibration
   */
  @JSMethod
  public boolean hasOverscanCalibrationSupport() {
	// This single model is excluded first; every other device follows the smart TV check.
	if (getDeviceType() == DeviceType.TANK) {
	  return false;
	} else {
	  return !isSmartTV();
	}
  }

  @JSMethod
  public boolean deviceSupportsCinemaMode() {
	// From SDK 28 on the model list below is skipped entirely and only the TV screen feature
	// decides.
	if (Build.VERSION.SDK_INT > 27) {
	  return !isSmartTV();
	}
	switch (getDeviceType()) {
	  case DEVICE_1534884:
	  case STARK:
	  case NEEDLE:
	  case DEVICE_5182030:
	  case DEVICE_5085522:
		return true;
	  default:
		return false;
	}
  }

  @Deprecated
  public void setDeviceChangedHandler(IDeviceInfoChangedListener newHandler) {
	mDeviceChangedHandler = newHandler;
	// When a change is pending, the cached level is read but the value is discarded and the flag
	// stays set.
	if (mHasPendingChangeToUltraHDSupport) {
	  Log.i(TAG, "Calling delayed onUltraHdStatusChanged callback");
	  getUltraHDSupport();
	}
  }

  public DeviceType getDeviceType() {
	// Read on every call but compared only while the cache is empty.
	String deviceModel = Build.MODEL;

	if (mDeviceType == null) {
	  DeviceType deviceType = DeviceType.INVALID;
	  // Linear scan in declaration order; the first equal model string wins and an unmatched model
	  // caches INVALID, so the scan runs once per instance.
	  for (DeviceType devType : DeviceType.values()) {
		if (devType.mDeviceModel.equals(deviceModel)) {
		  deviceType = devType;
		  break;
		}
	  }
	  mDeviceType = deviceType;
	}

	return mDeviceType;
  }

  @JSMethod
  public boolean hasEthernetSupport() {
	// Feature flag first; if missing, only the listed models report Ethernet.
	if (!mContext.getPackageManager().hasSystemFeature(FEATURE_ETHERNET_SUPPORT)) {
	  switch (getDeviceType()) {
		case SLOANE:
		case BUELLER:
		case MARGO:
		case KEIRA:
		case JOYCE:
		case BLANCHE:
		case ELKA:
		case DEVICE_3885204:
		case DEVICE_1594062:
		case DEVICE_1709350:
		case DEVICE_1594076:
		case DEVICE_5021858:
		case DEVICE_5341696:
		case DEVICE_3885214:
		case DEVICE_1739748:
		case DEVICE_1551036:
			return true;
		default:
			return false;
	  }
	}
	return true;
  }

  @Deprecated
  public boolean hasHdcp22Support() {
	// Uses the HDCP value cached at the last refresh, so it is false until a refresh has run.
	return deviceSupportsUltraUD() && mIsHdcp22Supported;
  }

  @Deprecated
  public boolean requiresModeSwitch(Context context) {
	boolean requiresModeSwitch = false;

	if (deviceSupportsUltraUD()) {
	  // The current mode comes from the first display returned by DisplayManager, while the mode
	  // count below comes from the window manager's default display.
	  DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
	  WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	  Display display = windowManager.getDefaultDisplay();
	  int refreshRate = 0;
	  int numSupportedModes = 0;
	  try {
		Method getMode = Display.class.getMethod("getMode");
		Method getRefreshRate = Class.forName("android.view.Display$Mode").getMethod("getRefreshRate");
		getMode.setAccessible(true);
		getRefreshRate.setAccessible(true);
		Object modeObject = getMode.invoke(displayManager.getDisplays()[0]);
		float floatingRefreshRate = (float) getRefreshRate.invoke(modeObject);
		Log.i(TAG, "floating refresh rate is" + floatingRefreshRate);
		// Rounded up before comparing, so 23.976 Hz becomes 24 and 59.94 Hz becomes 60.
		refreshRate = (int) (Math.ceil(floatingRefreshRate));
		Method getSupportedModes;
		getSupportedModes = Display.class.getMethod("getSupportedModes");
		getSupportedModes.setAccessible(true);
		Object[] supportedModes = (Object[]) getSupportedModes.invoke(display);
		if (supportedModes == null) {
		  Log.i(TAG, "display mode returns null");
		} else {
		  // The mode count is assigned last, so any exception earlier leaves it at 0, and so does
		  // a null mode array.
		  numSupportedModes = supportedModes.length;
		  Log.i(TAG, "refresh rate is:" + refreshRate + " supported modes:" + numSupportedModes);
		}

	  } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
		Log.e(TAG, "getRefreshRate()", e);
	  }

	  // For example 24 Hz with three modes needs a switch; 60 Hz, or any rate with zero or one
	  // mode, does not, so every failure path yields false.
	  requiresModeSwitch = refreshRate < 50 && numSupportedModes > 1;
	}
	return requiresModeSwitch;
  }

  @JSMethod
  public boolean hasAirPlaneMode(String marketPlace) {
	// Needs both this one model and a marketplace that Utils classes as EU.
	return (getDeviceType() == DeviceType.SLOANE) && Utils.isEUMarketPlace(marketPlace);
  }

  @JSMethod
  public boolean isHearingAidSupported() {
	return mContext.getPackageManager().hasSystemFeature(FEATURE_HEARING_AID_SUPPORT);
  }

  @JSMethod
  public boolean supportsOtherBtDevices() {
	return true;
  }

  @JSMethod
  public int getPairingTimeout() {
	return 10;
  }

  @JSMethod
  public boolean supportsUsbStorage() {
	// Feature flag first; if missing, only the listed models report USB storage.
	if (!mContext.getPackageManager().hasSystemFeature(FEATURE_USB_STORAGE)) {
	  switch (getDeviceType()) {
		case BUELLER:
		case KEIRA:
		case JOYCE:
		case BLANCHE:
		case ELKA:
		case DEVICE_3885204:
		case DEVICE_1594062:
		case DEVICE_1709350:
		case DEVICE_1594076:
		case DEVICE_5021858:
		case DEVICE_5341696:
		case DEVICE_3885214:
		case DEVICE_1551036:
			return true;
		default:
			return false;
	  }
	}
	return true;
  }

  @JSMethod
  public boolean deviceSupportsHeadphoneAudio() {
	// Feature flag first; if missing, only the listed models report headphone audio.
	if (!mContext.getPackageManager().hasSystemFeature(FEATURE_HEADPHONE_AUDIO)) {
	  switch (getDeviceType()) {
		case SLOANE:
		case MARGO:
		case KEIRA:
		case JOYCE:
		case BLANCHE:
		case ELKA:
		case DEVICE_3885204:
		case DEVICE_1594062:
		case DEVICE_1709350:
		case DEVICE_1594076:
		case DEVICE_5021858:
		case DEVICE_5341696:
		case DEVICE_3885214:
		case DEVICE_1551036:
			return true;
		default:
			return false;
	  }
	}
	return true;
  }

  @JSMethod
  public boolean hasAdaptableStorageSupport() {
	// Feature flag first; if missing, only the listed models report adaptable storage.
	if (!mContext.getPackageManager().hasSystemFeature(FEATURE_ADAPTABLE_STORAGE)) {
	  switch (getDeviceType()) {
		case KEIRA:
		case JOYCE:
		case BLANCHE:
		case ELKA:
		case STARK:
		case DEVICE_3885204:
		case DEVICE_1594062:
		case DEVICE_1709350:
		case DEVICE_1594076:
		case DEVICE_5021858:
		case DEVICE_5341696:
		case DEVICE_3885214:
		case DEVICE_1739748:
		case DEVICE_1551036:
		  return true;
		default:
		  return false;
	  }
	}
	return true;
  }
  /*
   * Checks and returns if the device reports as an AmLogic device.
   */
  @JSMethod
  private boolean isAmlogicDevice() {
	final boolean result;
	String hardwareProp = SystemPropertyUtil.getProperty(SYSTEM_PROPERTY_HARDWARE);
	// Calling equals on the constant keeps a null property value from throwing; null and any other
	// string give false.
	if (SYSTEM_PROPERTY_HARDWARE_AMLOGIC.equals(hardwareProp)) {
	  result = true;
	} else {
	  result = false;
	}
	return result;
  }

  @JSMethod
  public boolean deviceSupportsDisplayMirroring() {
	// Feature flag first; if missing, only the listed models report display mirroring.
	if (!mContext.getPackageManager().hasSystemFeature(FEATURE_DISPLAY_MIRRORING)) {
	  switch (getDeviceType()) {
		case DEVICE_148:
		case SLOANE:
		case BUELLER:
		case TANK:
		case DEVICE_3885204:
		case DEVICE_1594062:
		case DEVICE_1709350:
		case DEVICE_1594076:
		case DEVICE_5021858:
		case DEVICE_5341696:
		case DEVICE_6270204:
		case DEVICE_6270202:
		case DEVICE_5073418:
		case DEVICE_3885214:
		case DEVICE_1551036:
			return true;
		default:
			return false;
	  }
	}
	return true;
  }

  @JSMethod
  public String getEncryptedDeviceTypeId() {
	String encryptedDeviceTypeId;
	// From SDK 24 the id comes from the build's version info; below that, the matched model
	// constant's id is used, which is the INVALID placeholder for unmatched models.
	if (Build.VERSION.SDK_INT >= 24) {
	  encryptedDeviceTypeId = Build.VERSION.DEVICE_TYPE_ID;
	} else {
	  encryptedDeviceTypeId = this.getDeviceType().mDeviceId;
	}
	return encryptedDeviceTypeId;
  }

  @JSMethod
  public boolean hasExternalStorage() {
	// Feature flag first; if missing, only the listed models report external storage.
	if (!mContext.getPackageManager().hasSystemFeature(FEATURE_EXTERNAL_STORAGE)) {
	  switch (getDeviceType()) {
		case SLOANE:
		case BUELLER:
		case MARGO:
		case KEIRA:
		case JOYCE:
		case BLANCHE:
		case ELKA:
		case STARK:
		case DEVICE_3885204:
		case DEVICE_1594062:
		case DEVICE_1709350:
		case DEVICE_1594076:
		case DEVICE_5021858:
		case DEVICE_5341696:
		case DEVICE_3885214:
		case DEVICE_1739748:
		case DEVICE_1551036:
			return true;
		default:
			return false;
	  }
	}
	return true;
  }

  @JSMethod
  public boolean hasOpticalAudio() {
	// Feature flag first; if missing, only the listed models report optical audio.
	if (!mContext.getPackageManager().hasSystemFeature(FEATURE_OPTICAL_AUDIO)) {
	  switch (getDeviceType()) {
		case BUELLER:
		case MARGO:
		case KEIRA:
		case JOYCE:
		case BLANCHE:
		case ELKA:
		case DEVICE_3885204:
		case DEVICE_1594062:
		case DEVICE_1709350:
		case DEVICE_1594076:
		case DEVICE_5021858:
		case DEVICE_5341696:
		case DEVICE_3885214:
		case DEVICE_1551036:
			return true;
		default:
			return false;
	  }
	}
	return true;
  }

  /*Returns True if current device is non member mode supported
	False if device is not non member mode supported*/
  @JSMethod
  public boolean isNonMemberModeSupported() {
	// Feature flag first; if missing, only the listed models report non-member mode.
	if (!mContext.getPackageManager().hasSystemFeature(FEATURE_NON_MEMBER_MODE)) {
	  switch (getDeviceType()) {
		case KEIRA:
		case JOYCE:
		case BLANCHE:
		case ELKA:
		case DEVICE_5341696:
		case DEVICE_5182030:
		case DEVICE_5085522:
		case DEVICE_5177410:
		case DEVICE_5098280:
		case DEVICE_5568582:
		case DEVICE_5565018:
		case DEVICE_5785474:
		case DEVICE_5834132:
			return true;
		default:
			return false;
	  }
	}
	return true;
  }

	/*Returns True if the device is power led state supported
	False if device is not-power led state supported */
  @JSMethod
  public boolean isPowerLedStateSupported() {
	  return mContext.getPackageManager().hasSystemFeature(FEATURE_POWER_LED_STATE_SUPPORT);
  }

	/*Returns True if the device is sleep mode behaviour supported
	False if device is not-sleep mode behaviour supported */
	@JSMethod
	public boolean isSleepModeBehaviourSupported() {
		return mContext.getPackageManager().hasSystemFeature(FEATURE_SLEEP_MODE_BEHAVIOUR_SUPPORT);
	}

  //Returns True if the device is low latency mode supported
  //False if device is not-low latency mode supported
  @JSMethod
  public boolean isLowLatencyModeSupported() {
    return mContext.getPackageManager().hasSystemFeature(FEATURE_LOW_LATENCY_SUPPORT);
  }

	/*Returns True if the device is superResolution mode supported
 False if device is not-superResolution mode supported */
	@JSMethod
	public boolean isSuperResolutionModeSupported() {
		return mContext.getPackageManager().hasSystemFeature(FEATURE_SUPER_RESOLUTION_MODE_SUPPORT);
	}

	/*Returns True if the device is HdmiPassThroughMode supported
	False if device is not-HdmiPassThrough supported */
	@JSMethod
	public boolean isHdmiPassThroughModeSupported() {
		return mContext.getPackageManager().hasSystemFeature(FEATURE_HDMI_PASS_THROUGH_MODE);
	}

	/*Returns True if the device is SpokenSubtitles supported
	False if device is not-SpokenSubtitles supported */
	@JSMethod
	public boolean isSpokenSubtitlesSupported() {
		return mContext.getPackageManager().hasSystemFeature(FEATURE_SPOKEN_SUBTITLES);
	}

	/*Returns True if the device is EnergySave supported
	False if device is not-EnergySave supported */
	@JSMethod
	public boolean isEnergySaveSupported() {
		return mContext.getPackageManager().hasSystemFeature(FEATURE_ENERGY_SAVE_SETTING);
	}

	/*Returns True if the device is EcoDesign supported
	False if device is not-EcoDesign supported */
	@JSMethod
	public boolean isEcoDesignSupported() {
		return mContext.getPackageManager().hasSystemFeature(FEATURE_ECO_DESIGN);
	}

	/*Returns True if current device is str supported in an EU marketplace
	False otherwise*/
  @JSMethod
  public boolean isSuspendToRamSupported(String marketPlace) {
	// Requires both the feature flag and an EU marketplace as judged by Utils; the marketplace
	// check runs only when the feature is present.
	return mContext.getPackageManager().hasSystemFeature(FEATURE_STR)
		&& Utils.isEUMarketPlace(marketPlace);
  }

  @JSMethod
  public boolean isMultiModelFTVDevice() {
	return mContext.getPackageManager().hasSystemFeature(FEATURE_MULTI_MODEL_FTV);
  }

  @JSMethod
  public boolean deviceSupportsAlwaysSDRSetting() {
	return mContext.getPackageManager().hasSystemFeature(FEATURE_ALWAYS_SDR_SUPPORT);
  }

  @JSMethod
  public boolean deviceSupportsDynamicRangeSettings() {
	// True when either the always-SDR feature or the always-HDR check passes; the HDR side
	// includes its model fallback list.
	return deviceSupportsAlwaysSDRSetting() || deviceSupportsAlwaysHDRSetting();
  }

  @JSMethod
  public boolean deviceSupportsFrozenMode() {
	return isSmartTV();
  }

  @JSMethod
  public boolean deviceSupportsQuickSettings() {
	return isSmartTV();
  }

  @JSMethod
  public boolean isCreditCardSetupSkippable() {
	// Decided only by model, with no feature flag; every model not listed, including INVALID,
	// returns false.
	switch (getDeviceType()) {
	  case DEVICE_3885204:
	  case DEVICE_5363466:
	  case DEVICE_5087430:
	  case DEVICE_5542406:
	  case DEVICE_5180112:
	  case DEVICE_5098280:
	  case DEVICE_5568582:
	  case DEVICE_5426790:
	  case DEVICE_5513428:
	  case DEVICE_5785474:
		return true;
	  default:
		return false;
	}
  }

  /**
   * Returns the UltraHDSupport status as last determined for the connected display.
   *
   * @see #deviceSupportsUltraUD
   * @see #hasHdcp22Support
   */
  @Deprecated
  public UltraHDSupport getUltraHDSupport() {
	return mCurrentUltraHDSupport;
  }

  @Deprecated
  public enum UltraHDSupport {UNAVAILABLE, AVAILABLE}

  @JSMethod
  public boolean isLowPerformance() {
	ActivityManager actManager = (ActivityManager) mContext
		.getSystemService(Context.ACTIVITY_SERVICE);
	ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
	actManager.getMemoryInfo(memInfo);
	// Total memory in bytes divided by 2^30 gives GiB; 2147483648 bytes is 2.0, not low, while
	// 1073741824 bytes is 1.0, which is below 1.5 and counts as low.
	float availableMemoryInGB = memInfo.totalMem / 1073741824f;
	Log.i(TAG, "Memory: " + availableMemoryInGB);
	return availableMemoryInGB < 1.5;
  }

  @JSMethod
  public boolean isUsbRegistrationSupported() {
	return mContext.getPackageManager().hasSystemFeature(FEATURE_USB_REGISTRATION_SUPPORT);
  }

	@JSMethod
	public boolean deviceSupportsAlwaysHDRSetting() {
		// Feature flag first; if missing, only the five listed models report the always-HDR
		// setting.
		if (!mContext.getPackageManager().hasSystemFeature(FEATURE_ALWAYS_HDR_SUPPORT)) {
			switch (getDeviceType()) {
				case DEVICE_1534884:
				case DEVICE_1739748:
				case DEVICE_5182030:
				case DEVICE_5085522:
				case DEVICE_5177410:
					return true;
				default:
					return false;
			}
		}
		return true;
	}
}
