package app.maps.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import app.maps.internal.BinderProxy;
import app.maps.internal.BinderStub;

/**
 * A handle to an object on the other side of the maps binder (an icon, a camera update, a view).
 */
public interface RemoteObject extends IInterface {

    abstract class Stub extends BinderStub implements RemoteObject {
        public static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

        public Stub() {
            super(DESCRIPTOR);
        }

        /** The object itself when it lives in this process, else a proxy for it; null for null. */
        public static RemoteObject asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteObject) {
                return (RemoteObject) local;
            }
            return new Proxy(binder);
        }

        static final class Proxy extends BinderProxy implements RemoteObject {
            Proxy(IBinder binder) {
                super(binder, DESCRIPTOR);
            }
        }
    }
}
