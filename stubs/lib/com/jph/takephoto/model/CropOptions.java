// Stands in for TakePhoto 4.x's CropOptions (com.jph.takephoto.model): the aspect the picked picture is cut to.
package com.jph.takephoto.model;

public class CropOptions {
    private int mAspectX;
    private int mAspectY;

    public int getAspectX() {
        return mAspectX;
    }

    public int getAspectY() {
        return mAspectY;
    }

    public static class Builder {
        private final CropOptions mOptions = new CropOptions();

        public Builder setAspectX(int aspectX) {
            mOptions.mAspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            mOptions.mAspectY = aspectY;
            return this;
        }

        /** The cut is always made here, without a crop screen, so which crop tool to use changes nothing. */
        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return mOptions;
        }
    }
}
