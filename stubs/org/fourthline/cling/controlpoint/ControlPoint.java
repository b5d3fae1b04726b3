// Stand-in for Cling's ControlPoint: runs actions and subscriptions at once on the calling thread; a search finds the stand-in TV.
package org.fourthline.cling.controlpoint;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.fourthline.cling.mock.StandInTv;
import org.fourthline.cling.registry.Registry;

public class ControlPoint {
    private final Registry registry;

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    public void search() {
        if (StandInTv.get() != null) registry.addDevice(StandInTv.get());
    }

    public Future execute(ActionCallback callback) {
        FutureTask<Object> task = new FutureTask<>(callback, null);
        task.run();
        return task;
    }

    public void execute(SubscriptionCallback callback) {
        callback.run();
    }
}
