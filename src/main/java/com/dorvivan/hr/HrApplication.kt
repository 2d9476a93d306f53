/*
 * Supplies the app's multidex support through its MultiDexApplication base class, adding nothing
 * else.
 */
package com.dorvivan.hr

import androidx.multidex.MultiDexApplication

class HrApplication :MultiDexApplication() {

}
