/*
 * Base for push notification connectors: fixes the SDK type to "pushNotification" and declares the
 * user registration calls each connector implements.
 */
package com.sysafen.enhance.sdks.implementation;

import com.sysafen.enhance.sdks.implementation.core.Sdk;

public abstract class PushNotificationSdk extends Sdk {

    @Override
    public String getSdkType() {
        return "pushNotification";
    }

    public abstract String registerUser();

    public abstract String registerUser(String info);

    public abstract void unregisterUser(String user);
}
