/*
 * Stand-in for the Umeng push SDK's IUmengRegisterCallback: PushAgent.enable hands it the device's
 * registration id once the (stand-in) registration is done.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onRegistered(String registrationId);
}
