/*
 * Wraps a RequestTask in a weak reference, so the handle does not keep the task reachable.
 */
package com.lordara.common.net;

import java.lang.ref.WeakReference;

public final class RequestHandle {
    public final WeakReference<RequestTask> taskRef;

    public RequestHandle(RequestTask requestTask) {
        this.taskRef = new WeakReference<>(requestTask);
    }
}
