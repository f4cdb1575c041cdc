/*
 * Dismiss listener that forwards onDismiss to one of two static handlers chosen by iListenerId,
 * casting the stored dialog to the matching subclass.
 */
package com.galvano.platform.survey.ui;

import android.content.DialogInterface;

import com.galvano.platform.survey.custom.BottomSheetDialog;

public final class BottomSheetDismissListener implements DialogInterface.OnDismissListener
{
    public final int iListenerId;
    public final BottomSheetDialog mThis;

    public BottomSheetDismissListener(final BottomSheetDialog mThis, final int iListenerId)
    {
        this.iListenerId = iListenerId;
        this.mThis = mThis;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog)
    {
        // ID 0 goes to the SurveyDialogLandscape handler and any other value to the
        // SurveyDialogPortrait one, so mThis must be of the matching subclass or the cast throws.
        switch (iListenerId)
        {
            case 0:
            {
                SurveyDialogLandscape$showExitDialog$1.onExitDismissed((SurveyDialogLandscape) mThis, dialog);
                break;
            }
            default:
            {
                SurveyDialogPortrait$showSurveyAlertDialog$1.onExitDialogDismissed((SurveyDialogPortrait) mThis, dialog);
                break;
            }
        }
    }
}
