/*
 * Maps a personal-info item to its display text, which is the item's description, unchanged.
 */
package com.galvano.platform.survey.ui

import com.galvano.platform.survey.model.Survey

internal object CollectedItemDescription : (Survey.PersonalInfo) -> CharSequence {
    override fun invoke(it: Survey.PersonalInfo): CharSequence = it.description
}
