/*
 * Colours the status bar area by inserting a plain StatusBar view as the first child of the
 * activity's content frame. The original content view is pushed down by the status bar height
 * through its top margin. Icon appearance is switched through system UI flags. resetStatusBar
 * undoes the margin shift, removes the inserted view and leaves the window laid out full screen
 * behind a transparent system bar. applyStatusBarColor calls resetStatusBar before it inserts the
 * view, so repeated calls reuse one StatusBar instead of stacking them.
 */
package com.ximalaya.ting.kid.platform;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 状态栏统一管理类
 */
public class StatusBarManager {
	/**
	 * Zero means "not looked up yet" as well as "resource not found", so a missing resource is
	 * looked up again on every call.
	 */
	public static int cachedStatusBarHeight;

	public static int getStatusBarHeight(Context context) {
		if (context == null) return 0;

		if (cachedStatusBarHeight != 0) {
			return cachedStatusBarHeight;
		}

		// Reads the platform dimension named status_bar_height; a non-positive id leaves the
		// cached value at zero.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			cachedStatusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
		}
		return cachedStatusBarHeight;
	}

	public static boolean isColorSimilar(int colorA, int colorB) {
		// Forces both colours opaque so alpha never affects the comparison; only the RGB channels
		// are compared.
		colorA |= 0xff000000;
		colorB |= 0xff000000;

		int redDiff = Color.red(colorA) - Color.red(colorB);
		int greenDiff = Color.green(colorA) - Color.green(colorB);
		int blueDiff = Color.blue(colorA) - Color.blue(colorB);

		// Euclidean RGB distance. Example: white against (200,200,200) gives sqrt(3·55²) ≈ 95.3,
		// which is similar; black against white gives about 441.7, which is not.
		double distance = Math.sqrt(redDiff * redDiff + greenDiff * greenDiff + blueDiff * blueDiff);

		return distance < 180;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void setStatusBarColor(Activity activity, int color) {
		// A background close to white turns on the light status bar flag, so Android draws dark
		// icons on it.
		boolean isLightStatusBar = isColorSimilar(color, 0xffffffff);

		applyStatusBarColor(activity, color, isLightStatusBar, isLightStatusBar);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void applyStatusBarColor(Activity activity, int color,
			boolean lightIcons, boolean lightIconsForExit) {
		ViewGroup decorView = activity.findViewById(android.R.id.content);
		if (decorView == null) {
			return;
		}

		View sdv = decorView.getChildAt(0);
		if (sdv == null) return;

		View statusBar;
		// A StatusBar already at index 0 means the margin shift was done earlier, so only its
		// colour and the icons are updated.
		if (sdv instanceof StatusBar) {
			// already set status bar color
			statusBar = (StatusBar) sdv;
		} else {
			// not set status bar color yet
			resetStatusBar(activity);

			int statusBarHeight = getStatusBarHeight(activity);

			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) sdv.getLayoutParams();
			// The content frame's child is cast to FrameLayout.LayoutParams, so it must be laid
			// out with those params; it then stays at index 1 once the bar is added.
			lp.topMargin += statusBarHeight;

			statusBar = new StatusBar(activity);
			decorView.addView(statusBar, 0, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight
			));
		}

		setLightStatusBarIcons(activity, lightIcons);
		statusBar.setBackgroundColor(color);
	}

	@TargetApi(Build.VERSION_CODES.M)
	public static void setLightStatusBarIcons(Activity activity, boolean lightIcons) {
		Window window = activity.getWindow();
		View decorView = window.getDecorView();

		// Starts from the current flags so that other visibility bits, such as the layout flags
		// set by resetStatusBar, are preserved.
		int flags = decorView.getSystemUiVisibility();

		// System bar backgrounds must be drawn by the window and translucency must be off for the
		// light status bar flag to take effect.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		if (lightIcons) {
			flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		} else {
			flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}

		decorView.setSystemUiVisibility(flags);

		View view = activity.findViewById(android.R.id.content);
		view.setForeground(null);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void resetStatusBar(Activity activity) {
		ViewGroup decorView = activity.findViewById(android.R.id.content);
		if (decorView != null) {
			View sdv = decorView.getChildAt(0);
			if (sdv != null && sdv instanceof StatusBar) {
				// Index 1 is the content view that applyStatusBarColor shifted; its margin is
				// reduced by the same height it was raised by.
				View view = decorView.getChildAt(1);
				if (view != null) {
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
					lp.topMargin -= getStatusBarHeight(activity);
				}
				decorView.removeView(sdv);
			}
		}

		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
	}

	/**
	 * Marker type that lets applyStatusBarColor and resetStatusBar recognise their own inserted
	 * view with instanceof.
	 */
	public static class StatusBar extends View {
		public StatusBar(Context context) {
			super(context);
		}
	}
}
