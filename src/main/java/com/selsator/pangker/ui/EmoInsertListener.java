/*
 * Inserts the chosen emoticon into an EditText at the cursor, as its text with an image span drawn
 * over it, then puts the cursor after it. Before inserting, it checks the GBK byte length against
 * the limit and does nothing when too little room is left.
 */
package com.selsator.pangker.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.EditText;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.util.CommonUtil;

import java.io.UnsupportedEncodingException;

final class EmoInsertListener implements OnEmoSelectListener {
	private final int maxLength;
	private final EditText editText;
	final EmoView emoView;

    EmoInsertListener(EmoView emoview, int max, EditText text) {
    	this.emoView = emoview;
        maxLength = max;
        editText = text;
    }
    @Override
    public final void onEmoSelect(int index) {
        // With no positive limit, or no field, the room check is skipped.
        if (maxLength > 0 && editText != null) {
            String s = editText.getText().toString();
            try {
                // More than 4 units must be left. A limit of 140 with 136 used leaves 4, so
                // nothing is inserted; an encoding failure is reported and also stops the insert.
                if (maxLength - CommonUtil.getGbkLength(s) <= 4)
                    return;
            } catch (UnsupportedEncodingException ex) {
            	CrashHandler.getInstance().reportException(ex, getClass());
                return;
            }
        }
        // emoTexts and emoResIds are read at the same index, so their entries must line up.
        String str = emoView.emoTexts[index];
        if (editText != null && !TextUtils.isEmpty(str)) {
            int textSize =  (int) editText.getTextSize();
            // The image is a third larger than the text, in integer pixels: a size of 30 gives 30
            // + 10 = 40.
            int prictureSize = textSize + textSize/3;
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(emoView.imageSpanFactory.createImageSpan(EmoView.emoResIds[index], prictureSize),
                    0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int selection = editText.getSelectionStart();
            editText.getText().insert(selection, spannableString);
            Editable localEditable = editText.getText();
            if ((localEditable instanceof Spannable)){
                // Moves the cursor past the inserted text; inserting a 4-character code at 10 puts
                // it at 14.
                Selection.setSelection((Spannable)localEditable, selection + str.length());
            }
        }
    }
}
