package app.emoji;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * {@link TextWatcher} that processes emoji in an {@link EditText} with {@link EmojiCompat}.
 *
 * <p>While EmojiCompat is still loading, an init callback is registered which processes the
 * text of the {@link EditText} once loading has succeeded.
 */
final class EmojiTextWatcher implements TextWatcher {

    /**
     * Held strongly here. The init callback holds it only weakly.
     */
    private final android.widget.EditText editText;
    private final boolean skipEmojiCheck;
    private EmojiCompat.InitCallback emojiCallback;
    private boolean enabled;
    /**
     * Defaults to no limit.
     */
    private int maxEmojiCount = Integer.MAX_VALUE;
    private int emojiReplaceStrategy = 0;

    EmojiTextWatcher(@NonNull EditText editText, boolean skipEmojiCheck) {
        this.editText = editText;
        this.skipEmojiCheck = skipEmojiCheck;
        this.enabled = true;
    }

    /**
     * Returns the init callback, creating it on first use.
     */
    private EmojiCompat.InitCallback getCallback() {
        // Created lazily and reused, so setEnabled can unregister the same instance it registered.
        if (emojiCallback == null) {
            emojiCallback = new WeakEditTextCallback(editText);
        }

        return emojiCallback;
    }

    /**
     * Processes the editable text of the given {@link EditText} with {@link EmojiCompat} when the
     * state is {@link EmojiCompat#LOAD_STATE_SUCCEEDED} and the view is attached to a window.
     */
    static void processEditText(@Nullable EditText editText, int loadState) {

        // Nothing happens unless loading succeeded and the view exists and is attached.
        if (loadState != EmojiCompat.LOAD_STATE_SUCCEEDED
                || editText == null || !editText.isAttachedToWindow()) {
            return;
        }

        final Editable edit = editText.getEditableText();
        // Captured before processing, so updateSelection can restore the cursor afterwards.
        final int selectionStart = Selection.getSelectionStart(edit);
        final int selectionEnd = Selection.getSelectionEnd(edit);

        EmojiCompat.get().process(edit);

        // Selection (cursor) control
        EmojiInputFilter.updateSelection(edit, selectionStart, selectionEnd);
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
            final int count,
            final int after) {
    }

    /**
     * Processing is skipped when this watcher is disabled, or when {@link EmojiCompat} is not
     * configured and {@link EmojiTextWatcher#skipEmojiCheck} is {@code false}.
     */
    private boolean shouldSkipProcessing() {
        return !enabled ||
                (!skipEmojiCheck && !EmojiCompat.isConfigured());
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start,
            final int before,
            final int count) {
        // Skips edit-mode previews, deletions (before > count) and text that cannot hold spans.
        if (editText.isInEditMode() || shouldSkipProcessing() ||
                before > count || !(s instanceof Spannable)) {
            return;
        }

        final int loadState = EmojiCompat.get().getLoadState();
        switch (loadState) {
            // In both the default and loading states, the callback is registered and the whole
            // text is processed later in onInitialized.
            case EmojiCompat.LOAD_STATE_DEFAULT:
                EmojiCompat.get().registerInitCallback(getCallback());
                break;

            case EmojiCompat.LOAD_STATE_LOADING:
                EmojiCompat.get().registerInitCallback(getCallback());
                break;

            // Only the inserted range is processed, e.g. 2 characters typed at 5 give 5..7. A
            // failed load state matches no case and is ignored.
            case EmojiCompat.LOAD_STATE_SUCCEEDED:
                final Spannable spannable = (Spannable) s;
                final int end = start + count;
                EmojiCompat.get().process(spannable, start, end,
                        maxEmojiCount, emojiReplaceStrategy);
                break;
        }
    }

    @Override
    public void afterTextChanged(final Editable editable) {
    }

    /**
     * This call if made, enables or disables emoji processing in {@link EditText}.
     *
     * @param enabled when {@code false}, EmojiTextWatcher will not process text in EditText for
     * emojis
     */
    public void setEnabled(final boolean enabled) {
        // A call with an unchanged value does nothing. The pending init callback is unregistered
        // on every change, and the next onTextChanged registers it again if needed.
        if (this.enabled != enabled) {
            if (emojiCallback != null) {
                final EmojiCompat emojiCompat = EmojiCompat.get();
                emojiCompat.unregisterInitCallback(emojiCallback);
            }

            this.enabled = enabled;

            if (enabled) {
                // On re-enable, the whole text is processed immediately if EmojiCompat has already
                // loaded.
                processEditText(this.editText, EmojiCompat.get().getLoadState());
            }
        }
    }

    /**
     * Init callback that holds the {@link EditText} in a {@link WeakReference} and processes its
     * text once {@link EmojiCompat} is initialized.
     *
     * @see EmojiCompat.InitCallback
     * @see WeakReference
     */
    private static class WeakEditTextCallback extends EmojiCompat.InitCallback {
        /**
         * The reference is weak, so a pending callback does not keep the EditText alive. Once it
         * is collected, processEditText receives null and returns.
         */
        private final Reference<EditText> editTextRef;

        WeakEditTextCallback(EditText editText) {
            this.editTextRef = new WeakReference<EditText>(editText);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            // The success state is passed directly, because this runs only after initialization
            // succeeded.
            processEditText(this.editTextRef.get(), EmojiCompat.LOAD_STATE_SUCCEEDED);
        }
    }
}
