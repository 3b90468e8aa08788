/*
 * Holds the four values that identify a reported ad slot: a numeric ad SDK id plus the sense,
 * source and group ids, set only in the constructor and read through getters.
 */
package com.meltefen.ad.module;

/**
 * The ad slot that a report is about.
 */
public class MelteFenSlot {

    private int adSdkId;
    private String senseId;
    private String sourceId;
    private String groupId;

    public MelteFenSlot(int adSdkId, String senseId, String sourceId, String groupId) {
        this.adSdkId = adSdkId;
        this.senseId = senseId;
        this.sourceId = sourceId;
        this.groupId = groupId;
    }

    public int getAdSdkId() {
        return adSdkId;
    }

    public String getSenseId() {
        return senseId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getGroupId() {
        return groupId;
    }
}
