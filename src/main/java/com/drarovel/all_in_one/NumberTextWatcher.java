/*
 * TextWatcher that regroups the whole-number part of an EditText after every edit; the other two
 * callbacks are empty. afterTextChanged strips the grouping separators, formats the digits before
 * the decimal separator, and appends the rest unchanged. It writes back only when the text
 * changed, and detaches itself during the write so its own setText cannot call it again.
 */
package com.drarovel.all_in_one;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Groups the digits of the amount being typed in thousands (12345.5 shows as 12,345.5), for the
 * price format that asks for it. The decimal part is kept as typed.
 */
public class NumberTextWatcher implements TextWatcher {
    private final EditText field;
    private final DecimalFormat grouped = new DecimalFormat("#,###");
    /**
     * Both separators come from the default locale, which is also what the DecimalFormat pattern
     * formats with, so the separator stripped here is the same one the format inserts.
     */
    private final char separator = DecimalFormatSymbols.getInstance().getGroupingSeparator();
    private final char point = DecimalFormatSymbols.getInstance().getDecimalSeparator();

    public NumberTextWatcher(EditText field) {
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        String plain = text.toString().replace(String.valueOf(separator), "");
        int decimals = plain.indexOf(point);
        String whole = decimals < 0 ? plain : plain.substring(0, decimals);
        // Input whose whole part is empty or not pure digits, such as ".5" or "-5", is left
        // exactly as typed.
        if (whole.isEmpty() || !whole.matches("[0-9]+")) {
            return;
        }
        // BigInteger keeps long digit runs from overflowing. Example: "12,3456.7" becomes
        // "123456.7" after stripping, the whole part is formatted to "123,456", and ".7" is added
        // back.
        String formatted = grouped.format(new java.math.BigInteger(whole)) + (decimals < 0 ? "" : plain.substring(decimals));
        if (!formatted.equals(text.toString())) {
            field.removeTextChangedListener(this);
            field.setText(formatted);
            // The formatted text changes length, so the cursor is moved to the end rather than
            // left at a stale offset.
            field.setSelection(formatted.length());
            field.addTextChangedListener(this);
        }
    }
}
