package com.telvora.working.lock.pjsip;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AccountConfig;

/**
 * The user's SIP account, with the settings it was created with.
 */
public class MyAccount extends Account {
    public AccountConfig cfg;

    public MyAccount(AccountConfig config) {
        cfg = config;
    }
}
