// Stands in for pjsua2's CallInfo (org.pjsip.pjsua2, the pjsip SIP and video stack's Java binding): what a
// call is at one moment.
package org.pjsip.pjsua2;

public class CallInfo {

    private final pjsip_role_e mRole;
    private final pjsip_inv_state mState;
    private final pjsip_status_code mLastStatusCode;
    private final String mRemoteUri;

    CallInfo(pjsip_role_e role, pjsip_inv_state state, pjsip_status_code lastStatusCode, String remoteUri) {
        mRole = role;
        mState = state;
        mLastStatusCode = lastStatusCode;
        mRemoteUri = remoteUri;
    }

    public pjsip_role_e getRole() {
        return mRole;
    }

    public pjsip_inv_state getState() {
        return mState;
    }

    /** The state's name, such as "CONFIRMED". */
    public String getStateText() {
        return mState.name().substring("PJSIP_INV_STATE_".length());
    }

    public pjsip_status_code getLastStatusCode() {
        return mLastStatusCode;
    }

    public String getRemoteUri() {
        return mRemoteUri;
    }
}
