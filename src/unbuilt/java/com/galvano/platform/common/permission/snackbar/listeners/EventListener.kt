/*
 * Lifecycle callbacks for a Snackbar, each given the Snackbar the event concerns.
 */
package com.galvano.platform.common.permission.snackbar.listeners

import com.galvano.platform.common.permission.snackbar.Snackbar

interface EventListener {
    fun onShown(snackbar: Snackbar)
    fun onShow(snackbar: Snackbar)
    fun onDismissed(snackbar: Snackbar)
    fun onDismiss(snackbar: Snackbar)
}
