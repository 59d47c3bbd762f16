package com.valnofen.alliance.custom.edit;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText for a recipient's name, which may only be Chinese characters: every other character
 * typed or set is left out.
 */
public class LimitEditText extends EditText {

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (c >= '\u4e00' && c <= '\u9fa5') {
                        kept.append(c);
                    }
                }
                return kept.length() == end - start ? null : kept;
            }
        } });
    }
}
