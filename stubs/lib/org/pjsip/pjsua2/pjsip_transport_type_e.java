// Stands in for pjsua2's pjsip_transport_type_e (org.pjsip.pjsua2, the pjsip SIP and video stack's Java
// binding): SIP transport kinds.
package org.pjsip.pjsua2;

public enum pjsip_transport_type_e {
    PJSIP_TRANSPORT_UDP(1);

    private final int mSwigValue;

    pjsip_transport_type_e(int swigValue) {
        mSwigValue = swigValue;
    }

    public final int swigValue() {
        return mSwigValue;
    }
}
