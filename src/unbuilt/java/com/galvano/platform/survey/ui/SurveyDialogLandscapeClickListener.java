/*
 * One click listener type serves several SurveyDialogLandscape and SurveyActivity dialogs. The ID
 * given at construction picks which static handler gets the click, and each handler receives the
 * owner, the stored SurveyAlertDialog, the clicked DialogInterface and the button. The owner is
 * held as Object: IDs 0 to 3 cast it to SurveyDialogLandscape and every other ID casts it to
 * SurveyActivity.
 */
package com.galvano.platform.survey.ui;

import android.content.DialogInterface;

import com.galvano.platform.survey.util.SurveyAlertDialog;

public final class SurveyDialogLandscapeClickListener implements DialogInterface.OnClickListener {

        public final int iListenerId;

        public final Object obj;

        public final SurveyAlertDialog dialog;

        public SurveyDialogLandscapeClickListener(final SurveyDialogLandscape owner, final SurveyAlertDialog dialog, final int iListenerId) {
            this.iListenerId = iListenerId;
            this.obj = owner;
            this.dialog = dialog;
        }

    /**
     * Sets the same fields as the other constructor with the dialog first; the owner's type is not
     * checked here, so it must match the cast its ID will use.
     */
    public SurveyDialogLandscapeClickListener(final SurveyAlertDialog dialog, final Object obj, final int iListenerId) {
        this.iListenerId = iListenerId;
        this.dialog = dialog;
        this.obj = obj;
    }

        @Override
        public final void onClick(final DialogInterface dialog, final int which) {
            // this.dialog is the stored SurveyAlertDialog and dialog is the interface passed in
            // with the click; the default handler takes the stored dialog before the owner, unlike
            // the others.
            switch (iListenerId) {
                case 0:
                    SurveyDialogLandscape$showAlreadySurveyInfoDialog$1.onContinueSurveyClick((SurveyDialogLandscape) obj, this.dialog, dialog, which);
                    break;
                case 1:
                    SurveyDialogLandscape$showAlreadySurveyInfoDialog$1.onNewSurveyClick((SurveyDialogLandscape) obj, this.dialog, dialog, which);
                    break;
                case 2:
                    SurveyDialogLandscape$showExitDialog$1.onExitConfirmClick((SurveyDialogLandscape)obj, this.dialog, dialog, which);
                    break;
                case 3:
                    SurveyDialogLandscape$showExitDialog$1.onExitCancelClick((SurveyDialogLandscape)obj, this.dialog, dialog, which);
                    break;
                default:
                    SurveyActivity$showSurveyExitDialog$1.onContinueClicked(this.dialog,(SurveyActivity) obj,dialog, which);
                    break;
            }
        }
    }
