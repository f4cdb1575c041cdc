/*
 * Holding nothing but its ID, this click listener forwards a click to one of three static handlers
 * that take only the dialog and button, with no owner object.
 */
package com.galvano.platform.survey.ui;

import android.content.DialogInterface;

public final class UpdateSurveyClickListener implements DialogInterface.OnClickListener
{
    public final int iListenerId;

    public UpdateSurveyClickListener(int iListenerId)
    {
        this.iListenerId = iListenerId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // 0 and 1 pick the first two handlers; every other ID, negative ones included, goes to the
        // third.
        switch (iListenerId)
        {
            case 0:
                SurveyActivity$requestUpdateSurvey$1$1.ignoreDialogClick(dialog, which);
                break;
            case 1:
                SurveyDialogLandscape$requestUpdateSurvey$1$1.onAlertOkClick(dialog, which);
                break;
            default:
                SurveyDialogPortrait$requestUpdateSurvey$1$1.onServerErrorConfirmed(dialog, which);
                break;
        }
    }
}
