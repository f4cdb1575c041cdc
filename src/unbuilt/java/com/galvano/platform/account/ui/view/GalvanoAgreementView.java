/*
 * Shows two terms buttons, private and mobile, each of which toggles an agreed state through
 * animations, next to "add" links that open the matching policy page in a webview. A tap flips
 * mbPrivateChecked or mbMobileChecked and then starts the agree or cancel animation. The
 * animations' end callbacks restyle the buttons according to those flags. After every agree
 * animation, doAgreement runs and reports SUCCESS_AGREEMENT to the registered listener once both
 * flags are true. The layout and both animations are created in the constructor, and all view
 * references come from the inflated layout.
 */
package com.galvano.platform.account.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.galvano.platform.Joyple;
import com.galvano.platform.account.ui.common.GalvanoViewEventListener;
import com.galvano.platform.account.ui.custom.LocalTextView;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JR;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.database.LanguageDataAdapter;
import com.galvano.platform.common.policy.JoyplePolicyManager;
import com.galvano.platform.common.utils.AsyncErrorDialog;

import org.json.JSONObject;

public class GalvanoAgreementView extends RelativeLayout implements View.OnClickListener {
    private Activity mActivity;
    private GalvanoViewEventListener mGalvanoViewEventListener;

    private Animation mAgreeAni;
    private Animation mCancelAni;

    private RelativeLayout 	mPrivateTermsBtn;
    private RelativeLayout 	mPrivateTermsAddBtn;
    private RelativeLayout 	mMobileTermsBtn;
    private RelativeLayout 	mMobileTermsAddBtn;

    /**
     * These flags record the agreed state of each terms button, and the animation end callbacks
     * read them to decide how to restyle each one.
     */
    private boolean mbPrivateChecked;
    private boolean mbMobileChecked;

    public GalvanoAgreementView(Activity activity) {
        super(activity);
        mActivity = activity;

        createView();
    }

    public void setOnGalvanoViewEvent(GalvanoViewEventListener eventListener) {
        mGalvanoViewEventListener = eventListener;
    }

    /**
     * Dispatch compares against the ids of the four inflated views, so other clicks fall through
     * and do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == mPrivateTermsBtn.getId()) {
            // Unchecking first shrinks the button back to wrap width and shows its link again.
            // After that, the cancel animation's end callback restores the gray background.
            if(mbPrivateChecked) {
                mbPrivateChecked = false;

                LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                mPrivateTermsBtn.setLayoutParams(param);
                mPrivateTermsBtn.startAnimation(mCancelAni);
                mPrivateTermsAddBtn.setVisibility(View.VISIBLE);
            } else {
                // The flag is set before the animation starts so that the end callback sees the
                // new state and can widen this button.
                mbPrivateChecked = true;
                mPrivateTermsBtn.startAnimation(mAgreeAni);
            }
        } else if(id == mPrivateTermsAddBtn.getId()) {
            // The policy URL is fetched asynchronously, and the page opens only on success, taking
            // the address from the "url" field.
            Joyple.Common.RequestPolicyUrl(mActivity, JoypleGameInfoManager.GetInstance().getJoypleLanguage(), new IJoypleResultCallback<JSONObject>() {
                @Override
                public void onResult(final JoypleResult<JSONObject> result) {
                    if(!result.isSuccess()) {
                        // The error dialog is built inside runOnUiThread, so it is created on the
                        // UI thread whichever thread delivers the result.
                        mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run()
                            {
                                String btnText = LanguageDataAdapter.GetInstance().getLocalizeString("joyple_alert_network_status");
                                AsyncErrorDialog asynDialog = new AsyncErrorDialog(mActivity, btnText);
                                asynDialog.show(result.getErrorCode());
                            }
                        });
                        return;
                    }

                    JSONObject jsonObject = result.getContent();
                    String strUrl = jsonObject.optString("url");

                    Joyple.Common.ShowWebview(mActivity, false, strUrl, null);
                }
            });
        } else if(id == mMobileTermsBtn.getId()) {
            if(mbMobileChecked) {
                mbMobileChecked = false;

                LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                mMobileTermsBtn.setLayoutParams(param);
                mMobileTermsBtn.startAnimation(mCancelAni);
                mMobileTermsAddBtn.setVisibility(View.VISIBLE);
            }else {
                mbMobileChecked = true;
                mMobileTermsBtn.startAnimation(mAgreeAni);
            }
        } else if(id == mMobileTermsAddBtn.getId()) {
            // The mobile link asks for the same policy data but reads "url2" instead of "url".
            Joyple.Common.RequestPolicyUrl(mActivity, Joyple.Common.GetJoypleLanguage(), new IJoypleResultCallback<JSONObject>()
            {
                @Override
                public void onResult(final JoypleResult<JSONObject> result)
                {
                    if(!result.isSuccess()) {
                        mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run()
                            {
                                String btnText = LanguageDataAdapter.GetInstance().getLocalizeString("joyple_alert_network_status");
                                AsyncErrorDialog asynDialog = new AsyncErrorDialog(mActivity, btnText);
                                asynDialog.show(result.getErrorCode());
                            }
                        });
                        return;
                    }

                    JSONObject jsonObject = result.getContent();
                    String strUrl = jsonObject.optString("url2");

                    // Fall back to the default policy page when no second URL is given
                    if(strUrl.isEmpty())
                        strUrl = JoyplePolicyManager.GetInstance().getClickBarGalvanoPolicy();

                    Joyple.Common.ShowWebview(mActivity, false, strUrl, null);
                }
            });
        }
    }

    /**
     * Inflates the layout into this view, positions the content block, wires the four click
     * targets, sets the localized labels and prepares both animations. Each find and cast depends
     * on those ids existing in the layout with the expected view types.
     */
    private void createView() {
        LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(JR.layout("fragment_joyple_agreement"), this, true);

        RelativeLayout termsContentLayout = (RelativeLayout)findViewById(JR.id("agreement_content_ly"));
        LayoutParams termsContentLP = new LayoutParams((int)getResources().getDimension(JR.dimen("terms_content_layout")), LayoutParams.WRAP_CONTENT);
        // The bottom margin depends on orientation. An undefined orientation matches neither
        // branch and keeps the default margin of 0.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            termsContentLP.bottomMargin = (int)getResources().getDimension(JR.dimen("terms_content_margin_bottom"));
        } else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            termsContentLP.bottomMargin = (int)getResources().getDimension(JR.dimen("terms_content_margin_bottom_land"));
        }
        termsContentLP.addRule(CENTER_HORIZONTAL);
        termsContentLP.addRule(ALIGN_PARENT_BOTTOM);
        termsContentLayout.setLayoutParams(termsContentLP);

        mPrivateTermsBtn = (RelativeLayout)findViewById(JR.id("private_terms_ani"));
        mPrivateTermsBtn.setOnClickListener(this);
        mPrivateTermsAddBtn = (RelativeLayout)findViewById(JR.id("private_terms_add_ly"));
        mPrivateTermsAddBtn.setOnClickListener(this);

        // The plain label and the animated label get the same text, so the button reads the same
        // in either state.
        LocalTextView ptTv = (LocalTextView)findViewById(JR.id("private_terms_tv"));
        ptTv.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_agreement_private_btn_title"));
        LocalTextView ptAniTv = (LocalTextView)findViewById(JR.id("private_terms_tv_ani"));
        ptAniTv.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_agreement_private_btn_title"));

        mMobileTermsBtn = (RelativeLayout)findViewById(JR.id("mobile_terms_ani"));
        mMobileTermsBtn.setOnClickListener(this);
        mMobileTermsAddBtn = (RelativeLayout)findViewById(JR.id("mobile_terms_add_ly"));
        mMobileTermsAddBtn.setOnClickListener(this);

        LocalTextView mtTv = (LocalTextView)findViewById(JR.id("mobile_terms_tv"));
        LocalTextView mtAniTv = (LocalTextView)findViewById(JR.id("mobile_terms_tv_ani"));
        String strText;
        // The subtitle is added on a second line only when it has content after trimming. A blank
        // or whitespace-only subtitle leaves the title alone.
        if(TextUtils.isEmpty(LanguageDataAdapter.GetInstance().getLocalizeString("ui_agreement_mobile_btn_subtitle").trim()))
            strText = LanguageDataAdapter.GetInstance().getLocalizeString("ui_agreement_mobile_btn_title");
        else
            strText = LanguageDataAdapter.GetInstance().getLocalizeString("ui_agreement_mobile_btn_title")
                    + "\n" + LanguageDataAdapter.GetInstance().getLocalizeString("ui_agreement_mobile_btn_subtitle");
        mtTv.setLocalText(strText);
        mtAniTv.setLocalText(strText);

        // At the end of an agree animation, every checked button is widened to full width, given
        // the base background and has its link hidden. Re-applying this to a button that was
        // already checked changes nothing.
        mAgreeAni = AnimationUtils.loadAnimation(mActivity, JR.anim("terms_agreement"));
        mAgreeAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A single params object is shared by both buttons, since they get the same
                // full-width layout.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                if(mbPrivateChecked) {
                    mPrivateTermsBtn.setLayoutParams(param);
                    mPrivateTermsBtn.setBackgroundResource(JR.drawable("galvano_base_btn"));
                    mPrivateTermsAddBtn.setVisibility(View.INVISIBLE);
                }

                if(mbMobileChecked) {
                    mMobileTermsBtn.setLayoutParams(param);
                    mMobileTermsBtn.setBackgroundResource(JR.drawable("galvano_base_btn"));
                    mMobileTermsAddBtn.setVisibility(View.INVISIBLE);
                }

                // doAgreement runs after each agree animation and not after each click, so success
                // is reported only once the visual change has finished.
                doAgreement();
            }
        });

        mCancelAni = AnimationUtils.loadAnimation(mActivity, JR.anim("terms_cancel"));
        mCancelAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only unchecked buttons go back to the gray background, and a button that is
                // still checked keeps its agreed look.
                if(!mbPrivateChecked)
                    mPrivateTermsBtn.setBackgroundResource(JR.drawable("galvano_special_gray_btn"));
                if(!mbMobileChecked)
                    mMobileTermsBtn.setBackgroundResource(JR.drawable("galvano_special_gray_btn"));
            }
        });
    }

    /**
     * Success fires only when both flags are true. The listener is called without a null check, so
     * setOnGalvanoViewEvent must be called before the user can agree to both buttons.
     */
    private void doAgreement() {
        if(mbPrivateChecked == true && mbMobileChecked == true)
            mGalvanoViewEventListener.onReceiveEvent(GalvanoViewEventListener.GalvanoViewEvent.SUCCESS_AGREEMENT);
    }
}
