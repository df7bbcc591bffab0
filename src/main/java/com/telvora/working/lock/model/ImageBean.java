package com.telvora.working.lock.model;

import com.telvora.working.lock.imagepick.ImageShowPickerBean;

/**
 * A picture picked from the phone, shown in the picker by its local path.
 */
public class ImageBean extends ImageShowPickerBean {

    private String localPath;

    public ImageBean(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public String getImageShowPickerUrl() {
        return localPath;
    }
}
