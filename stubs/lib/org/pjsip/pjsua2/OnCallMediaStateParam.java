// Stands in for pjsua2's OnCallMediaStateParam (org.pjsip.pjsua2, the pjsip SIP and video stack's Java binding):
// passed to Call.onCallMediaState.
package org.pjsip.pjsua2;

public class OnCallMediaStateParam {
}
