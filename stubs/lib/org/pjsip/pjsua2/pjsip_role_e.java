// Stands in for pjsua2's pjsip_role_e (org.pjsip.pjsua2, the pjsip SIP and video stack's Java
// binding): which side of a call this phone is.
package org.pjsip.pjsua2;

public enum pjsip_role_e {
    PJSIP_ROLE_UAC(0),
    PJSIP_ROLE_UAS(1);

    private final int mSwigValue;

    pjsip_role_e(int swigValue) {
        mSwigValue = swigValue;
    }

    public final int swigValue() {
        return mSwigValue;
    }
}
