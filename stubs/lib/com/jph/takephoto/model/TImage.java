// Stands in for TakePhoto 4.x's TImage (com.jph.takephoto.model): one taken picture's local file.
package com.jph.takephoto.model;

public class TImage {
    private final String mOriginalPath;

    public TImage(String originalPath) {
        mOriginalPath = originalPath;
    }

    public String getOriginalPath() {
        return mOriginalPath;
    }
}
