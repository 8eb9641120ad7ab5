package com.norsadex.remind.alarm.event;

import com.norsadex.remind.base.eventbus.BaseEventSubscriber;

/**
 * Posted on every editor click except back, so leaving the editor asks first.
 */
public class AlarmSettingsChangeEvent extends BaseEventSubscriber {
}
