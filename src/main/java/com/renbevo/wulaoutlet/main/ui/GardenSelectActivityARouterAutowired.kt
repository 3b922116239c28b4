/*
 * When ARouter injection runs, copies the "title", "type" and "max_select" intent extras into
 * GardenSelectActivity. Missing int extras keep each field's current value.
 */
package com.renbevo.wulaoutlet.main.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GardenSelectActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as GardenSelectActivity
        // A missing extra gives null here, so the screen falls back to its default title.
        target.title = target.intent.getStringExtra("title")
        target.type = target.intent.getIntExtra("type", target.type)
        target.maxSelect = target.intent.getIntExtra("max_select", target.maxSelect)
    }
}
