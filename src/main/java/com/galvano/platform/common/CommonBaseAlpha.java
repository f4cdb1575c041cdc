/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.galvano.platform.common;

public abstract class CommonBaseAlpha {
}
