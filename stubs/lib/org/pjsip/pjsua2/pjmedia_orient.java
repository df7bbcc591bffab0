// Stands in for pjsua2's pjmedia_orient (org.pjsip.pjsua2, the pjsip SIP and video stack's Java
// binding): how a video device is turned.
package org.pjsip.pjsua2;

public enum pjmedia_orient {
    PJMEDIA_ORIENT_UNKNOWN(0),
    PJMEDIA_ORIENT_NATURAL(1),
    PJMEDIA_ORIENT_ROTATE_90DEG(2),
    PJMEDIA_ORIENT_ROTATE_180DEG(3),
    PJMEDIA_ORIENT_ROTATE_270DEG(4);

    private final int mSwigValue;

    pjmedia_orient(int swigValue) {
        mSwigValue = swigValue;
    }

    public final int swigValue() {
        return mSwigValue;
    }
}
