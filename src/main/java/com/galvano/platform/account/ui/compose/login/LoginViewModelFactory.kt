/*
 * Builds a LoginViewModel around the shared EmailViewModel, so its screenBack can defer to the
 * email flow; the requested modelClass is never consulted.
 */
package com.galvano.platform.account.ui.compose.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.galvano.platform.account.ui.compose.login.email.EmailViewModel

class LoginViewModelFactory(private val emailViewModel: EmailViewModel) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return LoginViewModel(emailViewModel) as T
    }
}
