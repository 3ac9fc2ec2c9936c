// Stand-in for android-validation-komensky: marks a TextView field whose whole text must match the pattern value.
package eu.inmite.android.lib.validations.form.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RegExp {

    /** java.util.regex pattern the whole text must match. */
    String value();

    /** String resource of the error message; 0 means none given. */
    int messageId() default 0;
}
