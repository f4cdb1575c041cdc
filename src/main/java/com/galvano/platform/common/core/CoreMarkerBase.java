/*
 * Abstract class with no fields or methods; being abstract, it cannot be instantiated directly.
 */
package com.galvano.platform.common.core;

public abstract class CoreMarkerBase
{
}
