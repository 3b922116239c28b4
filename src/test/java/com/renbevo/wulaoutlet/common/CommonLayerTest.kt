/*
 * Checks two parts of the common layer under Robolectric. Garden and user entities must keep their
 * fields after being written to and read back from an Android Parcel. The common dialog builder
 * must place a view it is given inside its content container. Neither test logs in or uses stored
 * state, so each builds its subjects directly.
 */
package com.renbevo.wulaoutlet.common

import android.os.Parcel
import android.os.Parcelable
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renbevo.wulaoutlet.R
import com.renbevo.wulaoutlet.common.dialog.CommonDialog
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.common.entity.GardenTagEntity
import com.renbevo.wulaoutlet.common.entity.UserInfoEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonLayerTest {
    /**
     * Writes the value into a fresh Parcel and rewinds the read position to 0, so the creator
     * reads from the start rather than from the end of the data. The parcel is recycled only after
     * the copy has been built.
     */
    private fun <T : Parcelable> throughParcel(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun gardensAndUsersKeepTheirFieldsThroughAParcel() {
        val garden = throughParcel(GardenEntity().apply {
            gardenId = 1; gardenName = "滨海花园"; saleStatus = 1; cityId = 440300; shareTitle = "滨海好房"
            gMobile = "4000000000"; targetCust = "首次置业"; tagList = listOf(GardenTagEntity().apply { isRight = 1; name = "地铁" })
        }, GardenEntity.CREATOR)
        // Some expected values are derived rather than raw. saleStatus 1 is read back through
        // isStateOnSale as true, and tagList comes back as gardenListTag holding only the tag
        // names.
        assertEquals(listOf<Any?>(1, "滨海花园", true, 440300, "滨海好房", "4000000000", "首次置业", listOf("地铁")),
            listOf(garden.gardenId, garden.gardenName, garden.isStateOnSale, garden.cityId, garden.shareTitle, garden.gMobile,
                garden.targetCust, garden.gardenListTag))

        val user = throughParcel(UserInfoEntity().apply { uzId = 1; shopId = 7; goodAt = "学区房"; specialTag = "金牌顾问" },
            UserInfoEntity.CREATOR)
        assertEquals(listOf<Any?>(1, 7, "学区房", "金牌顾问"), listOf(user.uzId, user.shopId, user.goodAt, user.specialTag))
    }

    @Test
    fun aDialogShowsTheViewItIsGiven() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = TextView(host).apply { text = "自定义内容" }
        val dialog = CommonDialog.Build(host).setViewLayout(view).show()
        // The check is on identity: the given view itself must be a direct child of the dialog's
        // content container.
        assertSame(dialog.findViewById<ViewGroup>(R.id.content_container), view.parent)
    }
}
