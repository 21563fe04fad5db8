package androidx.activity;

import app.ads.BillingManager;

/**
 * A delayed task of the program, chosen by its number: 12 connects the billing client again after
 * the store's service was lost (BillingManager's disconnect handler posts it).
 */
public final class e_2 implements Runnable {

    public final Object target;
    public final int task;

    public e_2(Object target, int task) {
        this.target = target;
        this.task = task;
    }

    @Override
    public void run() {
        if (task == 12) {
            ((BillingManager) target).startConnection();
        }
    }
}
