/*
 * Empty abstract class with no members, so subclasses inherit nothing from it.
 */
package com.galvano.platform.common.core;

public abstract class CoreMarkerAlt
{
}
