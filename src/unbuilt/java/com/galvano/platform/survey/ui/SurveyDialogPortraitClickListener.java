/*
 * Routes clicks from SurveyDialogPortrait alert dialogs to four static handlers, picked by the ID
 * fixed at construction. Each handler receives the portrait owner, the stored SurveyAlertDialog,
 * the clicked DialogInterface and the button. The two constructors set the same fields and differ
 * only in parameter order.
 */
package com.galvano.platform.survey.ui;

import android.content.DialogInterface;

import com.galvano.platform.survey.util.SurveyAlertDialog;

public final class SurveyDialogPortraitClickListener implements DialogInterface.OnClickListener
{
    public final int iListenerId;

    public final SurveyAlertDialog dialog;

    public final SurveyDialogPortrait portrait;

    public SurveyDialogPortraitClickListener(SurveyDialogPortrait portrait, SurveyAlertDialog dialog, int listenerId)
    {
        iListenerId = listenerId;
        this.portrait = portrait;
        this.dialog = dialog;
    }

    public SurveyDialogPortraitClickListener(SurveyAlertDialog dialog, SurveyDialogPortrait portrait, int listenerId)
    {
        iListenerId = listenerId;
        this.dialog = dialog;
        this.portrait = portrait;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        // IDs 0 to 2 each select a handler; any other value reaches default, so an out-of-range ID
        // is not rejected but runs the last handler.
        switch (iListenerId)
        {
            case 0:
            {
                SurveyDialogPortrait$showAlreadySurveyInfoDialog$1.continuePreviousSurvey(portrait, dialog, dialogInterface, which);
                break;
            }
            case 1:
            {
                SurveyDialogPortrait$showAlreadySurveyInfoDialog$1.startNewSurvey(portrait, dialog, dialogInterface, which);
                break;
            }
            case 2:
            {
                SurveyDialogPortrait$showSurveyAlertDialog$1.onExitSurveyClick(portrait, dialog, dialogInterface, which);
                break;
            }
            default:
            {
                SurveyDialogPortrait$showSurveyAlertDialog$1.onWarningContinueClick(portrait, dialog, dialogInterface, which);
                break;
            }
        }
    }
}
