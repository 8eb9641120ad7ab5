package com.norsadex.remind.base.eventbus;

/**
 * 事件订阅者基类，提供取消注册的方法
 */
public abstract class BaseEventSubscriber {
	/**
	 * Passes this instance, so it must be the same object that was registered.
	 */
	public void unregister() {
		EventBusHelper.unregister(this);
	}

	/**
	 * Posts this instance as an event to every registered subscriber.
	 */
	public void post() {
		EventBusHelper.post(this);
	}
}
