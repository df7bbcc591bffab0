// Stands in for pjsua2's AccountConfig (org.pjsip.pjsua2, the pjsip SIP and video stack's Java binding):
// the settings an Account is created with.
package org.pjsip.pjsua2;

public class AccountConfig {

    String mIdUri;
    private final AccountRegConfig mRegConfig = new AccountRegConfig();
    private final AccountSipConfig mSipConfig = new AccountSipConfig();
    private final AccountVideoConfig mVideoConfig = new AccountVideoConfig();

    public void setIdUri(String idUri) {
        mIdUri = idUri;
    }

    public AccountRegConfig getRegConfig() {
        return mRegConfig;
    }

    public AccountSipConfig getSipConfig() {
        return mSipConfig;
    }

    public AccountVideoConfig getVideoConfig() {
        return mVideoConfig;
    }
}
