/*
 * Lazily created singleton with double-checked locking. post may be called from any thread; off
 * the main thread it reposts itself through the main-looper handler, then calls each subscriber in
 * list order.
 */
package event;

import android.os.Handler;
import android.os.Looper;

import com.fenvidor.golf.bean.EventBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide bus: every subscriber gets each posted event on the main thread.
 */
public final class EventBus {

    /**
     * Volatile, so a thread passing the unlocked null check sees a fully built instance.
     */
    public static volatile EventBus instance;

    /**
     * Copy-on-write, so subscribers may be added or removed during delivery; the loop walks a
     * snapshot.
     */
    public final List<EventHost> subscribers = new CopyOnWriteArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public void post(EventBean eventBean) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> post(eventBean));
            return;
        }
        for (EventHost subscriber : subscribers) {
            subscriber.onEvent(eventBean);
        }
    }
}
