/*
 * Callbacks that report connection, errors, lock ids to choose from, and success.
 */
package com.telvora.working.locklib.keycenter.tasks;

public interface OnTaskCallback {
    void onConnected();

    void onError(Throwable e);

    void onShowSelect(String[]lockIds);

    void onSuccess();
}
