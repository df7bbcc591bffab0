package com.telvora.working.lock.callback;

/**
 * Hands on the id of the filter type the user picked.
 */
public interface FilterTypeCallback {
    public void getId(int id);
}
