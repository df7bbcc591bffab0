package com.telvora.working.locklib.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A key as the server hands it out.
 */
public class OneKeyInfo {
    public String id;
    public String key;
    public int type;
    public String mobile;
    public String communityId;
    /**
     * The end of the key's validity as "yyyy-MM-dd HH:mm".
     */
    public String validityPeriod;

    /**
     * Null when the validity period is not a date.
     */
    public OneKeyInfo4DB toOneKeyInfo4DB() {
        OneKeyInfo4DB info = new OneKeyInfo4DB();
        try {
            info.validityPeriod = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(validityPeriod).getTime();
        } catch (ParseException e) {
            return null;
        }
        info.id = id;
        info.key = key;
        info.type = type;
        info.mobile = mobile;
        info.communityId = communityId;
        return info;
    }
}
