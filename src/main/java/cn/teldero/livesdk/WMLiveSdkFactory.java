/*
 * Package-private static accessors for the embedded SDK, the module bridge, and the home and
 * studio managers, each delegating to that class's own getInstance method.
 */
package cn.teldero.livesdk;

import cn.teldero.livesdk.home.ILiveHomeManager;
import cn.teldero.livesdk.home.LiveHomeManagerProxy;
import cn.teldero.livesdk.studio.ILiveStudioManager;
import cn.teldero.livesdk.studio.LiveStudioManagerProxy;

class WMLiveSdkFactory {

    static IYZLiveEmbedded getSdkInstance() {
        return YZLiveEmbeddedV1.getInstance();
    }

    static YZLiveModuleBridge getModuleBridge() {
        return YZLiveModuleBridge.getInstance();
    }

    static ILiveHomeManager getLiveHomeManager() {return LiveHomeManagerProxy.getInstance();}

    static ILiveStudioManager getLiveStudioManager() {return LiveStudioManagerProxy.getInstance();}
}
