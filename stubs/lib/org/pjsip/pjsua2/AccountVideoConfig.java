// Stands in for pjsua2's AccountVideoConfig (org.pjsip.pjsua2, the pjsip SIP and video stack's Java binding):
// an account's video settings.
package org.pjsip.pjsua2;

public class AccountVideoConfig {

    /** -1: the default capture device. */
    public int getDefaultCaptureDevice() {
        return -1;
    }
}
