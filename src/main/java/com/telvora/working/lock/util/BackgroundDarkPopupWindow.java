/*
 * Pairs a PopupWindow with a separate tint view, added to the window manager as a panel of the
 * parent's window. showAtLocation adds the tint before the popup, and dismiss removes it again.
 * The tint takes no touches or focus, so it only colors the screen. Its color, animation and top
 * edge are read at show time, so set them before showing.
 */
package com.telvora.working.lock.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup that darkens the screen behind it, from a given height down, while it shows.
 */
public class BackgroundDarkPopupWindow extends PopupWindow {

    /**
     * -1 means no animation; showAtLocation turns it into windowAnimations 0.
     */
    private int mDarkStyle = -1;
    /**
     * Stays 0, a fully transparent color, until setDarkColor is called.
     */
    private int mDarkColor;
    /**
     * Distance in pixels from the window's top to the tint's top edge; 0 covers from the top.
     */
    private int mDarkTop;
    private View mDarkView;

    public BackgroundDarkPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    /**
     * Window animation style of the dark part, -1 for none.
     */
    public void setDarkStyle(int style) {
        mDarkStyle = style;
    }

    public void setDarkColor(int color) {
        mDarkColor = color;
    }

    /**
     * Darkens the whole screen again.
     */
    public void resetDarkPosition() {
        mDarkTop = 0;
    }

    /**
     * Darkens only below the given view.
     */
    public void darkBelow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // For example, a view at y 200 with height 100 gives a tint that starts at 300. The view
        // must already be laid out, or its height is 0.
        mDarkTop = location[1] + view.getHeight();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        Context context = parent.getContext();
        mDarkView = new View(context);
        mDarkView.setBackgroundColor(mDarkColor);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.y = mDarkTop;
        // Ties the panel to the parent's window, so the parent must be attached to a window for
        // this token to exist.
        params.token = parent.getWindowToken();
        params.windowAnimations = mDarkStyle == -1 ? 0 : mDarkStyle;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(mDarkView, params);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // Guards against a dismiss without a prior show and against a second dismiss, since
        // mDarkView is cleared after it is removed.
        if (mDarkView != null) {
            ((WindowManager) mDarkView.getContext().getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(mDarkView);
            mDarkView = null;
        }
        super.dismiss();
    }
}
