package app.emoji;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * {@link InputFilter} that processes the text typed or set into a {@link TextView} with
 * {@link EmojiCompat}. While EmojiCompat is loading, the text passes through and is processed
 * once loading has succeeded.
 */
final class EmojiInputFilter implements InputFilter {
    private final TextView textView;
    private EmojiCompat.InitCallback initCallback;

    EmojiInputFilter(@NonNull final TextView textView) {
        this.textView = textView;
    }

    @Override
    public CharSequence filter(final CharSequence source, final int sourceStart,
            final int sourceEnd, final Spanned dest, final int destStart, final int destEnd) {
        if (textView.isInEditMode()) {
            return source;
        }

        switch (EmojiCompat.get().getLoadState()) {
            case EmojiCompat.LOAD_STATE_SUCCEEDED:
                // Text the TextView already holds, set again whole, is not processed twice.
                if (destEnd == 0 && destStart == 0 && dest.length() == 0
                        && source == textView.getText()) {
                    return source;
                }
                if (source != null) {
                    final CharSequence text = sourceStart == 0 && sourceEnd == source.length()
                            ? source : source.subSequence(sourceStart, sourceEnd);
                    return EmojiCompat.get().process(text, 0, text.length());
                }
                return source;
            case EmojiCompat.LOAD_STATE_LOADING:
            case EmojiCompat.LOAD_STATE_DEFAULT:
                if (initCallback == null) {
                    initCallback = new InitCallbackImpl(textView, this);
                }
                EmojiCompat.get().registerInitCallback(initCallback);
                return source;
            default:
                return source;
        }
    }

    /**
     * Restores a selection after processing: both ends when both are known, otherwise the one that
     * is.
     */
    static void updateSelection(Spannable spannable, final int start, final int end) {
        if (start >= 0 && end >= 0) {
            Selection.setSelection(spannable, start, end);
        } else if (start >= 0) {
            Selection.setSelection(spannable, start);
        } else if (end >= 0) {
            Selection.setSelection(spannable, end);
        }
    }

    /**
     * Processes the whole text once EmojiCompat has loaded, if this filter is still set on the
     * TextView and the view is attached. Both are held weakly.
     */
    private static class InitCallbackImpl extends EmojiCompat.InitCallback {
        private final Reference<TextView> viewRef;
        private final Reference<InputFilter> filterRef;

        InitCallbackImpl(TextView textView, InputFilter filter) {
            this.viewRef = new WeakReference<TextView>(textView);
            this.filterRef = new WeakReference<InputFilter>(filter);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            final TextView textView = viewRef.get();
            final InputFilter filter = filterRef.get();
            if (textView == null || filter == null || !textView.isAttachedToWindow()) {
                return;
            }
            boolean registered = false;
            for (InputFilter current : textView.getFilters()) {
                registered |= current == filter;
            }
            if (!registered) {
                return;
            }
            final CharSequence result = EmojiCompat.get().process(textView.getText());
            final int selectionStart = Selection.getSelectionStart(result);
            final int selectionEnd = Selection.getSelectionEnd(result);
            textView.setText(result);
            if (result instanceof Spannable) {
                updateSelection((Spannable) result, selectionStart, selectionEnd);
            }
        }
    }
}
