/*
 * Binder that is its own IInterface: asBinder returns this object.
 */
package app.schema;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class ServiceBinder extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
