/*
 * Shows a view's text with every character replaced by '*', except the last single character
 * typed, which stays readable for 3000 ms. getTransformation() tags the text with a weak ViewRef
 * span and returns a MaskedText wrapper that masks on each read. onTextChanged() removes earlier
 * reveal spans and, when exactly one character was inserted, covers it with a DelayedReveal span
 * that a Handler removes after the delay; onFocusChanged() drops reveal spans when focus leaves.
 * MaskedText leaves a character readable only inside the sentinel span's range or inside a reveal
 * span whose owner is itself attached to the text.
 */
package com.raldara.ms.ui.util;

import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.GetChars;
import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.text.style.UpdateLayout;
import android.view.View;

import java.lang.ref.WeakReference;

public class PasswordTransformFactory implements TextWatcher, TransformationMethod {
    /**
     * Serves both as the span marking a revealed character and as the timer that ends the reveal;
     * as an UpdateLayout span, adding or removing it makes the text layout update.
     */
    private static class DelayedReveal extends Handler implements UpdateLayout, Runnable {
        private Spannable text;
        private PasswordTransformFactory owner;

        public DelayedReveal(Spannable sp, PasswordTransformFactory owner) {
            this.text = sp;
            this.owner = owner;
            // The no-argument Handler constructor binds it to the calling thread's Looper, so it
            // must be created on a thread that has one, and run() executes there once 3000 ms of
            // uptime have passed.
            postAtTime(this, SystemClock.uptimeMillis() + 3000);
        }

        @Override
        public void run() {
            // Removing the span ends the reveal; if a newer keystroke or a loss of focus already
            // removed it, this call changes nothing.
            this.text.removeSpan(this);
        }
    }

    private static class MaskedText implements GetChars, CharSequence {
        private CharSequence source;

        public MaskedText(CharSequence source) {
            this.source = source;
        }

        @Override
        public char charAt(int index) {
            if (this.source instanceof Spanned) {
                Spanned sp = (Spanned) this.source;
                // When the sentinel span is not attached, both ends are -1 and this range is
                // empty.
                int st = sp.getSpanStart(PasswordTransformFactory.sentinel);
                int en = sp.getSpanEnd(PasswordTransformFactory.sentinel);
                if (index >= st && index < en) {
                    return this.source.charAt(index);
                }
                PasswordTransformFactory.DelayedReveal[] spans = sp.getSpans(0, sp.length(), PasswordTransformFactory.DelayedReveal.class);

                for (int i = 0; i < spans.length; i++) {
                    // A reveal span counts only while its owner is attached to the same text as a
                    // span, which shows as a start of 0 or more.
                    if (sp.getSpanStart(spans[i].owner) >= 0) {
                        st = sp.getSpanStart(spans[i]);
                        en = sp.getSpanEnd(spans[i]);

                        if (index >= st && index < en) {
                            return this.source.charAt(index);
                        }
                    }

                }
            }

            // Reached for any non-Spanned source and for any index outside every visible range, so
            // plain strings come out fully masked.
            return PasswordTransformFactory.maskChar;
        }

        @Override
        public void getChars(int start, int end, char[] dest, int destoff) {
            int[] starts = null;
            int[] ends = null;

            // Copies the real characters first, then overwrites each hidden position with
            // maskChar.
            TextUtils.getChars(this.source, start, end, dest, destoff);
            int st = -1;
            int en = -1;
            int nb = 0;

            if (this.source instanceof Spanned) {
                Spanned sp = (Spanned) this.source;

                st = sp.getSpanStart(PasswordTransformFactory.sentinel);
                en = sp.getSpanEnd(PasswordTransformFactory.sentinel);

                PasswordTransformFactory.DelayedReveal[] spans = sp.getSpans(0, sp.length(), PasswordTransformFactory.DelayedReveal.class);

                nb = spans.length;
                starts = new int[nb];
                ends = new int[nb];

                for (int i = 0; i < nb; i++) {
                    // Entries whose owner is not attached keep the array defaults 0 and 0, an
                    // empty range that reveals nothing.
                    if (sp.getSpanStart(spans[i].owner) >= 0) {
                        starts[i] = sp.getSpanStart(spans[i]);
                        ends[i] = sp.getSpanEnd(spans[i]);
                    }
                }
            }

            // Example: source "abc" with a live reveal span over [2,3) and no sentinel gives st =
            // en = -1, so indexes 0 and 1 become '*' and index 2 keeps 'c', producing "**c".
            for (int i = start; i < end; i++) {
                if (i < st || i >= en) {
                    boolean visible = false;

                    for (int j = 0; j < nb; j++) {
                        if (i >= starts[j] && i < ends[j]) {
                            visible = true;
                            break;
                        }
                    }

                    if (!visible) {
                        dest[i - start + destoff] = PasswordTransformFactory.maskChar;
                    }

                }

            }

        }

        @Override
        public int length() {
            return this.source.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Builds the copy through getChars(), so substrings and toString() return masked text,
            // not the source.
            char[] buf = new char[end - start];

            getChars(start, end, buf, 0);
            return new String(buf);
        }

        @Override
        public String toString() {
            return subSequence(0, length()).toString();
        }
    }

    /**
     * Weak, so the span attached to the text does not keep the view alive; as a NoCopySpan it is
     * not carried into copies or slices of the text.
     */
    private static class ViewRef extends WeakReference implements NoCopySpan {
        public ViewRef(View v) {
            super(v);
        }
    }

    private static final Object sentinel = new NoCopySpan.Concrete();
    private static char maskChar = '*';

    private static PasswordTransformFactory instance = null;

    /**
     * Creates one shared instance on the first call and returns that same instance afterwards.
     */
    public static PasswordTransformFactory getInstance() {
        if (PasswordTransformFactory.instance != null) {
            return PasswordTransformFactory.instance;
        }
        PasswordTransformFactory.instance = new PasswordTransformFactory();

        return PasswordTransformFactory.instance;
    }

    private static void removeMaskSpans(Spannable s) {
        PasswordTransformFactory.DelayedReveal[] old = s.getSpans(0, s.length(), PasswordTransformFactory.DelayedReveal.class);
        for (int i = 0; i < old.length; i++) {
            s.removeSpan(old[i]);
        }
    }

    /**
     * 组件变化，忽略
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 组件变化，忽略
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        if (source instanceof Spannable) {
            Spannable sp = (Spannable) source;

            // Remove spans that are used for password span tracking
            PasswordTransformFactory.ViewRef[] vr = sp.getSpans(0, sp.length(), PasswordTransformFactory.ViewRef.class);
            for (int i = 0; i < vr.length; i++) {
                sp.removeSpan(vr[i]);
            }

            // Clearing old reveal spans as well means a freshly set text starts fully masked.
            PasswordTransformFactory.removeMaskSpans(sp);

            // 记录所属视图
            sp.setSpan(new PasswordTransformFactory.ViewRef(view), 0, 0, Spannable.SPAN_POINT_POINT);
        }

        return new PasswordTransformFactory.MaskedText(source);
    }

    @Override
    public void onFocusChanged(View view, final CharSequence sourceText, final boolean focused, final int direction, final Rect previouslyFocusedRect) {
        // Losing focus removes every reveal span at once, so the last typed character is masked
        // without waiting for its timer; gaining focus changes nothing.
        if (!focused && sourceText instanceof Spannable) {
            Spannable sp = (Spannable) sourceText;
            PasswordTransformFactory.removeMaskSpans(sp);
        }
    }

    @Override
    public void onTextChanged(CharSequence sourceText, int start, int before, int count) {
        if (sourceText instanceof Spannable) {
            Spannable sp = (Spannable) sourceText;

            PasswordTransformFactory.ViewRef[] vr = sp.getSpans(0, sourceText.length(), PasswordTransformFactory.ViewRef.class);
            if (vr.length == 0) {
                // quick exit if something is not correct
                return;
            }

            View v = null;
            // Takes the first ViewRef whose view is still alive; if every referenced view has been
            // collected, no reveal is started.
            for (int i = 0; v == null && i < vr.length; i++) {
                v = (View) vr[i].get();
            }

            // count is the number of inserted characters, so a deletion (count 0) returns here and
            // leaves an existing reveal in place.
            if (v == null || count <= 0) {
                return;
            }

            // Any insertion clears earlier reveals. Example: typing one character at index 4 gives
            // start 4 and count 1, so [4,5) is revealed; pasting three characters gives count 3,
            // so nothing stays readable.
            PasswordTransformFactory.removeMaskSpans(sp);

            if (count == 1) {
                sp.setSpan(new PasswordTransformFactory.DelayedReveal(sp, this), start, start + count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

    }
}
