// Stands in for TakePhoto 4.x's TResult (com.jph.takephoto.model): the pictures one pick or capture gave.
package com.jph.takephoto.model;

import java.util.ArrayList;
import java.util.Collections;

public class TResult {
    private final ArrayList<TImage> mImages;

    public TResult(TImage image) {
        mImages = new ArrayList<>(Collections.singletonList(image));
    }

    public ArrayList<TImage> getImages() {
        return mImages;
    }
}
