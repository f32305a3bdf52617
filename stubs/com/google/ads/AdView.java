package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad service's banner view, which is not rebuilt here: an empty bar that the
 * screens add to their adproxy bar, measured as the banner its AdSize names. It shows no ad and
 * loads nothing.
 */
public class AdView extends View {
	private final AdSize adSize;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
	}

	public void loadAd(AdRequest request) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize(Math.round(adSize.width * density), widthMeasureSpec),
				resolveSize(Math.round(adSize.height * density), heightMeasureSpec));
	}
}
