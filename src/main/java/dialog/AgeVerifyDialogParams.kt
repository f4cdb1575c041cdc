package dialog

import tuple.Quadruple

/**
 * Title, main content and sub content of an age verification dialog. The fourth value, the toast
 * shown when a retry is still blocked, is the title.
 */
class AgeVerifyDialogParams(title: String, mainContent: CharSequence, subContent: String) :
    Quadruple<String, CharSequence, String, String>(title, mainContent, subContent, title)
