/*
 * Ties membership in the shared EventBus subscriber collection to the view lifetime: only
 * subclasses carrying the KeepClass annotation are added when the view is created and removed when
 * it is destroyed.
 */
package com.fenvidor.golf.base;

import annotation.KeepClass;
import event.EventBus;
import event.EventHost;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenvidor.golf.bean.EventBean;

public abstract class BaseFragment extends Fragment implements EventHost {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (this.getClass().isAnnotationPresent(KeepClass.class)) {
            EventBus.getInstance().subscribers.add(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.getClass().isAnnotationPresent(KeepClass.class)) {
            EventBus.getInstance().subscribers.remove(this);
        }
    }

    /**
     * Empty by default, so an annotated subclass that does not override it ignores every EventBean
     * it is handed.
     */
    @Override
    public void onEvent(EventBean eventBean) {

    }
}
