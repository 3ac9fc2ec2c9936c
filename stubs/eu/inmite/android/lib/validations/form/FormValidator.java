// Stand-in for android-validation-komensky: checks the @NotEmpty, @MinLength and @RegExp TextView fields of an object.
package eu.inmite.android.lib.validations.form;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

import eu.inmite.android.lib.validations.form.annotations.MinLength;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.annotations.RegExp;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

/**
 * Reads the validation annotations on the fields of a target (an Activity or Fragment, its
 * superclasses included, static fields too) and checks the text of each annotated TextView
 * field that is set. The annotations of one field are checked in the order they are written;
 * the first that fails gives the field's message.
 */
public final class FormValidator {

    private static final Map<Object, List<LiveWatcher>> sLiveWatchers = new WeakHashMap<>();

    private FormValidator() {
    }

    /**
     * Checks every annotated field. Failed fields get their error through the callback, and the
     * first of them takes the focus; passed fields have their error cleared.
     *
     * @return true when every annotated field passes.
     */
    public static boolean validate(Object target, SimpleErrorPopupCallback callback) {
        boolean valid = true;
        for (Field field : annotatedFields(target)) {
            TextView view = readView(target, field);
            if (view == null) {
                continue;
            }
            int failedMessageId = check(field, view);
            if (failedMessageId < 0) {
                callback.onFieldPassed(view);
            } else {
                callback.onFieldFailed(view, callback.getMessage(failedMessageId), valid);
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Re-checks each annotated field of the target whenever its text changes, until
     * stopLiveValidation(target). The fields must already be set.
     */
    public static void startLiveValidation(Object target, View formRoot,
                                           SimpleErrorPopupCallback callback) {
        stopLiveValidation(target);
        List<LiveWatcher> watchers = new ArrayList<>();
        for (Field field : annotatedFields(target)) {
            TextView view = readView(target, field);
            if (view != null) {
                LiveWatcher watcher = new LiveWatcher(field, view, callback);
                view.addTextChangedListener(watcher);
                watchers.add(watcher);
            }
        }
        synchronized (sLiveWatchers) {
            sLiveWatchers.put(target, watchers);
        }
    }

    public static void stopLiveValidation(Object target) {
        List<LiveWatcher> watchers;
        synchronized (sLiveWatchers) {
            watchers = sLiveWatchers.remove(target);
        }
        if (watchers != null) {
            for (LiveWatcher watcher : watchers) {
                watcher.view.removeTextChangedListener(watcher);
            }
        }
    }

    /**
     * @return -1 when the field passes, otherwise the message id to show (0 when none given).
     */
    private static int check(Field field, TextView view) {
        String text = view.getText() == null ? "" : view.getText().toString();
        for (Annotation annotation : field.getDeclaredAnnotations()) {
            boolean failed = false;
            int messageId = 0;
            if (annotation instanceof NotEmpty) {
                failed = text.trim().isEmpty();
                messageId = ((NotEmpty) annotation).messageId();
            } else if (annotation instanceof MinLength) {
                failed = text.length() < ((MinLength) annotation).value();
                messageId = ((MinLength) annotation).messageId();
            } else if (annotation instanceof RegExp) {
                failed = !Pattern.matches(((RegExp) annotation).value(), text);
                messageId = ((RegExp) annotation).messageId();
            }
            if (failed) {
                return messageId != 0 ? messageId : anyMessageId(field);
            }
        }
        return -1;
    }

    /** A message id from another annotation of the field, for one written without messageId. */
    private static int anyMessageId(Field field) {
        NotEmpty notEmpty = field.getAnnotation(NotEmpty.class);
        if (notEmpty != null && notEmpty.messageId() != 0) {
            return notEmpty.messageId();
        }
        MinLength minLength = field.getAnnotation(MinLength.class);
        if (minLength != null && minLength.messageId() != 0) {
            return minLength.messageId();
        }
        RegExp regExp = field.getAnnotation(RegExp.class);
        if (regExp != null && regExp.messageId() != 0) {
            return regExp.messageId();
        }
        return 0;
    }

    private static List<Field> annotatedFields(Object target) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(NotEmpty.class)
                        || field.isAnnotationPresent(MinLength.class)
                        || field.isAnnotationPresent(RegExp.class)) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static TextView readView(Object target, Field field) {
        try {
            field.setAccessible(true);
            Object value = field.get(target);
            return value instanceof TextView ? (TextView) value : null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private static final class LiveWatcher implements TextWatcher {
        final Field field;
        final TextView view;
        final SimpleErrorPopupCallback callback;

        LiveWatcher(Field field, TextView view, SimpleErrorPopupCallback callback) {
            this.field = field;
            this.view = view;
            this.callback = callback;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int failedMessageId = check(field, view);
            if (failedMessageId < 0) {
                callback.onFieldPassed(view);
            } else {
                callback.onFieldFailed(view, callback.getMessage(failedMessageId), false);
            }
        }
    }
}
