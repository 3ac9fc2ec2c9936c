// Stand-in for android-validation-komensky: marks a TextView field whose text needs at least value characters.
package eu.inmite.android.lib.validations.form.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MinLength {

    /** Smallest accepted number of characters. */
    int value();

    /** String resource of the error message; 0 means none given. */
    int messageId() default 0;
}
