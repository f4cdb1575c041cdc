/*
 * Empty abstract base type that declares no members or behaviour of its own.
 */
package com.galvano.platform.billing;

public abstract class BillingBaseHandler {
}
