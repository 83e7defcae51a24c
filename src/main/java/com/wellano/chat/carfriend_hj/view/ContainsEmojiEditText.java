/*
 * Adds one emoji filter after the filters the view already has, once in each constructor. Each
 * insertion, typed or pasted, is scanned char by char and refused whole if any char matches.
 */
package com.wellano.chat.carfriend_hj.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that refuses emoji: typed or pasted text holding one is dropped. Filters set in the
 * layout (such as maxLength) are kept.
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        addEmojiFilter();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addEmojiFilter();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addEmojiFilter();
    }

    private void addEmojiFilter() {
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    // Surrogate halves make up every character outside the basic plane, so all of
                    // those are refused, not only emoji. OTHER_SYMBOL also catches other symbols
                    // inside the basic plane.
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        // An empty result drops the whole insertion: pasting "hi" followed by an
                        // emoji adds nothing.
                        return "";
                    }
                }
                // null keeps the source as it is.
                return null;
            }
        };
        setFilters(filters);
    }
}
