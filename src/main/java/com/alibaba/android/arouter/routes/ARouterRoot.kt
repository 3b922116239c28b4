package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

// The app's route table, written as arouter-compiler would generate it: ARouter finds these classes by name
// (package com.alibaba.android.arouter.routes, ARouter$$Root$$…) and loads a group at its first navigation.
// Each group's paths are in RouterConstants; each module's file holds the routes the code navigates to.
class `ARouter$$Root$$wulaoutlet` : IRouteRoot {
    /**
     * Each key must equal the group written in that group's RouteMeta entries and their first path
     * segment; a group left out here makes all its paths unroutable.
     */
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
        routes["app"] = `ARouter$$Group$$app`::class.java
        routes["main"] = `ARouter$$Group$$main`::class.java
        routes["customer"] = `ARouter$$Group$$customer`::class.java
        routes["order"] = `ARouter$$Group$$order`::class.java
        routes["notice"] = `ARouter$$Group$$notice`::class.java
        routes["user"] = `ARouter$$Group$$user`::class.java
    }
}
