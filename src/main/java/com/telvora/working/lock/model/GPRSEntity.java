/*
 * A greenDAO entity stored as one row of the GPRSENTITY table through GPRSEntityDao. The Long id
 * may be null until the row is inserted, when the DAO writes the new row id back. The String
 * fields may be null, while the int fields always hold a value and map to NOT NULL columns.
 */
package com.telvora.working.lock.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class GPRSEntity {
    @Id
    private Long id;
    private String lock_id;
    private String lock_name;
    private int status;
    private int isGprs;
    private int plot_id;
    private String ceng_list;
    private int lock_type;

    /**
     * The arguments follow the column order, which is the order in which GPRSEntityDao.readEntity
     * passes cursor values.
     */
    public GPRSEntity(Long id, String lock_id, String lock_name, int status, int isGprs, int plot_id, String ceng_list, int lock_type) {
        this.id = id;
        this.lock_id = lock_id;
        this.lock_name = lock_name;
        this.status = status;
        this.isGprs = isGprs;
        this.plot_id = plot_id;
        this.ceng_list = ceng_list;
        this.lock_type = lock_type;
    }

    /**
     * Leaves id null and every int field at 0, so an insert lets the database pick the key.
     */
    public GPRSEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLock_id() {
        return this.lock_id;
    }

    public void setLock_id(String lock_id) {
        this.lock_id = lock_id;
    }

    public String getLock_name() {
        return this.lock_name;
    }

    public void setLock_name(String lock_name) {
        this.lock_name = lock_name;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsGprs() {
        return this.isGprs;
    }

    public void setIsGprs(int isGprs) {
        this.isGprs = isGprs;
    }

    public int getPlot_id() {
        return this.plot_id;
    }

    public void setPlot_id(int plot_id) {
        this.plot_id = plot_id;
    }

    public String getCeng_list() {
        return this.ceng_list;
    }

    public void setCeng_list(String ceng_list) {
        this.ceng_list = ceng_list;
    }

    public int getLock_type() {
        return this.lock_type;
    }

    public void setLock_type(int lock_type) {
        this.lock_type = lock_type;
    }
}
