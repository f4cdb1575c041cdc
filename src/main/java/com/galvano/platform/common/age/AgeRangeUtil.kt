/*
 * Turns age-verification data into dialog texts and tag updates. parseAgeRangeFromTag reads a JSON
 * tag payload of birth years and builds an AgeRange that holds ages. getSendTags turns those ages
 * back into birth-year tags and keeps only the tags whose value differs from the one
 * saveSendTagsCache last stored, in a private SharedPreferences file under keys prefixed with
 * userKey. The dialog builders map a UserState to three localized texts, and setGuideLink makes
 * the localized guide word inside a text open a help page. Both year conversions use the year of
 * JoypleGameInfoManager's current date.
 */
package com.galvano.platform.common.age

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.database.LanguageDataAdapter
import java.util.Calendar
import org.json.JSONObject
import dialog.AgeVerifyDialogParams

object AgeRangeUtil {

    /**
     * Only REQUIRED, DECLARED and the two supervised-approval states get their own codes;
     * VERIFIED, SUPERVISED, UNKNOWN and MARKET_REQUIRED all fall through to -560.
     */
    fun errorCodeAndMessage(state: UserState): Pair<Int, String> = when (state) {
        UserState.REQUIRED -> -556 to "Required age verification"
        UserState.DECLARED -> -557 to "Declared age is under 18"
        UserState.SUPERVISED_APPROVAL_PENDING -> -558 to "age verification is pending for supervised account"
        UserState.SUPERVISED_APPROVAL_DENIED -> -559 to "age verification is denied for supervised account"
        else -> -560 to "Age verification is required on the store"
    }

    /**
     * Builds the three texts of the in-app dialog for a blocking state. REQUIRED and the
     * supervised-approval states get a clickable guide link in the second text, and DECLARED has
     * an empty third text. Every other state gets the generic required texts without a link.
     */
    fun getAgeVerifyDialogParams(state: UserState, localize: LanguageDataAdapter, activity: Activity): AgeVerifyDialogParams = when (state) {
        UserState.REQUIRED -> AgeVerifyDialogParams(
            localize.getString("age_verify_desc_required"),
            setGuideLink(activity, localize.getString("age_verify_desc_auth_setting") + localize.getString("age_verify_desc_setting_guide"), SETTING_GUIDE_URL),
            localize.getString("age_verify_desc_retry_login")
        )
        UserState.DECLARED -> AgeVerifyDialogParams(
            localize.getString("age_verify_popup_restriction_notice"),
            localize.getString("age_verify_notice_18"),
            ""
        )
        UserState.SUPERVISED_APPROVAL_PENDING, UserState.SUPERVISED_APPROVAL_DENIED -> AgeVerifyDialogParams(
            localize.getString("age_verify_desc_parental_approval"),
            setGuideLink(activity, localize.getString("age_verify_error_parental_missing") + localize.getString("age_verify_desc_approval_guide"), APPROVAL_GUIDE_URL),
            localize.getString("age_verify_desc_retry_login")
        )
        else -> AgeVerifyDialogParams(
            localize.getString("age_verify_desc_required"),
            localize.getString("age_verify_desc_auth_setting"),
            localize.getString("age_verify_desc_retry_login")
        )
    }

    /**
     * Splits states the same way as getAgeVerifyDialogParams, but the texts send the user to the
     * Play Store. Every branch except DECLARED puts a store instruction before the retry-login
     * text in the third text. DECLARED instead asks for store re-verification in its second text.
     */
    fun getMarketBlockingDialogParams(state: UserState, localize: LanguageDataAdapter, activity: Activity): AgeVerifyDialogParams = when (state) {
        UserState.REQUIRED -> AgeVerifyDialogParams(
            localize.getString("age_verify_desc_required"),
            setGuideLink(activity, localize.getString("age_verify_desc_legal_compliance") + localize.getString("age_verify_desc_setting_guide"), SETTING_GUIDE_URL),
            localize.getString("age_verify_desc_play_store_verify") + localize.getString("age_verify_desc_retry_login")
        )
        UserState.DECLARED -> AgeVerifyDialogParams(
            localize.getString("age_verify_popup_restriction_notice"),
            localize.getString("age_verify_desc_18_play_store_reverify"),
            localize.getString("age_verify_desc_retry_login")
        )
        UserState.SUPERVISED_APPROVAL_PENDING, UserState.SUPERVISED_APPROVAL_DENIED -> AgeVerifyDialogParams(
            localize.getString("age_verify_desc_parental_approval"),
            setGuideLink(activity, localize.getString("age_verify_error_parental_missing") + localize.getString("age_verify_desc_approval_guide"), APPROVAL_GUIDE_URL),
            localize.getString("parental_control_desc_play_store_launch") + localize.getString("age_verify_desc_retry_login")
        )
        else -> AgeVerifyDialogParams(
            localize.getString("age_verify_desc_required"),
            localize.getString("age_verify_desc_legal_compliance"),
            localize.getString("age_verify_desc_play_store_verify") + localize.getString("age_verify_desc_retry_login")
        )
    }

    /**
     * Gives fixed texts for when the Play Store app cannot be found, whatever the user state is.
     */
    fun getPlayStoreNotFoundDialogParams(localize: LanguageDataAdapter): AgeVerifyDialogParams {
        return AgeVerifyDialogParams(
            localize.getString("age_verify_desc_required"),
            localize.getString("age_verify_desc_not_found_play_store"),
            localize.getString("age_verify_desc_retry_login")
        )
    }

    /**
     * Android's optString turns a JSON null into text rather than null, so isNull is checked
     * first; a missing key also counts as null.
     */
    private fun JSONObject.optStringOrNull(key: String): String? =
        if (isNull(key)) null else optString(key)

    /**
     * A payload outside the restricted area gives a default AgeRange. Inside it, an empty or
     * missing state means MARKET_REQUIRED with unknown bounds, and an unrecognised state name
     * becomes UNKNOWN through fromString.
     */
    fun parseAgeRangeFromTag(json: JSONObject): AgeRange {
        val ageRestrictionArea = json.optBoolean("age_restriction_area")

        if (!ageRestrictionArea) {
            return AgeRange()
        }

        val ageRangeState = json.optStringOrNull("age_range_state").orEmpty()
        if (ageRangeState.isEmpty()) {
            return AgeRange(userState = UserState.MARKET_REQUIRED, ageLower = -1, ageUpper = -1, ageRestrictionArea = true)
        }

        // A missing, null or non-numeric year becomes -1, the marker for an unknown bound.
        var ageLower = json.optStringOrNull("birth_year_lower")?.toIntOrNull() ?: -1
        var ageUpper = json.optStringOrNull("birth_year_upper")?.toIntOrNull() ?: -1
        val userState = UserState.fromString(ageRangeState)

        // Conversion runs when either year is known; an unknown year stays -1.
        if (ageLower != -1 || ageUpper != -1) {
            val cal = Calendar.getInstance()
            cal.setTime(JoypleGameInfoManager.GetInstance().currentDate)
            val currentYear = cal.get(Calendar.YEAR)
            // Birth years are converted to ages: the latest birth year gives the lowest age
            val birthYearLower = ageLower
            // The bounds swap during conversion. If the current year is Y, birth_year_upper Y-13
            // becomes ageLower 13 and birth_year_lower Y-17 becomes ageUpper 17. The lower birth
            // year is saved first because ageLower is overwritten here, before ageUpper needs the
            // old value.
            ageLower = if (ageUpper != -1) currentYear - ageUpper else -1
            ageUpper = if (birthYearLower != -1) currentYear - birthYearLower else -1
        }

        return AgeRange(
            userState = userState,
            ageLower = ageLower,
            ageUpper = ageUpper,
            ageRestrictionArea = true,
        )
    }

    /**
     * Looks up a tag (scoped by userKey) in SharedPreferences; adds it to sendTags if the cached value differs.
     * Uses userKey prefix to isolate cache per user and tag name per type.
     */
    private fun checkTag(prefs: SharedPreferences, userKey: String, sendTags: MutableMap<String, String>, tagName: String, newValue: String) {
        // A tag that was never cached reads back as null, so it is always sent. saveSendTagsCache
        // writes the same composite key format, so after a save, the same value is skipped.
        val compositeKey = "${userKey}_${tagName}"
        val cached = prefs.getString(compositeKey, null)
        if (cached != newValue) {
            sendTags[tagName] = newValue
        }
    }

    /**
     * Reverses the conversion in parseAgeRangeFromTag so the tags carry birth years again, and
     * returns only the tags that changed. Nothing is written here, so the cache updates only when
     * saveSendTagsCache is called with these tags and the same userKey.
     */
    fun getSendTags(context: Context, ageRange: AgeRange, userKey: String): Map<String, String> {
        val prefs = context.getSharedPreferences(PREFS_NAME_TAG_CACHE, Context.MODE_PRIVATE)
        val sendTags = mutableMapOf<String, String>()
        val cal = Calendar.getInstance()
        cal.setTime(JoypleGameInfoManager.GetInstance().currentDate)
        val currentYear = cal.get(Calendar.YEAR)

        // The state name is always compared, so a change of state alone is enough to produce a
        // tag.
        checkTag(prefs, userKey, sendTags, "age_range_state", ageRange.userState.name)

        // Bounds of 0 or -1 are not sent. The lowest age matches the latest birth year, so
        // ageLower 13 with current year Y is sent as birth_year_upper Y-13.
        if (ageRange.ageLower > 0) {
            val birthYearLower = currentYear - ageRange.ageLower
            checkTag(prefs, userKey, sendTags, "birth_year_upper", birthYearLower.toString())
        }

        if (ageRange.ageUpper > 0) {
            val birthYearUpper = currentYear - ageRange.ageUpper
            checkTag(prefs, userKey, sendTags, "birth_year_lower", birthYearUpper.toString())
        }

        return sendTags
    }

    fun saveSendTagsCache(
        context: Context,
        userKey: String,
        tags: Map<String, String>
    ) {
        // Empty input returns before the preferences are opened, so no empty edit is applied.
        if (tags.isEmpty()) return

        val prefs = context.getSharedPreferences(PREFS_NAME_TAG_CACHE, Context.MODE_PRIVATE)
        val editor = prefs.edit()

        for ((key, value) in tags) {
            val compositeKey = "${userKey}_${key}"
            editor.putString(compositeKey, value)
        }

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getSendTags call straight afterwards already sees the new values.
        editor.apply()
    }

    /**
     * Returns a SpannableString where the guide link word is rendered
     * in blue with an underline and is clickable.
     */
    fun setGuideLink(activity: Activity, text: String, url: String): SpannableString {
        // The guide word comes from the LanguageDataAdapter singleton, not from the adapter the
        // dialog builders receive. Only its first occurrence in the text is linked, and text
        // without it is returned unlinked.
        val guideWord = LanguageDataAdapter.GetInstance().getString("age_guide")
        val ss = SpannableString(text)
        val start = text.indexOf(guideWord)
        if (start >= 0) {
            ss.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Tapping the span starts a VIEW intent for the url from the activity passed
                    // in.
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#2196F3")
                    ds.isUnderlineText = true
                }
            }, start, start + guideWord.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return ss
    }

    /**
     * getSendTags and saveSendTagsCache share this file name; the cache comparison works only
     * while both use it.
     */
    private const val PREFS_NAME_TAG_CACHE = "tag_cache_prefs"
    const val SETTING_GUIDE_URL = "https://support.example/portals/420/articles/87367"
    const val APPROVAL_GUIDE_URL = "https://support.example/portals/420/articles/88400"
}
