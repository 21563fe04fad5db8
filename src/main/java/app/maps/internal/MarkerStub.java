/*
 * Abstract server-side base for the marker delegate, built on BinderStub.
 */
package app.maps.internal;

public abstract class MarkerStub extends BinderStub implements MarkerDelegate {
    public static final int transactionBase = 0;

    protected MarkerStub() {
        super(null);
    }

}
