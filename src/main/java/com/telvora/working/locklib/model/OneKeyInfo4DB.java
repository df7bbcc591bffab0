package com.telvora.working.locklib.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A key kept on the phone (see KeyUtils).
 */
@Table(name = "one_key_info")
public class OneKeyInfo4DB {
    @Column(name = "id", isId = true)
    public String id;
    @Column(name = "key")
    public String key;
    @Column(name = "type")
    public int type;
    @Column(name = "mobile")
    public String mobile;
    @Column(name = "communityId")
    public String communityId;
    /**
     * The end of the key's validity, in milliseconds since 1970.
     */
    @Column(name = "validityPeriod")
    public long validityPeriod;
}
