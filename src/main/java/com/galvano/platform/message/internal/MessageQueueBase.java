/*
 * Empty abstract base class that declares no fields or methods.
 */
package com.galvano.platform.message.internal;

public abstract class MessageQueueBase {
}
