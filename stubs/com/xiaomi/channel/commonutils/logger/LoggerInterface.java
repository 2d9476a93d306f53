/*
 * Stand-in for the Xiaomi push SDK's logger interface: the app only hands one on.
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
}
