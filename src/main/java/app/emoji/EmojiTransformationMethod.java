/*
 * Wraps an optional TransformationMethod so that the text a TextView shows is first transformed by
 * it and then passed through EmojiCompat. Focus changes go only to the wrapped method, and the
 * wrapped method can be read back for unwrapping.
 */
package app.emoji;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.emoji2.text.EmojiCompat;

/**
 * {@link TransformationMethod} that runs the wrapped method first and then processes the result
 * with {@link EmojiCompat} once it has loaded.
 */
class EmojiTransformationMethod implements TransformationMethod {
    @Nullable
    private final TransformationMethod transformationMethod;

    EmojiTransformationMethod(@Nullable final TransformationMethod transformationMethod) {
        this.transformationMethod = transformationMethod;
    }

    @Override
    public CharSequence getTransformation(@Nullable CharSequence source, final View view) {
        // Layout previews get the source unchanged, and EmojiCompat is never touched.
        if (view.isInEditMode()) {
            return source;
        }
        // The wrapped method runs first, so EmojiCompat processes its output rather than the raw
        // text.
        if (transformationMethod != null) {
            source = transformationMethod.getTransformation(source, view);
        }
        // A null result, or an EmojiCompat that has not finished loading, gives back the
        // transformed text without emoji processing.
        if (source != null && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return EmojiCompat.get().process(source);
        }
        return source;
    }

    @Override
    public void onFocusChanged(final View view, final CharSequence sourceText,
            final boolean focused, final int direction, final Rect previouslyFocusedRect) {
        if (transformationMethod != null) {
            transformationMethod.onFocusChanged(view, sourceText, focused, direction,
                    previouslyFocusedRect);
        }
    }

    /**
     * The method this one wraps, or null.
     */
    public TransformationMethod getOriginalTransformationMethod() {
        return transformationMethod;
    }
}
