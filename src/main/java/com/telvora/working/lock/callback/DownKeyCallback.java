package com.telvora.working.lock.callback;

/**
 * OpenDoorFragment asks its host to act on a downloaded key type and to start or stop the automatic opening.
 */
public interface DownKeyCallback {
    public void downKey(int type);

    public void stopAuto();

    public void startAuto();
}
