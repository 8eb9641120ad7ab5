/*
 * Declares an event subscriber type that adds nothing to BaseEventSubscriber.
 */
package com.norsadex.remind.alarm.dismiss.event;

import com.norsadex.remind.base.eventbus.BaseEventSubscriber;

public class DismissScreen extends BaseEventSubscriber {
}
