/*
 * An EditText that shows a clear icon in its end compound-drawable slot only while it is focused
 * and holds text. The icon is refreshed on every focus change and text change. A tap released over
 * the icon's area clears the text unless the listener claims the tap. When a listener is set, text
 * the keyboard commits goes through a wrapped InputConnection to the listener instead of being
 * inserted directly.
 */
package com.weldator.dwewq.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.weldator.dwewq.R;

/**
 * An EditText with a clear button (ic_delete_input) at its end, shown while it has focus and
 * text. An OnCommitTextListener takes over the text that the keyboard commits.
 */
public class ClearEditText extends AppCompatEditText {
    /**
     * Loaded once and given its intrinsic bounds, which setCompoundDrawablesRelative needs in
     * order to draw it.
     */
    private final Drawable clearDrawable;
    private OnCommitTextListener onCommitTextListener;

    public interface OnCommitTextListener {
        /**
         * The keyboard commits text; the listener writes it into the field itself (the field
         * drops the keyboard's composing text first). The result goes back to the keyboard.
         */
        boolean onCommitText(CharSequence text, int newCursorPosition);

        /**
         * The clear button was tapped; return true to keep the text.
         */
        boolean onDeleteClick();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_delete_input);
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setOnFocusChangeListener((v, hasFocus) -> updateClearIcon());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateClearIcon();
    }

    public void setOnCommitTextListener(OnCommitTextListener listener) {
        this.onCommitTextListener = listener;
    }

    private void updateClearIcon() {
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        // Keeps the start, top and bottom drawables as they are and swaps only the end slot, index
        // 2.
        Drawable[] d = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(d[0], d[1], show ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP counts, only while the icon is showing, and only when x lies inside the
        // icon's width within the right padding; e.g. width 600, padding 30 and icon 48 give x of
        // at least 522.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
            if (onCommitTextListener == null || !onCommitTextListener.onDeleteClick()) {
                setText("");
            }
            // The up event is consumed whether or not the text was cleared, so it does not reach
            // the EditText's own touch handling.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        // When super gives no connection, no wrapper is made and null is passed on.
        if (ic == null) {
            return null;
        }
        return new InputConnectionWrapper(ic, true) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                if (onCommitTextListener == null) {
                    return super.commitText(text, newCursorPosition);
                }
                // Empties and ends any composing span first, so the listener writes into text that
                // holds no leftover composing characters.
                super.setComposingText("", 1);
                super.finishComposingText();
                return onCommitTextListener.onCommitText(text, newCursorPosition);
            }
        };
    }
}
