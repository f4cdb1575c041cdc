/*
 * Builds a horizontal row of page-indicator images and highlights one of them. crateIndicatorPanel
 * creates one ImageView per page using the default drawable. selectIndicator then puts the
 * selected drawable on one position and the default drawable on all the others.
 * crateIndicatorPanel must run first, because it stores both drawable ids and fills the array that
 * selectIndicator walks.
 */
package com.galvano.platform.permission.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class JoypleIndicator extends LinearLayout {
	private Context mContext;	
	private int itemMargin = 10;
	private ImageView imgIndicator[];
	private int mDefaultIndicator;
	private int mSelectIndicator;
	
	public JoypleIndicator(Context context) {
		super(context);
		mContext = context;		
	}

	public JoypleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void crateIndicatorPanel(int endCount, int defIndicator, int selIndicator) {
		// A single page gets no indicator, so nothing is stored, created or added.
		if (endCount == 1) {
			return;
		}
		mDefaultIndicator = defIndicator;
		mSelectIndicator = selIndicator;
		
		imgIndicator = new ImageView[endCount];
		for (int i = 0; i < endCount; i++) { 
			imgIndicator[i] = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			params.topMargin = itemMargin;
			params.bottomMargin = itemMargin;
			params.leftMargin = itemMargin;
			params.rightMargin = itemMargin;
			params.gravity = Gravity.CENTER;
			
			imgIndicator[i].setLayoutParams(params);
			imgIndicator[i].setImageResource(defIndicator);
			imgIndicator[i].setTag(imgIndicator[i].getId(), false);
			addView(imgIndicator[i]);
		}
		// The first page starts out highlighted.
		selectIndicator(0);
	}
	
	public void selectIndicator(int position) {
		// A position outside 0..length-1 leaves every item on the default drawable.
		for (int i = 0; i < imgIndicator.length; i++) {
			if (i == position) {
				imgIndicator[i].setImageResource(mSelectIndicator);
			} else {
				imgIndicator[i].setImageResource(mDefaultIndicator);
			}
		}
	}
}
