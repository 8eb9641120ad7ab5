package com.norsadex.remind.database.entity;

/**
 * A row of ALARM_ENTITY: the alarm's id and its JSON.
 */
public class AlarmEntity {

    private String id;
    private String alarm;

    public AlarmEntity(String id, String alarm) {
        this.id = id;
        this.alarm = alarm;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }
}
