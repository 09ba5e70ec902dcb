// Stand-in for skydoves' MenuAnimation (the PowerMenu library is not served here). The stand-in
// menu shows without animation; the value is only kept.
package com.skydoves.powermenu;

public enum MenuAnimation {
    SHOWUP_BOTTOM_RIGHT
}
