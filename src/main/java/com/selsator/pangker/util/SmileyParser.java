package com.selsator.pangker.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.EmoView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * a class that can parse a string and replace smiley text with images represented
 * by :) and other smiley text.
 */
public final class SmileyParser {
    private final Activity activity;
    private final String[] smileyTexts;
    private final Pattern pattern;
    private final HashMap<String, Integer> smileyIds;

    /**
     * Creates the parser.
     */
    public SmileyParser(Activity activity) {
        this.activity = activity;
        this.smileyTexts = this.activity.getResources().getStringArray(R.array.express_item_texts);
        this.smileyIds = buildSmileyIds();
        this.pattern = buildPattern();
    }

    /**
     * Builds the hashtable we use for mapping the string version of a smiley (e.g. ":-)") to a resource ID for the icon version.
     */
    private HashMap<String, Integer> buildSmileyIds() {
        // Texts and resource IDs are paired by index, so both arrays must list the emoticons in
        // the same order and have the same length.
        if (EmoView.smileyResIds.length != smileyTexts.length) {
            // This should never happen if the file was built correctly.
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }
        HashMap<String, Integer> ids = new HashMap<String, Integer>(smileyTexts.length);
        int i = 0;
        int total = smileyTexts.length;
        for (; i < total; i++) {
            // A duplicate text keeps the resource ID of its last occurrence.
            ids.put(smileyTexts[i], EmoView.smileyResIds[i]);
        }
        return ids;
    }

    /**
     * Builds the regular expression we use to find smileys in {@link #replaceSmileys}.
     */
    private Pattern buildPattern() {
        // Capacity is only a starting guess; the builder grows as needed.
        StringBuilder patternString = new StringBuilder(smileyTexts.length * 3);
        patternString.append('(');
        for (String s : smileyTexts) {
            // Quoting keeps characters such as ')' or '|' in emoticon texts from being read as
            // regex syntax.
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Swaps the trailing '|' for the closing parenthesis, e.g. texts ":)" and ":(" give
        // "(\Q:)\E|\Q:(\E)". With an empty array the lone '(' itself is replaced, giving ")",
        // which fails to compile.
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }

    /**
     *  Get the result ImageSpan by resId and image size.
     *  @param resId drawable resource id
     *  @param size width and height of the image
     */
    public final ImageSpan createImageSpan(int resId, int size) {
        // Each call loads a separate Drawable, so every span gets its own bounds.
        Drawable resDrawable = activity.getResources().getDrawable(resId);
        resDrawable.setBounds(0, 0, size, size);
        return new ImageSpan(resDrawable, ImageSpan.ALIGN_BASELINE);
    }

    /**
     * Adds ImageSpans to a CharSequence that replace textual emoticons such as :-) with a graphical version.
     * @param text A CharSequence possibly containing emoticons
     * @param textSize The font height
     * @return A CharSequence annotated with ImageSpans covering any recognized emoticons.
     */
    public final CharSequence replaceSmileys(CharSequence text, int textSize) {
        // Images are drawn a third larger than the font, e.g. a text size of 30 gives 40 pixels
        // (integer division).
        int smileySize = textSize + (textSize / 3);
        SpannableString builder = new SpannableString(text);
        Matcher matcher = pattern.matcher(text);
        // Alternation tries the texts in array order at each position, so a text that is a prefix
        // of a later one should come after it to match the longer one.
        while (matcher.find()) {
            // set span
            builder.setSpan(createImageSpan(smileyIds.get(matcher.group()), smileySize), matcher.start(), matcher.end(), ImageSpan.ALIGN_BASELINE);
        }
        return builder;
    }

}
