// Stands in for pjsua2's AccountRegConfig (org.pjsip.pjsua2, the pjsip SIP and video stack's Java binding):
// where an account registers.
package org.pjsip.pjsua2;

public class AccountRegConfig {

    String mRegistrarUri;

    public void setRegistrarUri(String registrarUri) {
        mRegistrarUri = registrarUri;
    }
}
