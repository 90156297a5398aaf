/*
 * Starts the P2P acceleration service for a context, setting its request domain to the configured
 * host first.
 */
package com.youku.service.acc;

import android.content.Context;

import com.youku.player.base.utils.P2PAcceleraterUtils;
import com.youku.player.setting.ReleaseConfig;

public class AcceleraterLauncher {

    public static void startAcc(Context context){

        P2PAcceleraterUtils.setDomain(ReleaseConfig.PLAYER_SDK_HOST_CIBN); //请求域名
        P2PAcceleraterUtils.p2pAccStart(context);//启动p2p加速服务

    }

}
