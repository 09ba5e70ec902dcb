package com.drarovel.all_in_one.common;

import android.text.InputFilter;
import android.widget.EditText;

/** Keeps an amount field from taking a minus sign, on top of the filters it already has. */
public class DisableMinusFilter {
    public static void applyFilter(EditText field) {
        InputFilter[] filters = field.getFilters();
        InputFilter[] withMinus = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, withMinus, 0, filters.length);
        withMinus[filters.length] = (source, start, end, dest, dstart, dend) -> {
            String typed = source.subSequence(start, end).toString();
            return typed.contains("-") ? typed.replace("-", "") : null;
        };
        field.setFilters(withMinus);
    }
}
