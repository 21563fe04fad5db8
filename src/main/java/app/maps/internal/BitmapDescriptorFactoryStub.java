/*
 * Abstract server-side base for the bitmap descriptor factory delegate, built on BinderStub.
 */
package app.maps.internal;

public abstract class BitmapDescriptorFactoryStub extends BinderStub
        implements BitmapDescriptorFactoryDelegate {
    public static final int transactionBase = 0;

    protected BitmapDescriptorFactoryStub() {
        super(null);
    }

}
