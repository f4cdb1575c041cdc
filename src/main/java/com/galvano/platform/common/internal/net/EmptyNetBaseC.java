/*
 * An empty abstract base class with no fields or methods.
 */
package com.galvano.platform.common.internal.net;

public abstract class EmptyNetBaseC {
}
