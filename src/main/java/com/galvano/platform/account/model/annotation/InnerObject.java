package com.galvano.platform.account.model.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a JoypleObject type that a reply carries as its inner object (the envelope's "result"),
 * read with getInnerObject rather than cast from the whole reply.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InnerObject {
}
