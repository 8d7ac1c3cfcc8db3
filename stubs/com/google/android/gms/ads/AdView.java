/*
 * Stand-in for the ad service's banner view: the ad SDK is not served, and an ad service is not
 * rebuilt here. It takes the banner's place in the layout and loads nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{

	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Loads nothing: there is no ad service behind this stand-in. */
	public void loadAd(AdRequest request)
	{
	}
}
