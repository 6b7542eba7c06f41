/*
 * Receiver of events that EventBus delivers on the main thread.
 */
package event;

import com.fenvidor.golf.bean.EventBean;

public interface EventHost {
    void onEvent(EventBean eventBean);
}
