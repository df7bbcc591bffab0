/*
 * Receives a chosen position with its text, and a confirm action.
 */
package com.telvora.working.locklib.api;

public interface SelectCallbcak {
    void onSelection(int position, CharSequence text);

    /**
     * 确定
     */
    void onPositive();

}
