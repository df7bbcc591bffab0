/*
 * Defines a row of the KEY_PACKAGE_ENTITY table that KeyPackageEntityDao reads and writes: a
 * community id and name, key and key_id strings, mobile, an int type, a long keytime and a
 * validityPeriod string. The id starts null and is filled from the database row id after insert.
 * The DAO builds instances through the nine-argument constructor when it reads rows.
 */
package com.telvora.working.lock.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class KeyPackageEntity {
    /**
     * Boxed Long so that null can mean not yet stored; autoincrement lets the database assign the
     * value on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String communityId;
    private String communityName;
    private String key;
    private String key_id;
    private String mobile;
    /**
     * type and keytime are primitives that map to NOT NULL columns, so an unset value is stored as
     * 0.
     */
    private int type;
    private long keytime;
    private String validityPeriod;

    /**
     * Argument order must match the order in which KeyPackageEntityDao.readEntity passes cursor
     * columns.
     */
    public KeyPackageEntity(Long id, String communityId, String communityName, String key, String key_id, String mobile, int type, long keytime, String validityPeriod) {
        this.id = id;
        this.communityId = communityId;
        this.communityName = communityName;
        this.key = key;
        this.key_id = key_id;
        this.mobile = mobile;
        this.type = type;
        this.keytime = keytime;
        this.validityPeriod = validityPeriod;
    }

    public KeyPackageEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCommunityId() {
        return this.communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getCommunityName() {
        return this.communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey_id() {
        return this.key_id;
    }

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getKeytime() {
        return this.keytime;
    }

    public void setKeytime(long keytime) {
        this.keytime = keytime;
    }

    public String getValidityPeriod() {
        return this.validityPeriod;
    }

    public void setValidityPeriod(String validityPeriod) {
        this.validityPeriod = validityPeriod;
    }
}
