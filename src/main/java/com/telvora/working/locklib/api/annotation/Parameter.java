/*
 * Runtime-retained field annotation holding one string value, so reflection can read it while the
 * app runs.
 */
package com.telvora.working.locklib.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Parameter {
    String value();
}
