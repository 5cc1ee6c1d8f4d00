/*
 * Finds the replacement text for one string id in a policy value holding a JSON array of
 * string-change objects, returning null whenever nothing usable is found.
 */
package com.amazon.tv.oobe.profile;

import android.content.Context;

import com.amazon.tv.oobe.util.OLog;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.util.ResourceMgr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceProfileUtil {

  public static final String TAG = Utils.getSafeTag(DeviceProfileUtil.class);

  public static String getStringFromStringChangePolicy(
      final Context context, final ResourceMgr resourceMgr,
      final String policyValue, final String stringId) {
    String toReturn = null;
    // A null policyValue throws here, while an empty one returns null before any parsing.
    if (policyValue.isEmpty()) {
      OLog.i(TAG, "Empty policy value.");
      return null;
    }
    JSONObject stringChangeToUse = null;
    JSONArray stringChanges;
    try {
      stringChanges = new JSONArray(policyValue);
      for (int i = 0; i < stringChanges.length(); i++) {
        JSONObject stringChange = stringChanges.getJSONObject(i);
        // The first entry whose stringId matches wins; an entry with no stringId throws
        // JSONException, which ends the whole lookup with null instead of skipping that entry.
        if (stringId.equals(stringChange.getString("stringId"))) {
          stringChangeToUse = stringChange;
          break;
        }
      }
    } catch (JSONException e) {
      OLog.e(TAG, "Error in parsing the policy value", e);
      return null;
    }
    if (stringChangeToUse == null) {
      OLog.i(TAG, "No string change available for id:" + stringId);
      return null;
    }

    // A literal stringValue takes precedence, so an entry that has both stringValue and resourceId
    // yields the literal.
    String stringValue = stringChangeToUse.optString("stringValue", null);
    if (stringValue != null) {
      return stringValue;
    }

    String resourceId = stringChangeToUse.optString("resourceId", "");
    // The resourceId is looked up as a string resource name in this app's package; getIdentifier
    // returns 0 for unknown or empty names, which leaves the result null.
    int stringResourceId = context.getResources().getIdentifier(resourceId, "string", context.getPackageName());
    if (stringResourceId != 0) {
      toReturn = resourceMgr.getString(stringResourceId);
    }
    return toReturn;
  }
}
