package com.pelmelin.entumano.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * A annotation defining scope for objects that should live within the lifetime scope of the
 * activity it was created for.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}
