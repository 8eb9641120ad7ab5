package com.norsadex.remind.alarm.dismiss.event;

import com.norsadex.remind.base.eventbus.BaseEventSubscriber;

/**
 * Posted when an alarm is dismissed (and when a new alarm starts ringing); the open dismiss screen
 * closes on it.
 */
public class DismissTracker extends BaseEventSubscriber {
}
