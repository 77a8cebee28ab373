package com.jalsania.yunwei.netkite.qiniu.httpmonitors.been;

/**
 * Fields every monitor report carries. Gson writes them under their field names (gameId, eventId,
 * eventName), next to the fields of the subclass. QiniuHttpmonitors rejects a report whose event
 * id, event name or game id is empty.
 */
public class QiniuBaseContentData {
    private String gameId;
    private String eventId;
    private String eventName;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}
