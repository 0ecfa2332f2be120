// Stand-in for the uni-app SDK (host program, not served): the base of a module; the host sets
// mUniSDKInstance before it calls the module's methods.
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public abstract class UniModule {
    public UniSDKInstance mUniSDKInstance;
}
