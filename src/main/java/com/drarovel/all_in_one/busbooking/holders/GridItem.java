package com.drarovel.all_in_one.busbooking.holders;

/** One tag of a review (an issue such as "Rash driving"), and whether it is picked. */
public class GridItem {
    private final String name;
    private boolean selected;

    public GridItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
