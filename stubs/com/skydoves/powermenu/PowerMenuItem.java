// Stand-in for skydoves' PowerMenuItem (the PowerMenu library is not served here): one titled
// menu entry.
package com.skydoves.powermenu;

public class PowerMenuItem {
    private final CharSequence title;
    private boolean selected;

    public PowerMenuItem(CharSequence title, boolean isSelected) {
        this.title = title;
        this.selected = isSelected;
    }

    public CharSequence getTitle() {
        return title;
    }

    boolean isSelected() {
        return selected;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }
}
