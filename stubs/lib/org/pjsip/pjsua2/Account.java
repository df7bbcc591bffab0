// Stands in for pjsua2's Account (org.pjsip.pjsua2, the pjsip SIP and video stack's Java binding). No SIP
// goes on the wire: create() records the account as registered and logs it.
package org.pjsip.pjsua2;

import android.util.Log;

public class Account {

    private AccountConfig mConfig;

    public void create(AccountConfig cfg) throws Exception {
        mConfig = cfg;
        Log.i("pjsua2", "registered " + cfg.mIdUri + " at " + cfg.getRegConfig().mRegistrarUri);
    }

    boolean isCreated() {
        return mConfig != null;
    }
}
