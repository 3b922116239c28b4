/*
 * Fills ARouter's atlas with the user group's routes: the tab fragment and four activities, each
 * keyed by the path it also carries.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.renbevo.wulaoutlet.user.ui.LoginActivity
import com.renbevo.wulaoutlet.user.ui.ScheduleActivity
import com.renbevo.wulaoutlet.user.ui.ScheduleAddActivity
import com.renbevo.wulaoutlet.user.ui.TabUserFragment
import com.renbevo.wulaoutlet.user.ui.UserQRCodeActivity

// Routes of the "user" group (RouterConstants), as arouter-compiler would generate them
class `ARouter$$Group$$user` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // FRAGMENT: navigation() returns a new TabUserFragment rather than starting an activity.
        atlas["/user/User"] = RouteMeta.build(RouteType.FRAGMENT, TabUserFragment::class.java, "/user/User", "user", null, -1, Int.MIN_VALUE)
        atlas["/user/login"] = RouteMeta.build(RouteType.ACTIVITY, LoginActivity::class.java, "/user/login", "user", null, -1, Int.MIN_VALUE)
        atlas["/user/qrcode"] = RouteMeta.build(RouteType.ACTIVITY, UserQRCodeActivity::class.java, "/user/qrcode", "user", null, -1, Int.MIN_VALUE)
        atlas["/user/schedule"] = RouteMeta.build(RouteType.ACTIVITY, ScheduleActivity::class.java, "/user/schedule", "user", null, -1, Int.MIN_VALUE)
        // /user/schedule and /user/schedule/add are separate keys. A path is matched whole, not by
        // prefix, so each leads only to its own activity.
        atlas["/user/schedule/add"] = RouteMeta.build(RouteType.ACTIVITY, ScheduleAddActivity::class.java, "/user/schedule/add", "user", null, -1, Int.MIN_VALUE)
    }
}
