/*
 * Fills ARouter's atlas with the customer group's routes: one fragment and five activities. Each
 * is keyed by the same path it also carries, so navigating to one of these paths finds its target
 * class.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.renbevo.wulaoutlet.customer.ui.AdviserActivity
import com.renbevo.wulaoutlet.customer.ui.CustomerInvalidPoolActivity
import com.renbevo.wulaoutlet.customer.ui.CustomerPoolActivity
import com.renbevo.wulaoutlet.customer.ui.CustomerReportActivity
import com.renbevo.wulaoutlet.customer.ui.CustomerSelectActivity
import com.renbevo.wulaoutlet.customer.ui.TabCustomerFragment

// Routes of the "customer" group (RouterConstants), as arouter-compiler would generate them
class `ARouter$$Group$$customer` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // FRAGMENT makes ARouter's navigation() return a new TabCustomerFragment instead of
        // starting an activity. null means no parameter types, and -1 and Int.MIN_VALUE are the
        // priority and extra that @Route uses by default.
        atlas["/customer/CustomerBiz"] = RouteMeta.build(RouteType.FRAGMENT, TabCustomerFragment::class.java, "/customer/CustomerBiz", "customer", null, -1, Int.MIN_VALUE)
        // The atlas is a map, so a second entry under the same key would replace this one.
        atlas["/customer/pool"] = RouteMeta.build(RouteType.ACTIVITY, CustomerPoolActivity::class.java, "/customer/pool", "customer", null, -1, Int.MIN_VALUE)
        atlas["/customer/invalidPool"] = RouteMeta.build(RouteType.ACTIVITY, CustomerInvalidPoolActivity::class.java, "/customer/invalidPool", "customer", null, -1, Int.MIN_VALUE)
        atlas["/customer/adviser"] = RouteMeta.build(RouteType.ACTIVITY, AdviserActivity::class.java, "/customer/adviser", "customer", null, -1, Int.MIN_VALUE)
        atlas["/customer/report"] = RouteMeta.build(RouteType.ACTIVITY, CustomerReportActivity::class.java, "/customer/report", "customer", null, -1, Int.MIN_VALUE)
        atlas["/customer/select"] = RouteMeta.build(RouteType.ACTIVITY, CustomerSelectActivity::class.java, "/customer/select", "customer", null, -1, Int.MIN_VALUE)
    }
}
