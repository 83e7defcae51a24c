/*
 * Stand-in for the Expose annotation of the Gson copy bundled inside the JPush SDK: marks a field
 * that a Gson built with excludeFieldsWithoutExposeAnnotation() reads and writes.
 */
package com.google.gson.jpush.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Unlike Gson's Expose, this has no serialize or deserialize members, so a field is either both
 * read and written or skipped.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Expose {
}
