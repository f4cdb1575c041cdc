/*
 * Same mapping for extra items: returns a personal-info item's description as its display text.
 */
package com.galvano.platform.survey.ui

import com.galvano.platform.survey.model.Survey

internal object ExtraCollectedItemDescription : (Survey.PersonalInfo) -> CharSequence {
    override fun invoke(it: Survey.PersonalInfo): CharSequence = it.description
}
