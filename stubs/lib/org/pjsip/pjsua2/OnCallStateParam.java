// Stands in for pjsua2's OnCallStateParam (org.pjsip.pjsua2, the pjsip SIP and video stack's Java binding):
// passed to Call.onCallState.
package org.pjsip.pjsua2;

public class OnCallStateParam {
}
