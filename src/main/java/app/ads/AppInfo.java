/*
 * Reads the context's package name and PackageManager once, at construction, into public fields
 * that are never refreshed afterwards.
 */
package app.ads;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppInfo {
    public String packageName;

    public Context context;
    public PackageManager packageManager;


    public AppInfo(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
        this.packageManager = context.getPackageManager();
    }


}
