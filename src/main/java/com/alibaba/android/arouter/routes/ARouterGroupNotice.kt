/*
 * Fills ARouter's atlas with the notice group's routes: the tab fragment and two activities, each
 * keyed by its own path.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.renbevo.wulaoutlet.notic.ui.FriendActivity
import com.renbevo.wulaoutlet.notic.ui.GroupActivity
import com.renbevo.wulaoutlet.notic.ui.TabNoticeFragment

// Routes of the "notice" group (RouterConstants), as arouter-compiler would generate them
class `ARouter$$Group$$notice` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // FRAGMENT: navigation() returns a new TabNoticeFragment. The capital N in /notice/Notice
        // is part of the key, and lookups match it exactly.
        atlas["/notice/Notice"] = RouteMeta.build(RouteType.FRAGMENT, TabNoticeFragment::class.java, "/notice/Notice", "notice", null, -1, Int.MIN_VALUE)
        atlas["/notice/friend"] = RouteMeta.build(RouteType.ACTIVITY, FriendActivity::class.java, "/notice/friend", "notice", null, -1, Int.MIN_VALUE)
        atlas["/notice/group"] = RouteMeta.build(RouteType.ACTIVITY, GroupActivity::class.java, "/notice/group", "notice", null, -1, Int.MIN_VALUE)
    }
}
