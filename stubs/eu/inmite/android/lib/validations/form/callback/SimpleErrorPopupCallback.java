// Stand-in for android-validation-komensky: shows validation errors on the fields with TextView.setError.
package eu.inmite.android.lib.validations.form.callback;

import android.content.Context;
import android.widget.TextView;

/**
 * Receives the outcome of a FormValidator run. A failed field gets its message through
 * setError; the first failed field of a full validation also takes the focus. A field that
 * passes has its error cleared.
 */
public class SimpleErrorPopupCallback {

    private static final String DEFAULT_MESSAGE = "Invalid value";

    private final Context mContext;

    public SimpleErrorPopupCallback(Context context) {
        mContext = context;
    }

    /** Resolves messageId to text; 0 (or an unknown id) gives a generic message. */
    public String getMessage(int messageId) {
        if (messageId != 0 && mContext != null) {
            try {
                return mContext.getString(messageId);
            } catch (RuntimeException e) {
                // falls through to the generic message
            }
        }
        return DEFAULT_MESSAGE;
    }

    public void onFieldFailed(TextView field, String message, boolean focus) {
        field.setError(message);
        if (focus) {
            field.requestFocus();
        }
    }

    public void onFieldPassed(TextView field) {
        if (field.getError() != null) {
            field.setError(null);
        }
    }
}
