/*
 * Adds an activity to the EventBus singleton's subscribers after onCreate and removes it after
 * onDestroy, only when its runtime class carries KeepClass.
 */
package base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import annotation.KeepClass;
import event.EventBus;
import event.EventHost;

import com.fenvidor.golf.bean.EventBean;

/**
 * Activities join the event bus only when their class carries KeepClass, as fragments do.
 */
public abstract class BaseActivity extends FragmentActivity implements EventHost {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // KeepClass is not marked Inherited, so a subclass of a marked activity is not registered
        // unless it is marked too.
        if (this.getClass().isAnnotationPresent(KeepClass.class)) {
            EventBus.getInstance().subscribers.add(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.getClass().isAnnotationPresent(KeepClass.class)) {
            EventBus.getInstance().subscribers.remove(this);
        }
    }

    /**
     * Does nothing by default; subscribing activities override it to handle events.
     */
    @Override
    public void onEvent(EventBean eventBean) {

    }
}
