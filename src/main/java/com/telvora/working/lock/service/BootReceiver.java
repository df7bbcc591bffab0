/*
 * Listens for the heartbeat action that GuardService broadcasts every ten seconds and, on each
 * one, writes fixed values under the "title" and "lock_id" preference keys.
 */
package com.telvora.working.lock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvora.working.locklib.util.SPUtils;

public class BootReceiver extends BroadcastReceiver {

    private final String ACTION = "com.nature.able.process.INTENT_ACTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION.equals(intent.getAction())) {
            SPUtils.put(context, "title", "123123");
            SPUtils.put(context, "lock_id", "321321");
        }
    }

}
