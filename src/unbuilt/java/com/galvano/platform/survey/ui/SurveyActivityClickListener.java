/*
 * Click listener for SurveyActivity dialogs that routes each click, with the dialog and button, to
 * one of four static handlers picked by the ID given at construction.
 */
package com.galvano.platform.survey.ui;

import android.content.DialogInterface;

public final class SurveyActivityClickListener implements DialogInterface.OnClickListener
{
    public final int iListenerId;

    public final SurveyActivity mThis;

    public SurveyActivityClickListener(SurveyActivity activity, int listenerId)
    {
        iListenerId = listenerId;
        mThis = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // IDs 0, 1 and 2 each select a handler; every other value, negative ones included, reaches
        // default, so 3 and above share the last handler.
        switch (iListenerId) {
            case 0:
                SurveyActivity$finishSurveyOnError$1.onConfirmFinish(mThis, dialog, which);
                break;
            case 1:
                SurveyActivity$onCreate$1$1.onConfirmFinish(mThis, dialog, which);
                break;
            case 2:
                SurveyActivity$showSurveyExitDialog$1.onExitConfirmed(mThis, dialog, which);
                break;
            default:
                SurveyActivity$showSurveyFinishDialog$1.onFinishConfirmed(mThis, dialog, which);
                break;
        }
    }
}
