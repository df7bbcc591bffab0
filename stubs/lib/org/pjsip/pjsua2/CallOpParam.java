// Stands in for pjsua2's CallOpParam (org.pjsip.pjsua2, the pjsip SIP and video stack's Java binding): the
// parameters of a call operation, such as the status code a hangup sends.
package org.pjsip.pjsua2;

public class CallOpParam {

    private pjsip_status_code mStatusCode;

    public CallOpParam() {
    }

    public CallOpParam(boolean useDefaultCallSetting) {
    }

    public void setStatusCode(pjsip_status_code statusCode) {
        mStatusCode = statusCode;
    }

    public pjsip_status_code getStatusCode() {
        return mStatusCode;
    }
}
