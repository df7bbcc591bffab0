// Stands in for pjsua2's VidDevManager (org.pjsip.pjsua2, the pjsip SIP and video stack's Java binding). There
// is no camera behind it: turning a capture device is only logged.
package org.pjsip.pjsua2;

import android.util.Log;

public class VidDevManager {

    public void setCaptureOrient(int dev_id, pjmedia_orient orient, boolean keep) throws Exception {
        Log.i("pjsua2", "setCaptureOrient " + dev_id + " " + orient);
    }
}
