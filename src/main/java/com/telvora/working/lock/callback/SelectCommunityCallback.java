package com.telvora.working.lock.callback;

/**
 * Hands on the position of the community the user picked.
 */
public interface SelectCommunityCallback {
    public void selectCommunity(int position);
}
