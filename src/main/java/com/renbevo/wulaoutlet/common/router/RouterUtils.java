/*
 * Returns the ARouter singleton, which callers use to navigate to the paths in RouterConstants.
 */
package com.renbevo.wulaoutlet.common.router;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouterUtils {

    public static ARouter getInstance() {
        return ARouter.getInstance();
    }
}
