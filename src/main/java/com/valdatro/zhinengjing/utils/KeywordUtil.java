/*
 * Builds a SpannableString in which every occurrence of each keyword gets its own color span;
 * matching is case-sensitive and done with indexOf.
 */
package com.valdatro.zhinengjing.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class KeywordUtil {

    /**
     * 把文字中每个关键词的每一处都标成 color 颜色
     */
    public static SpannableString matcherSearchTitle(int color, String text, String[] keywords) {
        // A null text gives an empty spannable, so the result is never null.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (text == null || keywords == null) {
            return spannable;
        }
        for (String keyword : keywords) {
            if (keyword == null || keyword.length() == 0) {
                continue;
            }
            int start = text.indexOf(keyword);
            while (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the end of the match, so overlapping hits of one
                // keyword are not marked: "aa" in "aaa" colors only the first two characters.
                start = text.indexOf(keyword, start + keyword.length());
            }
        }
        return spannable;
    }
}
