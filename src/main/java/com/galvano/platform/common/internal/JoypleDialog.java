/*
 * A dialog whose Builder collects text, colors, button labels and click listeners, then builds the
 * dialog on the UI thread and hands it back through a MutexLock. The dialog only records these
 * values in fields until onCreate inflates the layout and looks up its views. init() then picks
 * which text rows and which of three button layouts are visible, setTheme() applies theme colors,
 * and clampMainContentHeight() may shrink the scrolling content. Every button and the link share
 * one click listener, which dismisses the dialog when it is cancelable and then calls the matching
 * callback with a which code. show() runs on the UI thread and copies the host activity's system
 * UI visibility onto the dialog window.
 */
package com.galvano.platform.common.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.ColorInt;

import com.galvano.platform.account.JoypleThemeType;
import com.galvano.platform.account.ui.common.ThemeColors;
import com.galvano.platform.account.ui.custom.LocalTextView;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.JR;
import com.galvano.platform.common.database.LanguageDataAdapter;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.common.utils.MutexLock;

public class JoypleDialog extends Dialog
{
	/**
	 * Accumulates settings and passes them all to a new JoypleDialog in create(), so the builder
	 * can be filled in on any thread.
	 */
	public static class Builder
	{
		private final Context mContext;
		private CharSequence mTitle;
		/**
		 * A color of -1 means the theme color is used (see setTheme), so opaque white, which is
		 * also -1 as an int, cannot be requested here.
		 */
		private int mTitleColor;
		private CharSequence mMainContent;
		private int mMainContentColor;
		private CharSequence mSubContent;
		private int mSubContentColor;
		/**
		 * Only decides whether a button click dismisses the dialog; it does not control back
		 * press, which mAllowBackPress governs.
		 */
		private boolean mCancelable = true;
		private boolean mUseVerticalButtons = false;
		private CharSequence mTxtPositiveBtn;
		private int mPositiveButtonColor;
		private CharSequence mTxtNegativeBtn;
		private int mNegativeButtonColor;
		/**
		 * Default drawable; setTheme compares against this exact id to decide whether the theme
		 * cancel color replaces it.
		 */
		private int mNegativeButtonBackGround = JR.drawable("joyple_dialog_cancel_btn");
		private DialogInterface.OnClickListener mPositiveListener;
		private DialogInterface.OnClickListener mNegativeListener;
		private DialogInterface.OnClickListener mCloseListener;
		private CharSequence mLinkText;
		private DialogInterface.OnClickListener mLinkListener;
		private boolean mAllowBackPress = false;
		private boolean mShowHeaderLine = false;

		public Builder(Context context)
		{
			mContext = context;
		}

		public Builder setTitle(String stringId)
		{
			// Passes -1 so the title takes its color from the theme.
			return setTitle(-1, stringId);
		}

		public Builder setTitle(@ColorInt int color, CharSequence text)
		{
			mTitleColor = color;
			mTitle = text;
			return this;
		}

		public Builder setMainContent(CharSequence stringId)
		{
			return setMainContent(-1, stringId);
		}

		public Builder setMainContent(@ColorInt int color, CharSequence text)
		{
			mMainContentColor = color;
			mMainContent = text;
			return this;
		}

		public Builder setSubContent(CharSequence stringId)
		{
			return setSubContent(-1, stringId);
		}

		public Builder setSubContent(@ColorInt int color, CharSequence text)
		{
			mSubContentColor = color;
			mSubContent = text;
			return this;
		}

		public Builder setCancelable(boolean cancelable)
		{
			mCancelable = cancelable;
			return this;
		}

		/**
		 * Swaps the two-button cancel background for the confirm drawable; setTheme keeps it
		 * because it differs from the default id.
		 */
		public Builder setNegativeButtonBackGroundToLight()
		{
			mNegativeButtonBackGround = JR.drawable("joyple_dialog_confirm_btn");
			return this;
		}

		public Builder setVerticalButtons(boolean verticalButtons)
		{
			mUseVerticalButtons = verticalButtons;
			return this;
		}

		public Builder setHeaderLine(boolean showHeaderLine)
		{
			mShowHeaderLine = showHeaderLine;

			return this;
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener listener)
		{
			// A null label leaves the localized default confirm text set in onCreate, since init
			// only overrides labels that are non-empty.
			return setPositiveButton((CharSequence) null, listener);
		}

		public Builder setPositiveButton(CharSequence stringId, DialogInterface.OnClickListener listener)
		{
			mTxtPositiveBtn = stringId;
			mPositiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(DialogInterface.OnClickListener listener)
		{
			return setNegativeButton((CharSequence) null, listener);
		}

		public Builder setNegativeButton(CharSequence stringId, DialogInterface.OnClickListener listener)
		{
			mTxtNegativeBtn = stringId;
			mNegativeListener = listener;
			return this;
		}

		public Builder setCloseButton(DialogInterface.OnClickListener listener)
		{
			mCloseListener = listener;
			return this;
		}

		public Builder setLinkText(CharSequence stringId, DialogInterface.OnClickListener listener)
		{
			mLinkText = stringId;
			mLinkListener = listener;
			return this;
		}

		public Builder setAllowBackPress(boolean allowBackPress)
		{
			mAllowBackPress = allowBackPress;
			return this;
		}

		/**
		 * Button clicks no longer dismiss the dialog, the buttons are stacked, back press is
		 * handled, and the header line shows; the caller must dismiss from a listener.
		 */
		public Builder setBlockingStyle()
		{
			mCancelable = false;
			mUseVerticalButtons = true;
			mAllowBackPress = true;
			mShowHeaderLine = true;
			return this;
		}

		/**
		 * The dialog is built inside runUIThread; the task stores it with setContent and calls
		 * unlock, and this thread calls lock before reading it back with getContent.
		 */
		public JoypleDialog create()
		{
			MutexLock lock = MutexLock.CreateLock();
			JoypleUtil.runUIThread(() -> {
				final JoypleDialog dialog = new JoypleDialog(mContext);
				dialog.setCanceledOnTouchOutside(false);

				dialog.setTitle(mTitleColor, mTitle);
				dialog.setMainContent(mMainContentColor, mMainContent);
				dialog.setSubContent(mSubContentColor, mSubContent);
				// This is the overridden setCancelable, which only records the flag and does not
				// call the Dialog implementation.
				dialog.setCancelable(mCancelable);

				dialog.setPositiveListener(mTxtPositiveBtn, mPositiveListener);
				dialog.setNegativeListener(mTxtNegativeBtn, mNegativeListener);
				dialog.setCloseListener(mCloseListener);
				dialog.setLinkListener(mLinkText, mLinkListener);

				dialog.setNegativeButtonBackGround(mNegativeButtonBackGround);

				dialog.setAllowBackPress(mAllowBackPress);
				dialog.setVerticalButtons(mUseVerticalButtons);
				dialog.setHeaderLine(mShowHeaderLine);
				lock.setContent(dialog);
				lock.unlock();
			});
			lock.lock();
			return (JoypleDialog) lock.getContent();
		}
	}

	private final Context mContext;
	/**
	 * When false, onBackPressed returns at once, so the back key does nothing.
	 */
	private boolean mAllowBackPress = false;
	private boolean mUseVerticalButtons = false;
	private boolean mShowHeaderLine = false;

	private LinearLayout mMainFrameLayout;
	private RelativeLayout mLayoutBtn1, mLayoutBtn2, mBtnConfirm1, mBtnConfirm2, mBtnCancel2;
	private LinearLayout mLayoutBtn3;
	private RelativeLayout mBtnConfirm3, mBtnCancel3;
	private View mBtnClose;
	private LocalTextView mTxtConfirm1, mTxtConfirm2, mTxtCancel2, mTxtConfirm3, mTxtCancel3;
	private View mViewConfirm2, mViewCancel2, mViewConfirm3, mViewCancel3;
	/**
	 * Drawable id for the two-button cancel background, copied from the builder before onCreate
	 * runs.
	 */
	private int mViewCancel2BackgroundResource;
	private ScrollView mScrollMainContent;

	private View mHeaderLine;
	private LocalTextView mTxtTitle;
	private LocalTextView mTxtMainContent;

	private LinearLayout mSubContentLayout;
	private LocalTextView mTxtSubContent;

	private LocalTextView mTxtLink;

	private DialogInterface.OnClickListener mPositiveListener;
	private DialogInterface.OnClickListener mNegativeListener;
	private DialogInterface.OnClickListener mCloseListener;
	private DialogInterface.OnClickListener mLinkListener;
	private CharSequence mTxtPositive;
	private CharSequence mTxtNegative;
	private CharSequence mLinkText;
	/**
	 * Read by the shared click listener to decide whether to dismiss before calling back; init
	 * forces it true when there are no listeners.
	 */
	private boolean mCancelable;

	private CharSequence mTitle;
	private int mTitleColor;

	private CharSequence mMainContent;
	private int mMainContentColor;

	private CharSequence mSubContent;
	private int mSubContentColor;

	private JoypleDialog(Context context)
	{
		super(context);

		mContext = context;
	}

	/**
	 * Does not call super, so Dialog's own cancel behavior is untouched; only the click listener
	 * reads this flag.
	 */
	@Override
	public void setCancelable(boolean cancelable)
	{
		mCancelable = cancelable;
	}

	public void setAllowBackPress(boolean allowBackPress)
	{
		mAllowBackPress = allowBackPress;
	}

	/**
	 * With back press allowed, a close listener replaces the default cancel: it gets which 0 and
	 * the dialog is not dismissed here, so the listener must dismiss if needed.
	 */
	@Override
	public void onBackPressed()
	{
		if (!mAllowBackPress)
		{
			return;
		}

		if (mCloseListener != null)
		{
			mCloseListener.onClick(this, 0);
		}
		else
		{
			super.onBackPressed();
		}
	}

	private void setCloseListener(DialogInterface.OnClickListener listener)
	{
		mCloseListener = listener;
	}

	private void setNegativeListener(CharSequence txtBtn, DialogInterface.OnClickListener listener)
	{
		mTxtNegative = txtBtn;
		mNegativeListener = listener;
	}

	private void setNegativeButtonBackGround(int resourceId)
	{
		mViewCancel2BackgroundResource = resourceId;
	}

	private void setPositiveListener(CharSequence txtBtn, DialogInterface.OnClickListener listener)
	{
		mTxtPositive = txtBtn;
		mPositiveListener = listener;
	}

	private void setTitle(@ColorInt int color, CharSequence text)
	{
		mTitleColor = color;
		mTitle = text;
	}

	private void setMainContent(@ColorInt int color, CharSequence text)
	{
		mMainContentColor = color;
		mMainContent = text;
	}

	private void setSubContent(@ColorInt int color, CharSequence text)
	{
		mSubContentColor = color;
		mSubContent = text;
	}

	private void setLinkListener(CharSequence text, DialogInterface.OnClickListener listener)
	{
		mLinkText = text;
		mLinkListener = listener;
	}

	private void setVerticalButtons(boolean verticalButtons)
	{
		mUseVerticalButtons = verticalButtons;
	}

	private void setHeaderLine(boolean showHeaderLine)
	{
		mShowHeaderLine = showHeaderLine;
	}

	/**
	 * Depends on the views found in onCreate and must run after those lookups; it only sets
	 * labels, visibility and movement.
	 */
	private void init()
	{
		mBtnConfirm1.setOnClickListener(mOnClickListener);
		mBtnConfirm2.setOnClickListener(mOnClickListener);
		mBtnCancel2.setOnClickListener(mOnClickListener);
		mBtnConfirm3.setOnClickListener(mOnClickListener);
		mBtnCancel3.setOnClickListener(mOnClickListener);
		mBtnClose.setOnClickListener(mOnClickListener);

		// The close button is offered only when a close callback exists.
		if (mCloseListener == null)
		{
			mBtnClose.setVisibility(View.GONE);
		}
		else
		{
			mBtnClose.setVisibility(View.VISIBLE);
		}

		// INVISIBLE rather than GONE keeps the title's space, so the layout keeps its shape
		// without a title.
		if (TextUtils.isEmpty(mTitle))
		{
			mTxtTitle.setVisibility(View.INVISIBLE);
		}
		else
		{
			mTxtTitle.setLocalText(mTitle);

			// Only an explicit color is set here; setTheme later sets the text color again for
			// both cases.
			if (mTitleColor != -1)
			{
				mTxtTitle.setTextColor(mTitleColor);
			}
		}

		mHeaderLine.setVisibility(mShowHeaderLine ? View.VISIBLE : View.GONE);

		if (TextUtils.isEmpty(mMainContent))
		{
			mTxtMainContent.setVisibility(View.GONE);
		}
		else
		{
			mTxtMainContent.setLocalText(mMainContent);

			if (mMainContentColor != -1)
			{
				mTxtMainContent.setTextColor(mMainContentColor);
			}

			// Only spannable text with at least one ClickableSpan gets LinkMovementMethod, which
			// lets its links respond to taps.
			if (mMainContent instanceof Spannable)
			{
				Spannable spannable = (Spannable) mMainContent;
				ClickableSpan[] spans = spannable.getSpans(0, spannable.length(), ClickableSpan.class);
				if (spans.length > 0)
				{
					mTxtMainContent.setMovementMethod(LinkMovementMethod.getInstance());
				}
			}
		}

		if (TextUtils.isEmpty(mSubContent))
		{
			mSubContentLayout.setVisibility(View.GONE);
			mTxtSubContent.setVisibility(View.GONE);
		}
		else
		{
			mSubContentLayout.setVisibility(View.VISIBLE);
			mTxtSubContent.setLocalText(mSubContent);

			if (mSubContentColor != -1)
			{
				mTxtSubContent.setTextColor(mSubContentColor);
			}
		}

		// The link row needs both text and a listener; either missing hides it.
		if (!TextUtils.isEmpty(mLinkText) && mLinkListener != null)
		{
			mTxtLink.setLocalText(mLinkText);
			mTxtLink.setPaintFlags(mTxtLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			mTxtLink.setVisibility(View.VISIBLE);
		}
		else
		{
			mTxtLink.setVisibility(View.GONE);
		}

		// With no listeners, a single confirm button is shown and cancelable is forced true so
		// tapping it closes the dialog rather than leaving it open with nothing to call.
		if (mPositiveListener == null && mNegativeListener == null)
		{
			mCancelable = true;
			mLayoutBtn1.setVisibility(View.VISIBLE);
			mLayoutBtn2.setVisibility(View.GONE);
			mLayoutBtn3.setVisibility(View.GONE);
			return;
		}

		// Labels override the localized defaults from onCreate on every layout so whichever layout
		// is shown carries them.
		if (!TextUtils.isEmpty(mTxtPositive))
		{
			mTxtConfirm1.setLocalText(mTxtPositive);
			mTxtConfirm2.setLocalText(mTxtPositive);
			mTxtConfirm3.setLocalText(mTxtPositive);
		}

		if (!TextUtils.isEmpty(mTxtNegative))
		{
			mTxtCancel2.setLocalText(mTxtNegative);
			mTxtCancel3.setLocalText(mTxtNegative);
		}

		// Two listeners give two buttons, stacked (layout 3) or side by side (layout 2); one
		// listener gives the single button of layout 1, whose click is routed in the shared
		// listener.
		if (mPositiveListener != null && mNegativeListener != null)
		{
			if (mUseVerticalButtons)
			{
				mLayoutBtn1.setVisibility(View.GONE);
				mLayoutBtn2.setVisibility(View.GONE);
				mLayoutBtn3.setVisibility(View.VISIBLE);
			}
			else
			{
				mLayoutBtn1.setVisibility(View.GONE);
				mLayoutBtn2.setVisibility(View.VISIBLE);
				mLayoutBtn3.setVisibility(View.GONE);
			}
		}
		else
		{
			mLayoutBtn1.setVisibility(View.VISIBLE);
			mLayoutBtn2.setVisibility(View.GONE);
			mLayoutBtn3.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Created without focus; show() sets the same flag again before showing and clears it
		// afterwards.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		setContentView(JR.layout("joyple_dialog"));

		mMainFrameLayout = (LinearLayout) findViewById(JR.id("joylpe_dialog_main_layout"));

		mLayoutBtn1 = (RelativeLayout) findViewById(JR.id("joyple_dialog_confirm_1_layout"));
		mLayoutBtn2 = (RelativeLayout) findViewById(JR.id("joyple_dialog_confirm_2_layout"));
		mBtnConfirm1 = (RelativeLayout) findViewById(JR.id("joyple_dialog_confirm_1_btn"));
		mBtnConfirm2 = (RelativeLayout) findViewById(JR.id("joyple_dialog_confirm_2_btn"));
		mBtnCancel2 = (RelativeLayout) findViewById(JR.id("joyple_dialog_cancel_2_btn"));
		mBtnClose = findViewById(JR.id("joyple_dialog_close_btn"));

		mTxtConfirm1 = (LocalTextView) findViewById(JR.id("joyple_dialog_confirm_1_text"));
		mTxtConfirm1.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_common_confirm_btn_title"));

		mTxtConfirm2 = (LocalTextView) findViewById(JR.id("joyple_dialog_confirm_2_text"));
		mTxtConfirm2.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_common_confirm_btn_title"));

		mTxtCancel2 = (LocalTextView) findViewById(JR.id("joyple_dialog_cancel_2_text"));
		mTxtCancel2.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_common_cancel_btn_title"));

		mViewCancel2 = findViewById(JR.id("joyple_dialog_cancel_2_bg"));
		mViewConfirm2 = findViewById(JR.id("joyple_dialog_confirm_2_bg"));
		// Set now from the builder value, then set again in setTheme, which may replace the
		// default drawable with a theme color.
		mViewCancel2.setBackgroundResource(mViewCancel2BackgroundResource);

		mLayoutBtn3 = (LinearLayout) findViewById(JR.id("joyple_dialog_confirm_3_layout"));
		mBtnConfirm3 = (RelativeLayout) findViewById(JR.id("joyple_dialog_confirm_3_btn"));
		mBtnCancel3 = (RelativeLayout) findViewById(JR.id("joyple_dialog_cancel_3_btn"));

		mTxtConfirm3 = (LocalTextView) findViewById(JR.id("joyple_dialog_confirm_3_text"));
		mTxtConfirm3.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_common_confirm_btn_title"));
		mTxtCancel3 = (LocalTextView) findViewById(JR.id("joyple_dialog_cancel_3_text"));
		mTxtCancel3.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_common_cancel_btn_title"));

		mViewConfirm3 = findViewById(JR.id("joyple_dialog_confirm_3_bg"));
		mViewCancel3 = findViewById(JR.id("joyple_dialog_cancel_3_bg"));

		mScrollMainContent = (ScrollView) findViewById(JR.id("joyple_dialog_main_content_scroll"));

		mHeaderLine = findViewById(JR.id("joyple_dialog_header_line"));
		mTxtTitle = (LocalTextView) findViewById(JR.id("joyple_dialog_title_txt"));
		mTxtMainContent = (LocalTextView) findViewById(JR.id("joyple_dialog_main_content_txt"));

		mSubContentLayout = (LinearLayout) findViewById(JR.id("joyple_dialog_sub_content_layout"));
		mTxtSubContent = (LocalTextView) findViewById(JR.id("joyple_dialog_sub_content_txt"));

		mTxtLink = (LocalTextView) findViewById(JR.id("joyple_dialog_link_txt"));
		mTxtLink.setOnClickListener(mOnClickListener);

		// init runs before setTheme so that setTheme's text colors, explicit color if not -1 or
		// else theme color, are the final ones.
		init();
		setTheme();

		// Must follow init, which sets mUseVerticalButtons-dependent layout visibility before the
		// height is measured.
		clampMainContentHeight();
	}

	@Override
	public void show()
	{
		// Wrapped in runUIThread so show() can be called from a background thread.
		JoypleUtil.runUIThread(() -> {
			// Show without focus so the host activity's system UI visibility can be copied before focus is taken
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

			super.show();

			// mContext is cast to Activity here, so a dialog built from a non-Activity context
			// throws ClassCastException on show.
			getWindow().getDecorView().setSystemUiVisibility(((Activity) mContext).getWindow().getDecorView().getSystemUiVisibility());

			// Clearing the flag after the copy lets the dialog take focus and receive key events
			// such as back.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		});
	}

	/**
	 * Without auth info the DARK theme is used; otherwise the theme stored in the auth info.
	 */
	private void setTheme()
	{
		ThemeColors colors;
		if (JoypleGameInfoManager.GetInstance().getJoypleAuthInfo() == null)
		{
			colors = JoypleThemeType.getThemeColors(JoypleThemeType.DARK, mContext);
		}
		else
		{
			colors = JoypleThemeType.getThemeColors(JoypleGameInfoManager.GetInstance().getJoypleAuthInfo().getTheme(), mContext);
		}

		mMainFrameLayout.setBackgroundResource(colors.getDialogBgColor());
		mTxtTitle.setTextColor(mTitleColor != -1 ? mTitleColor : colors.getTextColor());
		mTxtMainContent.setTextColor(mMainContentColor != -1 ? mMainContentColor : colors.getDialogContentColor());
		mTxtSubContent.setTextColor(mSubContentColor != -1 ? mSubContentColor : colors.getDialogContentColor());
		mTxtLink.setTextColor(colors.getDialogLinkTextColor());
		mHeaderLine.setBackgroundColor(colors.getDividerColor());
		mLayoutBtn1.setBackgroundResource(colors.getDialogConfirmColor());
		mViewConfirm2.setBackgroundResource(colors.getDialogConfirmColor());
		// Example: with the default cancel drawable the theme cancel color is used; after
		// setNegativeButtonBackGroundToLight the confirm drawable is kept.
		mViewCancel2.setBackgroundResource(mViewCancel2BackgroundResource == JR.drawable("joyple_dialog_cancel_btn") ? colors.getDialogCancelColor() : mViewCancel2BackgroundResource);
		mViewConfirm3.setBackgroundResource(colors.getDialogConfirmColor());
		mViewCancel3.setBackgroundResource(colors.getDialogCancelColor());
		mTxtConfirm1.setTextColor(colors.getDialogConfirmButtonColor());
		mTxtConfirm2.setTextColor(colors.getDialogConfirmButtonColor());
		mTxtCancel2.setTextColor(colors.getDialogButtonColor());
		mTxtConfirm3.setTextColor(colors.getDialogConfirmButtonColor());
		mTxtCancel3.setTextColor(colors.getDialogCancelButtonColor());
	}

	/**
	 * Dismissal happens before the callback, so a listener sees an already dismissed dialog when
	 * cancelable is true. Which codes are 1 for confirm, 0 for cancel and close, and 2 for the
	 * link.
	 */
	private final View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			int id = view.getId();

			if (mCancelable)
			{
				dismiss();
			}

			if (id == mBtnConfirm2.getId() || id == mBtnConfirm1.getId() || id == mBtnConfirm3.getId())
			{
				if (mPositiveListener != null)
				{
					mPositiveListener.onClick(JoypleDialog.this, 1);
				}
				else if (id == mBtnConfirm1.getId() && mNegativeListener != null)
				{
					mNegativeListener.onClick(JoypleDialog.this, 0);
				}
			}
			else if (id == mBtnCancel2.getId() || id == mBtnCancel3.getId())
			{
				if (mNegativeListener != null)
				{
					mNegativeListener.onClick(JoypleDialog.this, 0);
				}
			}
			else if (id == mBtnClose.getId())
			{
				if (mCloseListener != null)
				{
					mCloseListener.onClick(JoypleDialog.this, 0);
				}
			}
			else if (id == mTxtLink.getId())
			{
				if (mLinkListener != null)
				{
					mLinkListener.onClick(JoypleDialog.this, 2);
				}
			}
		}
	};

	/**
	 * Only applies with vertical buttons, and the check and resize are posted so views have been
	 * measured before heights are read.
	 */
	private void clampMainContentHeight()
	{
		if (!mUseVerticalButtons)
		{
			return;
		}

		mScrollMainContent.post(() ->
		{
			// Portrait leaves the content at its natural height.
			if (mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
			{
				return;
			}

			// Example: screen height 1080 gives a 918 limit; frame 1000 and scroll 700 give a
			// margin of 300 and a content limit of 618, so the scroll view is set to 618.
			int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
			int maxDialogHeight = (int) (screenHeight * 0.85f);
			int contentMargin = mMainFrameLayout.getHeight() - mScrollMainContent.getHeight();
			int maxContentHeight = maxDialogHeight - contentMargin;
			if (mScrollMainContent.getHeight() > maxContentHeight)
			{
				ViewGroup.LayoutParams lp = mScrollMainContent.getLayoutParams();
				// Math.max keeps the height from going negative when the margin alone exceeds the
				// 85 percent limit.
				lp.height = Math.max(maxContentHeight, 0);
				mScrollMainContent.setLayoutParams(lp);
			}
		});
	}
}
