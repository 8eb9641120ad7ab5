package com.norsadex.remind.settings.event;

import com.norsadex.remind.base.eventbus.BaseEventSubscriber;

/**
 * Posted once the note password has been removed; the note password screen closes on it.
 */
public class PasswordRemoveEvent extends BaseEventSubscriber {
}
