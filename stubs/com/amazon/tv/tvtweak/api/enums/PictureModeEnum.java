// Stand-in for the TV picture-settings service's picture modes.
package com.amazon.tv.tvtweak.api.enums;

public enum PictureModeEnum {
    NORMAL,
    ECO_IN
}
