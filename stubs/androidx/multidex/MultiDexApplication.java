/*
 * Stand-in for androidx's MultiDexApplication: the platform loads every dex itself.
 */
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
