/*
 * Fills ARouter's atlas with the main group's routes: the tab fragment and nine activities, each
 * keyed by the path it also carries.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.renbevo.wulaoutlet.main.ui.CommentAnswerSubmitActivity
import com.renbevo.wulaoutlet.main.ui.CommentSelfListActivity
import com.renbevo.wulaoutlet.main.ui.DistrictSelectActivity
import com.renbevo.wulaoutlet.main.ui.GardenDetailActivity
import com.renbevo.wulaoutlet.main.ui.GardenPushActivity
import com.renbevo.wulaoutlet.main.ui.GardenSelectActivity
import com.renbevo.wulaoutlet.main.ui.HouseSelectActivity
import com.renbevo.wulaoutlet.main.ui.QuestionListActivity
import com.renbevo.wulaoutlet.main.ui.TabMainFragment
import com.renbevo.wulaoutlet.main.ui.WebActivity

// Routes of the "main" group (RouterConstants), as arouter-compiler would generate them
class `ARouter$$Group$$main` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // A FRAGMENT route: navigation() returns a new TabMainFragment rather than starting an
        // activity.
        atlas["/main/Main"] = RouteMeta.build(RouteType.FRAGMENT, TabMainFragment::class.java, "/main/Main", "main", null, -1, Int.MIN_VALUE)
        // Paths may have more than two segments. Only the first, main, picks the group; the whole
        // path is then matched against these keys.
        atlas["/main/garden/detail"] = RouteMeta.build(RouteType.ACTIVITY, GardenDetailActivity::class.java, "/main/garden/detail", "main", null, -1, Int.MIN_VALUE)
        // GardenSelectActivity and HouseSelectActivity sit under .../intent paths, not .../select,
        // so callers must use these exact strings.
        atlas["/main/garden/intent"] = RouteMeta.build(RouteType.ACTIVITY, GardenSelectActivity::class.java, "/main/garden/intent", "main", null, -1, Int.MIN_VALUE)
        atlas["/main/house/intent"] = RouteMeta.build(RouteType.ACTIVITY, HouseSelectActivity::class.java, "/main/house/intent", "main", null, -1, Int.MIN_VALUE)
        atlas["/main/district"] = RouteMeta.build(RouteType.ACTIVITY, DistrictSelectActivity::class.java, "/main/district", "main", null, -1, Int.MIN_VALUE)
        atlas["/main/garden/push"] = RouteMeta.build(RouteType.ACTIVITY, GardenPushActivity::class.java, "/main/garden/push", "main", null, -1, Int.MIN_VALUE)
        atlas["/main/comment/selflist"] = RouteMeta.build(RouteType.ACTIVITY, CommentSelfListActivity::class.java, "/main/comment/selflist", "main", null, -1, Int.MIN_VALUE)
        // CommentAnswerSubmitActivity is reached under /main/content/submit, not under a
        // /main/comment path.
        atlas["/main/content/submit"] = RouteMeta.build(RouteType.ACTIVITY, CommentAnswerSubmitActivity::class.java, "/main/content/submit", "main", null, -1, Int.MIN_VALUE)
        atlas["/main/question"] = RouteMeta.build(RouteType.ACTIVITY, QuestionListActivity::class.java, "/main/question", "main", null, -1, Int.MIN_VALUE)
        // The null parameter types, priority -1 and extra Int.MIN_VALUE are the @Route defaults,
        // the same on every entry here.
        atlas["/main/web"] = RouteMeta.build(RouteType.ACTIVITY, WebActivity::class.java, "/main/web", "main", null, -1, Int.MIN_VALUE)
    }
}
