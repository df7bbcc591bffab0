// Stands in for pjsua2's VideoWindow (org.pjsip.pjsua2, the pjsip SIP and video stack's Java binding). No
// video arrives here, so nothing is drawn on the surface the window is given.
package org.pjsip.pjsua2;

public class VideoWindow {

    public VideoWindow(int windowId) {
    }

    public void setWindow(VideoWindowHandle window) throws Exception {
    }
}
