package com.telvora.working.lock.callback;

/**
 * Tells the pay history list which row to open or close.
 */
public interface ChangeShowCallback {
    public void change(int position);
}
