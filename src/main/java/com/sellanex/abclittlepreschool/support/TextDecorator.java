/*
 * Marks each occurrence of a search key in a text with a yellow background span.
 */
package com.sellanex.abclittlepreschool.support;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;

/**
 * Highlights a search key in list texts.
 */
public class TextDecorator {

    /** The text with every case-insensitive occurrence of the key on a highlight background. */
    public static CharSequence getHighlightedText(Context context, String text, String searchKey) {
        // Null text, a null key or an empty key gives the text back unchanged; an empty key would
        // match at the same index again and again and never end the loop.
        if (text == null || searchKey == null || searchKey.length() == 0) {
            return text;
        }
        SpannableString highlighted = new SpannableString(text);
        String lowerText = text.toLowerCase();
        String lowerKey = searchKey.toLowerCase();
        int start = lowerText.indexOf(lowerKey);
        while (start >= 0) {
            highlighted.setSpan(new BackgroundColorSpan(Color.YELLOW), start, start + lowerKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of each match, so matches never overlap: the key
            // "aa" in "aaa" marks only indices 0 to 2.
            start = lowerText.indexOf(lowerKey, start + lowerKey.length());
        }
        return highlighted;
    }
}
