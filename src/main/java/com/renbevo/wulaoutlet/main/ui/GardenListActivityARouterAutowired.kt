/*
 * Copies the "type" intent extra onto GardenListActivity.type when ARouter's inject is called. If
 * the extra is missing, the field keeps its current value.
 */
package com.renbevo.wulaoutlet.main.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `GardenListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other target.
        val substitute = target as GardenListActivity

        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
    }
}
