/*
 * Process-wide event bus reached through instance(). register adds an object only once. post walks
 * every registered object and, on the caller's thread, calls each of its public @Subscribe methods
 * whose single parameter type accepts the event. A subscriber's exception is logged and does not
 * stop delivery to the rest.
 */
package com.syverio.client.inner.event;

import com.syverio.client.api.utils.XGLog;
import com.syverio.client.mi.statistic.XGMiStatisticAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK内部事件总线：post的事件同步交给每个已注册对象中参数类型匹配的@Subscribe方法。
 */
public class XGEventBus {
	private static final XGEventBus sInstance = new XGEventBus();

	/**
	 * Copy-on-write, so post can iterate while another thread registers or unregisters without a
	 * ConcurrentModificationException.
	 */
	private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();

	private final XGMiStatisticAgent miStatisticAgent = new XGMiStatisticAgent();

	public static XGEventBus instance() {
		return sInstance;
	}

	/**
	 * 注册SDK默认的事件订阅者(本包中没有默认订阅者)
	 */
	public void registerDefaultXGEvent() {
		XGLog.d("XGEventBus: no default subscriber to register");
	}

	public void registerXGMiStatisticAgent() {
		register(miStatisticAgent);
	}

	public void register(Object subscriber) {
		if (!subscribers.contains(subscriber)) {
			subscribers.add(subscriber);
		}
	}

	public void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	public void post(Object event) {
		for (Object subscriber : subscribers) {
			// getMethods sees only public methods, inherited ones included, so a non-public
			// @Subscribe method is never called.
			for (Method method : subscriber.getClass().getMethods()) {
				if (!method.isAnnotationPresent(Subscribe.class)) {
					continue;
				}
				Class<?>[] paramTypes = method.getParameterTypes();
				if (paramTypes.length != 1 || !paramTypes[0].isInstance(event)) {
					continue;
				}
				try {
					method.invoke(subscriber, event);
				} catch (InvocationTargetException e) {
					XGLog.e("XGEventBus: error in subscriber " + method, e.getCause());
				} catch (IllegalAccessException e) {
					XGLog.e("XGEventBus: can not access subscriber " + method, e);
				}
			}
		}
	}
}
