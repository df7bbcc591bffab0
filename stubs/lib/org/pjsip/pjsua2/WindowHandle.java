// Stands in for pjsua2's WindowHandle (org.pjsip.pjsua2, the pjsip SIP and video stack's Java binding): the
// Android surface video would be drawn on.
package org.pjsip.pjsua2;

import android.view.Surface;

public class WindowHandle {

    public void setWindow(Surface surface) {
    }
}
