/*
 * Holds a stage name that is fixed at construction and an int status; only the status can change
 * afterwards, through setStatus.
 */
package com.melreren.vocationaltraining.entity.view;

/**
 * 记忆财富表盘上的一个阶段：名称与状态
 */
public class MemoryWealthStatisticsEntity {

    private String keyName;
    private int status;

    public MemoryWealthStatisticsEntity(String keyName, int status) {
        this.keyName = keyName;
        this.status = status;
    }

    public String getKeyName() {
        return keyName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
