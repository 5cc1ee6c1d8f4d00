// Stand-in for the Proteus layout renderer (not served here): supplies the named styles a layout
// may refer to with its "style" attribute.
package com.flipkart.android.proteus;

public abstract class StyleManager {
    public abstract Styles getStyles();
}
