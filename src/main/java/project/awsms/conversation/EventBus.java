package project.awsms.conversation;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * One app-wide set of event subscribers. MainActivity leaves it when it is destroyed; an object
 * that is not subscribed is simply not there to remove.
 */
public class EventBus {
    private static EventBus instance;
    private final Set<Object> subscribers = new HashSet<Object>();

    private EventBus() {
    }

    /**
     * The context is not kept; there is one bus for the whole process.
     */
    public static synchronized EventBus getInstance(Context context) {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }
}
