/*
 * Checks the profile screen of a signed-in agent and the avatar change flow. The avatar test plays
 * each outside screen by hand. It answers the gallery pick with a 300x200 red PNG, then answers
 * the uCrop request by writing a 200x200 blue PNG to the output uri uCrop was given. It expects a
 * success toast, the local path in the live data, and a served avatar that decodes to the same
 * 200x200 blue square. Native graphics mode makes Bitmap compress and decode real, so the pixel
 * checks read actual image data.
 */
package com.renbevo.wulaoutlet.user

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.common.bridge.UserLiveData
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.user.ui.UserInfoActivity
import com.renbevo.wulaoutlet.user.ui.UserLabelActivity
import com.renbevo.wulaoutlet.waitFor
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UserInfoActivityTest {
    @get:Rule
    val app = AppRule()

    private fun launch(): UserInfoActivity {
        app.login()
        return Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
    }

    /**
     * Writes a one-colour PNG of the given size at full quality and returns its file uri; it
     * serves as both the picked image and the crop output.
     */
    private fun png(file: File, width: Int, height: Int, color: Int): Uri {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun showsTheStoredProfileAndOpensTheLabels() {
        val info = launch()
        val texts = listOf(R.id.tv_username, R.id.tv_mobile, R.id.tv_city, R.id.tv_district)
            .map { info.findViewById<TextView>(it)!!.text.toString() }
        assertEquals(listOf("张晓明", AppRule.AGENT, "深圳", "南山区,福田区"), texts)
        // Speciality must open the label screen with type 0 and tag with type 1; the -1 default
        // makes a missing extra fail.
        val labels = listOf(R.id.rl_speciality to 0, R.id.rl_tag to 1).map { (id, _) ->
            info.findViewById<View>(id)!!.performClick()
            shadowOf(info).nextStartedActivity.let { it.component!!.className to it.getIntExtra("type", -1) }
        }
        assertEquals(listOf(UserLabelActivity::class.java.name to 0, UserLabelActivity::class.java.name to 1), labels)
    }

    @Test
    fun newAvatarIsPickedCroppedCompressedAndUploaded() {
        // Both permissions are granted first, so the click goes straight to the picker with no
        // permission request in between.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        val info = launch()
        info.findViewById<View>(R.id.rl_face)!!.performClick()
        // the gallery (the device's) hands back a 300x200 picture
        val pick = shadowOf(info).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val picked = png(File(info.cacheDir, "picked.png"), 300, 200, Color.RED)
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))

        // uCrop is asked to crop it; its screen writes the 200x200 square to the output it was given
        val crop = shadowOf(info).nextStartedActivityForResult
        assertEquals(UCropActivity::class.java.name, crop.intent.component!!.className)
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode)
        assertEquals(picked, crop.intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI))
        val output = crop.intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        // Writes the cropped square where the screen asked uCrop to put it, since no uCrop screen
        // runs here.
        png(File(output.path!!), 200, 200, Color.BLUE)
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))

        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("头像更新成功", ShadowToast.getTextOfLatestToast())
        // Right after upload, the live data holds the local cropped path.
        assertEquals(output.path, UserLiveData.getInstance().imgFace)

        // fetched again, the profile names the uploaded (compressed) square, which the screen then shows
        val fetched = DataRepository.getInstance().getUserInfo(UserLiveData.getInstance().session).blockingFirst().data
        // Downloads the avatar through the URL that the fetched profile now names.
        val served = URL(fetched.imgface).openStream().use { it.readBytes() }
        val image = BitmapFactory.decodeByteArray(served, 0, served.size)
        assertEquals(200 to 200, image.width to image.height)
        val centre = image.getPixel(100, 100)
        // Compression may shift colours slightly, so the centre pixel only has to be strongly blue
        // and hardly red.
        assertTrue(Color.blue(centre) > 200 && Color.red(centre) < 50)
        UserLiveData.getInstance().setUserInfo(fetched)
        waitFor { true }
        // Once the fetched profile is set, the live data's face is the server URL instead of the
        // local path.
        assertEquals(fetched.imgface, UserLiveData.getInstance().imgFace)
    }
}
