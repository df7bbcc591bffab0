// Stands in for pjsua2's AuthCredInfoVector (org.pjsip.pjsua2, the pjsip SIP and video stack's Java binding):
// a list of credentials.
package org.pjsip.pjsua2;

import java.util.ArrayList;

public class AuthCredInfoVector extends ArrayList<AuthCredInfo> {
}
