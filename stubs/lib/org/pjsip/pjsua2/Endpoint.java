// Stands in for pjsua2's Endpoint (org.pjsip.pjsua2, the pjsip SIP and video stack's Java binding). There is
// no native stack here: starting the library and its transports is only logged.
package org.pjsip.pjsua2;

import android.util.Log;

public class Endpoint {

    private static final String TAG = "pjsua2";

    private final VidDevManager mVidDevManager = new VidDevManager();
    private int mTransportCount;

    public void libCreate() throws Exception {
        Log.i(TAG, "libCreate");
    }

    public void libInit(EpConfig prm) throws Exception {
        Log.i(TAG, "libInit");
    }

    /** Returns the new transport's id. */
    public int transportCreate(pjsip_transport_type_e type, TransportConfig cfg) throws Exception {
        Log.i(TAG, "transportCreate " + type);
        return mTransportCount++;
    }

    public void libStart() throws Exception {
        Log.i(TAG, "libStart");
    }

    public VidDevManager vidDevManager() {
        return mVidDevManager;
    }
}
