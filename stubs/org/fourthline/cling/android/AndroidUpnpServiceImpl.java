// Stand-in for Cling's AndroidUpnpServiceImpl: an in-process registry and control point, no network.
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public class AndroidUpnpServiceImpl extends Service {
    protected Registry registry = new Registry();
    protected ControlPoint controlPoint = new ControlPoint(registry);
    protected Binder binder = new Binder();

    /**
     * Lacks the get() and getConfiguration() that Cling's binder offers.
     */
    public class Binder extends android.os.Binder implements AndroidUpnpService {
        public Registry getRegistry() {
            return registry;
        }

        public ControlPoint getControlPoint() {
            return controlPoint;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        registry.shutdown();
        super.onDestroy();
    }
}
