package com.telvora.working.lock.imagepick;

/**
 * One picture in the picker.
 */
public abstract class ImageShowPickerBean {

    /**
     * The path or url the picker loads the picture from.
     */
    public abstract String getImageShowPickerUrl();
}
