package app.emoji;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji2.text.EmojiCompat;

import androidx.core.util.Preconditions;

/**
 * Helper that adds emoji support to the input filters and the transformation method of a
 * {@link TextView}.
 */
public final class EmojiTextHelper {
    /**
     * Chosen once in the constructor, and never replaced afterwards.
     */
    private final HelperBase delegate;

    /**
     * @param textView the textView instance, cannot be {@code null}
     */
    public EmojiTextHelper(@NonNull final TextView textView, final boolean expectInitializedEmojiCompat) {
        Preconditions.checkNotNull(textView, "textView cannot be null");
        // false selects SkippingHelper, which gates every call on EmojiCompat being configured.
        // true selects EnabledHelper, which acts without that check.
        if(!expectInitializedEmojiCompat) {
            delegate = new SkippingHelper(textView);
        } else {
            delegate = new EnabledHelper(textView);
        }
    }

    /**
     * Re-applies the emoji transformation method to the TextView when {@code allCaps} is
     * {@code true}.
     *
     * @see TextView#setTransformationMethod(TransformationMethod)
     */
    public void setAllCaps(final boolean allCaps) {
        delegate.setAllCaps(allCaps);
    }

    /**
     * Wraps {@link InputFilter}s and returns an array that supports emoji. Returned value should be
     * used with {@link TextView#setFilters(InputFilter[])}
     *
     * @param filters currently applied filters on TextView
     * @return wrapped filters array that supports emoji processing
     */
    public InputFilter[] filterInputs(final InputFilter[] filters) {
        return delegate.filterInputs(filters);
    }

    /**
     * Returns {@code true} if this helper will process emoji when {@link
     * TextView#setTransformationMethod(TransformationMethod)} is called. If {@code false} emoji will
     * be disabled and {@code TransformationMethod} given as parameter will not be wrapped. Use
     * {@link #setEnabled(boolean)} to enable or disable this helper.
     *
     * @return true if this helper is enabled, false otherwise. This helper is enabled by default.
     * @see #setEnabled(boolean)
     * @see #wrapTransformation(TransformationMethod)
     */
    public boolean isEnabled() {
        return delegate.isEnabled();
    }

    /**
     * Controls whether {@link EmojiTransformationMethod} will be wrapped or not when {@link
     * #wrapTransformation(TransformationMethod)} is called. Does not require to call {@link
     * #setAllCaps(boolean)}.
     *
     * @param enabled set {@code false} to disable transforming emojis.
     */
    public void setEnabled(final boolean enabled) {
        delegate.setEnabled(enabled);
    }

    /**
     * Wraps the provided {@link TransformationMethod} with {@link EmojiTransformationMethod}.
     *
     * This method does not apply to {@link PasswordTransformationMethod}.
     *
     * If helper is disabled with {@link #setEnabled(boolean)}, wrapping will not be done and an
     * already wrapped transformationMethod will be unwrapped.
     *
     * @return wrapped or unwrapped transformationMethod instance.
     */
    @NonNull
    public TransformationMethod wrapTransformation(
            @Nullable final TransformationMethod transformationMethod) {
        return delegate.wrapTransformation(transformationMethod);
    }

    /**
     * Delegates to an inner EnabledHelper only while EmojiCompat is configured. Until then,
     * filters and transformation methods pass through unchanged.
     */
    private static class SkippingHelper extends HelperBase {
        private final EnabledHelper helper;

        SkippingHelper(final TextView textView) {
            super();
            helper = new EnabledHelper(textView);
        }

        /**
         * Checked on every call, so behaviour follows EmojiCompat's configuration at the time of
         * the call.
         */
        private boolean isEmojiUnavailable() {
            return !EmojiCompat.isConfigured();
        }

        @Override
        void setAllCaps(final boolean allCaps) {
            if (isEmojiUnavailable()) {
                return;
            }
            helper.setAllCaps(allCaps);
        }

        @Override
        InputFilter[] filterInputs(final InputFilter[] filters) {
            if (isEmojiUnavailable()) {
                return filters;
            }
            return helper.filterInputs(filters);
        }

        @Override
        public boolean isEnabled() {
            return helper.isEnabled();
        }

        @Override
        void setEnabled(final boolean enabled) {
            // Before configuration only the flag is stored and the TextView is left untouched.
            // isEnabled still reports the stored value.
            if (isEmojiUnavailable()) {
                helper.setEnabledFlag(enabled);
            } else {
                helper.setEnabled(enabled);
            }
        }

        @Override
        TransformationMethod wrapTransformation(final TransformationMethod transformationMethod) {
            if (isEmojiUnavailable()) {
                return transformationMethod;
            }
            return helper.wrapTransformation(transformationMethod);
        }
    }

    /**
     * Owns one EmojiInputFilter for its TextView. The enabled flag starts as true.
     */
    private static class EnabledHelper extends HelperBase {
        private final TextView textView;
        private final EmojiInputFilter filter;
        private boolean enabled;

        EnabledHelper(final TextView textView) {
            super();
            this.textView = textView;
            enabled = true;
            filter = new EmojiInputFilter(textView);
        }

        /**
         * The match is by identity, so adding twice returns the same array. Otherwise the filter
         * is appended last, e.g. [a, b] -> [a, b, filter].
         */
        private InputFilter[] addEmojiFilter(final InputFilter[] filters) {
            final int length = filters.length;
            for (int i = 0; i < length; i++) {
                if (filters[i] == filter) {
                    return filters;
                }
            }
            final InputFilter[] newArray = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newArray, 0, length);
            newArray[length] = filter;
            return newArray;
        }

        /**
         * Writes back the result of filterInputs, so enabling adds this filter and disabling
         * strips every emoji filter.
         */
        private void updateFilters() {
            final InputFilter[] inputFilters = textView.getFilters();
            final InputFilter[] modifiedFilters = filterInputs(inputFilters);
            textView.setFilters(modifiedFilters);
        }

        private TransformationMethod wrapIfNeeded(
                final TransformationMethod transformationMethod) {
            // An already wrapped method is not wrapped again. Password transformations are
            // returned as they are.
            if (transformationMethod instanceof EmojiTransformationMethod) {
                return transformationMethod;
            } else if (transformationMethod instanceof PasswordTransformationMethod) {
                return transformationMethod;
            }
            return new EmojiTransformationMethod(transformationMethod);
        }

        /**
         * Matches by type, not identity, so any EmojiInputFilter is collected. Entries are keyed
         * by their array index.
         */
        private SparseArray collectEmojiFilters(final InputFilter[] inputFilters) {
            final SparseArray indicesToRemove = new SparseArray(1);
            for (int i = 0; i < inputFilters.length; i++) {
                if (inputFilters[i] instanceof EmojiInputFilter) {
                    indicesToRemove.put(i, inputFilters[i]);
                }
            }
            return indicesToRemove;
        }

        /**
         * For example, [a, E, b] -> [a, b]. With no match, the same array is returned.
         */
        private InputFilter[] removeEmojiFilters(final InputFilter[] filters) {
            final SparseArray indicesToRemove = collectEmojiFilters(filters);
            if (indicesToRemove.size() == 0) {
                return filters;
            }
            final int length = filters.length;
            final InputFilter[] newArray = new InputFilter[filters.length - indicesToRemove.size()];
            int newArrayIdx = 0;
            for (int i = 0; i < length; i++) {
                if (indicesToRemove.indexOfKey(i) >= 0) {
                    continue;
                }
                newArray[newArrayIdx++] = filters[i];
            }
            return newArray;
        }

        private TransformationMethod unwrapTransformation(
                final TransformationMethod transformationMethod) {
            // Unwraps one level only.
            if (transformationMethod instanceof EmojiTransformationMethod) {
                return ((EmojiTransformationMethod) transformationMethod).getOriginalTransformationMethod();
            } else {
                return transformationMethod;
            }
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        InputFilter[] filterInputs(final InputFilter[] filters) {
            if (!enabled) {
                return removeEmojiFilters(filters);
            }
            return addEmojiFilter(filters);
        }

        @Override
        void setAllCaps(final boolean allCaps) {
            // Does nothing unless allCaps is true.
            if (allCaps) {
                applyTransformation();
            }
        }

        @Override
        void setEnabled(final boolean enabled) {
            // The flag is set first, so applyTransformation and updateFilters read the new state.
            this.enabled = enabled;
            applyTransformation();
            updateFilters();
        }

        @Override
        TransformationMethod wrapTransformation(
                @Nullable final TransformationMethod transformationMethod) {
            if (enabled) {
                return wrapIfNeeded(transformationMethod);
            } else {
                return unwrapTransformation(transformationMethod);
            }
        }

        void setEnabledFlag(final boolean enabled) {
            // Stores the flag only, without touching the TextView's filters or transformation method.
            this.enabled = enabled;
        }

        /**
         * Wraps or unwraps the TextView's current transformation method, depending on enabled.
         */
        void applyTransformation() {
            final TransformationMethod transformationMethod =
                    wrapTransformation(textView.getTransformationMethod());

            textView.setTransformationMethod(transformationMethod);
        }
    }

    /**
     * Helper functionality of EmojiTextHelper
     */
    abstract static class HelperBase {

        /**
         * Re-applies the transformation method when {@code allCaps} is {@code true}.
         */
        abstract void setAllCaps(final boolean allCaps);

        /**
         * Wraps {@link InputFilter}s and returns an array that supports emoji. Returned value should
         * be used with {@link TextView#setFilters(InputFilter[])}
         *
         * @param filters currently applied filters on TextView
         * @return wrapped filters array that supports emoji processing
         */
        abstract InputFilter[] filterInputs(final InputFilter[] filters);

        /**
         * Returns the enabled state of the helper.
         */
        public abstract boolean isEnabled();

        /**
         * Wraps the provided {@link TransformationMethod} with {@link EmojiTransformationMethod} if
         * the helper is enabled.
         */
        @NonNull
        abstract TransformationMethod wrapTransformation(
                @Nullable TransformationMethod transformationMethod);

        /**
         * Switches the enabled/disabled state of the helper.
         */
        abstract void setEnabled(final boolean enabled);
    }
}
