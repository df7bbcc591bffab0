/*
 * Callbacks from SegmentTabLayout: a different tab chosen, or the current tab tapped again.
 */
package com.telvora.working.lock.util.rely;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
