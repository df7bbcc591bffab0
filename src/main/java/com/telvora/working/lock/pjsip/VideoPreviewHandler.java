package com.telvora.working.lock.pjsip;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.pjsip.pjsua2.VideoWindowHandle;

/**
 * Shows the current call's incoming video on the surface it is given.
 */
public class VideoPreviewHandler implements SurfaceHolder.Callback {
    /**
     * Must be set before the surface changes, because updateVideoWindow reads its holder whenever
     * show is true.
     */
    public SurfaceView msurfaceInVideo;

    /**
     * Points the current call's video window at the surface when show is true, and at no window
     * when it is false. It does nothing while there is no call or no video window, and it logs a
     * failing setWindow.
     */
    public void updateVideoWindow(boolean show) {
        if (CallActivity.currentCall != null && CallActivity.currentCall.vidWin != null) {
            VideoWindowHandle handle = new VideoWindowHandle();
            handle.getHandle().setWindow(show ? msurfaceInVideo.getHolder().getSurface() : null);
            try {
                CallActivity.currentCall.vidWin.setWindow(handle);
            } catch (Exception e) {
                Log.e("xxzzxx_pjsip", "updateVideoWindow error:" + e.getMessage());
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Attaching waits for surfaceChanged, when the surface has its size, rather than
        // surfaceCreated.
        updateVideoWindow(true);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches before the surface goes away, so video is not drawn to a destroyed surface.
        updateVideoWindow(false);
    }
}
