/*
 * Static wrappers that send registration, unregistration and posting through EventBus's default
 * instance, so every caller shares one bus.
 */
package com.norsadex.remind.base.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * 对EventBus调用进行封装
 */
public class EventBusHelper {
	public static void register(Object subscriber) {
		EventBus.getDefault().register(subscriber);
	}

	public static void unregister(Object subscriber) {
		EventBus.getDefault().unregister(subscriber);
	}

	public static void post(Object event) {
		EventBus.getDefault().post(event);
	}
}
