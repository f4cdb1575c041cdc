/*
 * Declares an abstract base type with no fields or methods.
 */
package com.galvano.platform.unity;

/**
 * Being abstract, it can only be instantiated through concrete subclasses.
 */
public abstract class UnityBase {}
