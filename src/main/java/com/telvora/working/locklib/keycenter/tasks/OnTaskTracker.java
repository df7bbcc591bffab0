/*
 * Listener for log text, the connected lock id, sent and received hex, chunk progress, state
 * changes and errors.
 */
package com.telvora.working.locklib.keycenter.tasks;

public interface OnTaskTracker {
    void onLog(String message);

    void onConnected(String lockId);

    void onSendData(String hex);

    void onReceiveData(String hex);

    void onState(int total, int current);

    void onStateChanged(int state);

    void onError(Throwable err);
}
