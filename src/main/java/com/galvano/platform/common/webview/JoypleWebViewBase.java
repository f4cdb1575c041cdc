/*
 * Declares an empty abstract base type with no members.
 */
package com.galvano.platform.common.webview;

public abstract class JoypleWebViewBase {
}
