// Stands in for pjsua2's VideoWindowHandle (org.pjsip.pjsua2, the pjsip SIP and video stack's Java binding):
// wraps the handle of the surface a VideoWindow shows on.
package org.pjsip.pjsua2;

public class VideoWindowHandle {

    private final WindowHandle mHandle = new WindowHandle();

    public WindowHandle getHandle() {
        return mHandle;
    }
}
