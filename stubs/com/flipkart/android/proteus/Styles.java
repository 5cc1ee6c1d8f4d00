// Stand-in for the Proteus layout renderer (not served here): named styles, each a set of
// attributes a view takes before its own.
package com.flipkart.android.proteus;

import com.flipkart.android.proteus.value.Value;

import java.util.HashMap;
import java.util.Map;

public class Styles extends HashMap<String, Map<String, Value>> {
}
