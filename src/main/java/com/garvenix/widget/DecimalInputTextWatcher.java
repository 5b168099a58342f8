/*
 * Keeps a number typed into an EditText within set counts of integer and decimal digits. Only
 * afterTextChanged does any work: it builds a cut-down copy of the text and, when that copy
 * differs, swaps it in with this watcher detached so the swap is not checked a second time.
 */
package com.garvenix.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入：限制整数位数和小数位数
 */
public class DecimalInputTextWatcher implements TextWatcher {

    private final EditText editText;
    private final int integerDigits;
    private final int decimalDigits;

    public DecimalInputTextWatcher(EditText editText, int integerDigits, int decimalDigits) {
        this.editText = editText;
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        String limited = text;
        // Example with 3 integer and 2 decimal digits: "12345.678" first loses its third decimal
        // to become "12345.67", then its integer part is cut to give "123.67". "12345" with no dot
        // becomes "123", and ".5" becomes "0.5".
        if (dot == 0) {
            limited = "0" + text;
        } else if (dot > 0) {
            String decimals = text.substring(dot + 1);
            if (decimals.length() > decimalDigits) limited = text.substring(0, dot + 1 + decimalDigits);
            if (dot > integerDigits) limited = limited.substring(0, integerDigits) + limited.substring(dot);
        } else if (text.length() > integerDigits) {
            limited = text.substring(0, integerDigits);
        }
        if (!limited.equals(text)) {
            editText.removeTextChangedListener(this);
            s.replace(0, s.length(), limited);
            editText.addTextChangedListener(this);
        }
    }
}
