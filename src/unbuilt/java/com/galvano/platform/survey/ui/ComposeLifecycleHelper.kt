/*
 * Passes the owner to q20.G, then also stores it in the view's tags for each of ae5 and k94 that
 * it implements.
 */
package com.galvano.platform.survey.ui

import android.view.View
import com.galvano.gw.R
import unnamed.ae5
import unnamed.k94
import unnamed.q20
import unnamed.ss2

/**
 * View에 LifecycleOwner, ViewModelStoreOwner, SavedStateRegistryOwner를
 * 설정합니다.
 */
fun View.attachLifecycle(owner: ss2) {
    q20.G(this, owner)
    if (owner is ae5) {
        setTag(R.id.view_tree_view_model_store_owner, owner)
    }
    if (owner is k94) {
        setTag(R.id.view_tree_saved_state_registry_owner, owner)
    }
}
