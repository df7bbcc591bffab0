// Stands in for pjsua2's AccountSipConfig (org.pjsip.pjsua2, the pjsip SIP and video stack's Java binding):
// the credentials an account signs in with.
package org.pjsip.pjsua2;

public class AccountSipConfig {

    private final AuthCredInfoVector mAuthCreds = new AuthCredInfoVector();

    public AuthCredInfoVector getAuthCreds() {
        return mAuthCreds;
    }
}
