/*
 * Key-value row entity: greenDAO maps each field to a column, with an auto-increment id and a
 * unique key.
 */
package com.ixredor.global.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * 键值配置表 CONFIGS 的实体（greenDAO 实体，按生成器的形式手写）
 */
@Entity
public class Configs {

    /**
     * Long rather than long, so a null id lets greenDAO assign the next value on insert.
     */
    @Id(autoincrement = true)
    private Long id;

    /**
     * Unique constraint: inserting a second row with the same key fails.
     */
    @Unique
    private String key;

    private String value;

    public Configs(Long id, String key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }

    public Configs() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
