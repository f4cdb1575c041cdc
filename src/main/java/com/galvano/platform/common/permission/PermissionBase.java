/*
 * Empty abstract base with no members; it declares nothing for subclasses.
 */
package com.galvano.platform.common.permission;

public abstract class PermissionBase
{
}
