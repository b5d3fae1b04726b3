// Stand-in for Cling's ActionCallback: sends the invocation to its device and reports success.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.action.ActionInvocation;

public abstract class ActionCallback implements Runnable {
    private final ActionInvocation invocation;

    protected ActionCallback(ActionInvocation invocation) {
        this.invocation = invocation;
    }

    public ActionInvocation getActionInvocation() {
        return invocation;
    }

    public void run() {
        try {
            invocation.getAction().getService().getDevice().invoke(invocation);
        } catch (RuntimeException e) {
            System.err.println("UPnP action " + invocation.getAction().getName() + " failed: " + e.getMessage());
            return;
        }
        success(invocation);
    }

    public abstract void success(ActionInvocation invocation);
}
