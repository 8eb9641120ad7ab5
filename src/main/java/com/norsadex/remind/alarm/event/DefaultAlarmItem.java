/*
 * BaseEventSubscriber subtype that carries no data of its own.
 */
package com.norsadex.remind.alarm.event;

import com.norsadex.remind.base.eventbus.BaseEventSubscriber;

public class DefaultAlarmItem extends BaseEventSubscriber {
}
