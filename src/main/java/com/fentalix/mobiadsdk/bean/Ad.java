package com.fentalix.mobiadsdk.bean;

/**
 * One ad of an ad sense: its id, how many times it may be shown, its video and, once the video is
 * loaded, the path of its cached copy.
 */
public class Ad {

    private String id;
    private int playerTimes;
    private String vedioUrl;
    private String localCachePath;

    public Ad(String id, int playerTimes, String vedioUrl) {
        this.id = id;
        this.playerTimes = playerTimes;
        this.vedioUrl = vedioUrl;
    }

    public String getId() {
        return id;
    }

    public int getPlayerTimes() {
        return playerTimes;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public void setLocalCachePath(String localCachePath) {
        this.localCachePath = localCachePath;
    }

    @Override
    public String toString() {
        return "Ad{id=" + id + ", playerTimes=" + playerTimes + ", vedioUrl=" + vedioUrl
                + ", localCachePath=" + localCachePath + "}";
    }
}
