package com.telvora.working.lock.imagepick;

import java.util.List;

/**
 * Clicks in the picker. remainNum is how many more pictures may still be added.
 */
public interface ImageShowPickerListener {

    void addOnClickListener(int remainNum);

    void picOnClickListener(List<ImageShowPickerBean> list, int position, int remainNum);

    void delOnClickListener(int position, int remainNum);
}
