/*
 * Fills ARouter's atlas with the order group's two activity routes, each keyed by its own path.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.renbevo.wulaoutlet.order.ui.OrderActivity
import com.renbevo.wulaoutlet.order.ui.OrderDetailActivity

// Routes of the "order" group (RouterConstants), as arouter-compiler would generate them
class `ARouter$$Group$$order` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // Paths must start with /order/, as ARouter picks the group from the first segment. -1 and
        // Int.MIN_VALUE are the @Route default priority and extra.
        atlas["/order/main"] = RouteMeta.build(RouteType.ACTIVITY, OrderActivity::class.java, "/order/main", "order", null, -1, Int.MIN_VALUE)
        atlas["/order/detail"] = RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity::class.java, "/order/detail", "order", null, -1, Int.MIN_VALUE)
    }
}
