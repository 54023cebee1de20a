/*
 * Creates LayoutParams of the class matching a view's current parent, so a width and height can be
 * set in the form that parent's layout reads; only FrameLayout, RelativeLayout and LinearLayout
 * parents are handled.
 */
package com.obrevio.obrevio;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class Util {
	public static ViewGroup.LayoutParams getLayoutParamsBasedOnParent(
			View view, int width, int height) throws IllegalArgumentException {
		ViewParent viewParent = view.getParent();
		if (viewParent instanceof FrameLayout) {
			return new FrameLayout.LayoutParams(width, height);
		} else if (viewParent instanceof RelativeLayout) {
			return new RelativeLayout.LayoutParams(width, height);
		} else if (viewParent instanceof LinearLayout) {
			return new LinearLayout.LayoutParams(width, height);
		}
		// A parent of any other type, or a null parent on a view not yet attached, fails all three
		// tests and ends here.
		throw new IllegalArgumentException(
				"The PARENT of a FrameLayout container used by the "
						+ "GoogleMediaFramework must be a LinearLayout, FrameLayout, or "
						+ "RelativeLayout. Please ensure that the container is inside one of "
						+ "these three supported view groups.");
	}
}
