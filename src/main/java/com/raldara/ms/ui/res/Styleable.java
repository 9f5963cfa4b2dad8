package com.raldara.ms.ui.res;

/**
 * Attribute sets read by the app's own views. The indexes the views read are the positions in
 * these arrays; the indicators are made in code, so only the defaults apply.
 */
public final class Styleable {
	/** orientation, background, gravity (alignment), strokeWidth, fillColor, colorBackground (page colour), radius, checked (snap), strokeColor. */
	public static final int[] CirclePageIndicator = { android.R.attr.orientation, android.R.attr.background,
			android.R.attr.gravity, android.R.attr.strokeWidth, android.R.attr.fillColor, android.R.attr.colorBackground,
			android.R.attr.radius, android.R.attr.checked, android.R.attr.strokeColor };
}
