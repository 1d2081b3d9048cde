/*
 * Masks password text with MASK_CHAR instead of the platform's default character.
 * getTransformation returns a PasswordCharSequence that wraps the source and computes the mask on
 * every read. Each character reads as MASK_CHAR unless it lies inside the ACTIVE span, or inside a
 * Visible span whose transformer is itself a span on the same text. A Visible span removes itself
 * from its text 1500 ms after it is created, after which its characters read masked again.
 * getTransformation also replaces any earlier ViewReference with one for the current view.
 */
package com.weldator.book.utils;

import android.os.Handler;
import android.os.SystemClock;
import android.text.GetChars;
import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UpdateLayout;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 自定义密码输入转换器
 */

public class CustomPasswordTranMethod extends PasswordTransformationMethod {
    /**
     * Not final, so a change applies to every wrapper at its next charAt or getChars call,
     * including wrappers created earlier.
     */
    public static char MASK_CHAR = '*';//用于遮挡密码的字符
    /**
     * A marker span; characters inside its range read as their real values.
     */
    public static final Object ACTIVE = new NoCopySpan.Concrete();
    public static CustomPasswordTranMethod sInstance;


    /**
     * Builds the instance on the first call and returns that same object afterwards.
     */
    public static PasswordTransformationMethod getInstance() {
        if (sInstance != null)
            return sInstance;

        sInstance = new CustomPasswordTranMethod();
        return sInstance;
    }


    public CharSequence getTransformation(CharSequence source, View view) {
        if (source instanceof Spannable) {
            Spannable sp = (Spannable) source;

        /*
         * Remove any references to other views that may still be
         * attached.  This will happen when you flip the keyboard
         * open and closed quickly, leaving references from the old
         * view to the new view.
         */


            ViewReference[] vr = sp.getSpans(0, sp.length(), ViewReference.class);

            for (int i = 0; i < vr.length; i++) {
                sp.removeSpan(vr[i]);
            }

            removeVisibleSpans(sp);

            // A zero-length span at position 0 holds only a weak reference to the view; as a
            // NoCopySpan it is not carried into copies of the text.
            sp.setSpan(new ViewReference(view), 0, 0, Spannable.SPAN_POINT_POINT);
        }

        // The source is wrapped, not copied, so later edits and span changes show up at the next
        // read.
        return new PasswordCharSequence(source);
    }


    public static void removeVisibleSpans(Spannable sp) {
        Visible[] old = sp.getSpans(0, sp.length(), Visible.class);

        for (int i = 0; i < old.length; i++) {
            sp.removeSpan(old[i]);
        }
    }

    public static class PasswordCharSequence
            implements CharSequence, GetChars {
        public PasswordCharSequence(CharSequence source) {
            mSource = source;
        }

        public int length() {
            return mSource.length();
        }

        /**
         * Example: for source "abc" with ACTIVE over [2,3), charAt(2) gives 'c' and charAt(0)
         * gives MASK_CHAR. With no ACTIVE span, both getSpanStart and getSpanEnd give -1, which
         * makes the range empty.
         */
        public char charAt(int i) {
            if (mSource instanceof Spanned) {
                Spanned sp = (Spanned) mSource;

                int st = sp.getSpanStart(ACTIVE);
                int en = sp.getSpanEnd(ACTIVE);

                if (i >= st && i < en) {
                    return mSource.charAt(i);
                }

                Visible[] visible = sp.getSpans(0, sp.length(), Visible.class);

                for (int j = 0; j < visible.length; j++) {
                    // A Visible span counts only while its transformer object is attached as a
                    // span to the same text.
                    if (sp.getSpanStart(visible[j].mTransformer) >= 0) {
                        st = sp.getSpanStart(visible[j]);
                        en = sp.getSpanEnd(visible[j]);

                        if (i >= st && i < en) {
                            return mSource.charAt(i);
                        }
                    }
                }
            }

            return MASK_CHAR;
        }

        /**
         * Building the result through getChars means the returned String already holds the mask
         * characters, not the real text.
         */
        public CharSequence subSequence(int start, int end) {
            char[] buf = new char[end - start];

            getChars(start, end, buf, 0);
            return new String(buf);
        }

        public String toString() {
            return subSequence(0, length()).toString();
        }

        /**
         * Copies the real characters into dest first, then overwrites each one outside the ACTIVE
         * range and every counted Visible range with MASK_CHAR. A Visible span whose transformer
         * is not attached keeps starts and ends at 0, an empty range.
         */
        public void getChars(int start, int end, char[] dest, int off) {
            TextUtils.getChars(mSource, start, end, dest, off);

            int st = -1;
            int en = -1;
            int[] starts = null;
            int[] ends = null;

            if (mSource instanceof Spanned) {
                Spanned sp = (Spanned) mSource;

                st = sp.getSpanStart(ACTIVE);
                en = sp.getSpanEnd(ACTIVE);

                Visible[] visible = sp.getSpans(0, sp.length(), Visible.class);

                starts = new int[visible.length];
                ends = new int[visible.length];

                for (int i = 0; i < visible.length; i++) {
                    if (sp.getSpanStart(visible[i].mTransformer) >= 0) {
                        starts[i] = sp.getSpanStart(visible[i]);
                        ends[i] = sp.getSpanEnd(visible[i]);
                    }
                }
            }

            for (int i = start; i < end; i++) {
                if (!(i >= st && i < en)) {

                    boolean visible = false;

                    if (starts != null) {
                        for (int j = 0; j < starts.length; j++) {
                            int s = starts[j];
                            int e = ends[j];

                            if (i >= s && i < e) {
                                visible = true;
                                break;
                            }
                        }
                    }

                    if (!visible) {

                        // Source index i maps to dest index i - start + off; for example start 2,
                        // off 0 writes index 2 into dest[0].
                        dest[i - start + off] = MASK_CHAR;
                    }
                }
            }
        }

        public CharSequence mSource;
    }


    public static class Visible extends Handler
            implements UpdateLayout, Runnable {
        public Visible(Spannable sp, PasswordTransformationMethod ptm) {
            mText = sp;
            mTransformer = ptm;

            // The no-argument Handler binds to the creating thread's Looper, so run() executes on
            // that thread 1500 ms later by the uptime clock.
            postAtTime(this, SystemClock.uptimeMillis() + 1500);
        }

        public void run() {
            // Once this span is removed, its range no longer counts as visible, and the next read
            // masks those characters.
            mText.removeSpan(this);
        }

        public Spannable mText;
        public PasswordTransformationMethod mTransformer;
    }

    /**
     * Holding the view weakly keeps a span left on the text from keeping the view alive.
     */
    public static class ViewReference
            extends WeakReference<View>
            implements NoCopySpan {
        public ViewReference(View v) {
            super(v);
        }
    }
}
