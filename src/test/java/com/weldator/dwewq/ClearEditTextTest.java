package com.weldator.dwewq;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.weldator.book.TestServer;
import com.weldator.dwewq.widget.ClearEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The search box hands the keyboard's committed text to its listener (the search screen writes
 * it converted): the keyboard's composing text must not stay behind, nor the text be written
 * twice.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearEditTextTest {
    @Test
    public void committedTextIsWrittenOnlyByTheListener() {
        TestServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClearEditText edit = new ClearEditText(activity, null);
        edit.setText("书");
        edit.setOnCommitTextListener(new ClearEditText.OnCommitTextListener() {
            @Override
            public boolean onCommitText(CharSequence text, int newCursorPosition) {
                edit.setText(edit.getText() + "<" + text + ">");
                return false;
            }

            @Override
            public boolean onDeleteClick() {
                return false;
            }
        });
        InputConnection ic = edit.onCreateInputConnection(new EditorInfo());
        ic.setComposingText("ni", 1);
        ic.commitText("你", 1);
        assertEquals("书<你>", edit.getText().toString());
    }
}
