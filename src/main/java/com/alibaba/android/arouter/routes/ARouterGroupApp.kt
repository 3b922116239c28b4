/*
 * Fills ARouter's atlas with the app group's two activity routes, each keyed by its own path.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.renbevo.wulaoutlet.ui.MainActivity
import com.renbevo.wulaoutlet.ui.ScanActivity

// Routes of the "app" group (RouterConstants), as arouter-compiler would generate them
class `ARouter$$Group$$app` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // ARouter finds a route's group from the first path segment, so these paths must begin
        // with /app/.
        atlas["/app/main"] = RouteMeta.build(RouteType.ACTIVITY, MainActivity::class.java, "/app/main", "app", null, -1, Int.MIN_VALUE)
        atlas["/app/scan"] = RouteMeta.build(RouteType.ACTIVITY, ScanActivity::class.java, "/app/scan", "app", null, -1, Int.MIN_VALUE)
    }
}
