/*
 * Builds a six-digit code input from two stacked layers: a centred row of six display-only boxes,
 * and a transparent, cursorless EditText covering the whole view that takes keyboard input. Each
 * text change goes through afterTextChanged to showCode, which redraws the boxes. The listener
 * then hears either the complete or the incomplete code. The length filter keeps the text at six
 * characters or fewer, so showCode never indexes past the boxes.
 */
package com.ixredor.global.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixredor.global.R;

/**
 * 六位数字验证码输入框：六个格子显示数字，上面盖一个透明的输入框接收键盘输入
 */
public class VerificationCodeView extends FrameLayout implements TextWatcher {

    /**
     * Sets both the number of boxes and the EditText's maximum length, which must match.
     */
    private static final int CODE_LENGTH = 6;

    private final TextView[] boxes = new TextView[CODE_LENGTH];

    private final EditText editText;

    private OnVerificationCodeCompleteListener listener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = getResources().getDimensionPixelSize(R.dimen.verification_code_box);
        int margin = getResources().getDimensionPixelSize(R.dimen.verification_code_box_margin);
        LinearLayout boxRow = new LinearLayout(context);
        boxRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(22);
            box.setTextColor(ContextCompat.getColor(context, R.color.verification_code_text));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            boxRow.addView(box, lp);
            boxes[i] = box;
        }
        // The box row is added first, so the EditText added after it is drawn on top and receives
        // the taps.
        addView(boxRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setBackgroundColor(Color.TRANSPARENT);
        // Text and background are transparent, so typed digits appear only through the boxes.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setLongClickable(false);
        editText.addTextChangedListener(this);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starting with an empty code highlights the first box before any input.
        showCode("");
    }

    public void setOnVerificationCodeCompleteListener(OnVerificationCodeCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * 数字填进格子，下一个要填的格子用另一种颜色标出
     */
    private void showCode(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            // The box at index code.length() is the next to fill. With "123", box 3 is
            // highlighted; with six digits no index equals 6, so no box is highlighted.
            boxes[i].setBackgroundColor(ContextCompat.getColor(getContext(), i == code.length()
                    ? R.color.verification_code_box_current : R.color.verification_code_box));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String code = s.toString();
        showCode(code);
        // The boxes are redrawn even when no listener is set.
        if (listener == null) {
            return;
        }
        if (code.length() == CODE_LENGTH) {
            listener.verificationCodeComplete(code);
        } else {
            listener.verificationCodeIncomplete(code);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public interface OnVerificationCodeCompleteListener {

        /**
         * 还没输满六位
         */
        void verificationCodeIncomplete(String code);

        /**
         * 输满六位
         */
        void verificationCodeComplete(String code);
    }
}
