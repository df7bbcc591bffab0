// Stands in for pjsua2's AuthCredInfo (org.pjsip.pjsua2, the pjsip SIP and video stack's Java binding): a
// credential (scheme, realm, user name, data type and password or digest).
package org.pjsip.pjsua2;

public class AuthCredInfo {

    public AuthCredInfo(String scheme, String realm, String user_name, int data_type, String data) {
    }
}
