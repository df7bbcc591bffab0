package com.telvora.working.lock.callback;

/**
 * Hands on the position of the pay way the user picked.
 */
public interface PayStyleCallback {
    public void getPayStyle(int position);
}
