package com.renbevo.wulaoutlet

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * The README's start command (mvn -B test -Pstart): starts the app as a phone does, from its launcher activity
 * through the manifest's Application, against the stand-in server, and goes through its first screens as a user
 * would: the permission dialog, login by SMS code (the code the server "sent"), the main screen and its four tabs.
 * Each screen is saved as a PNG under target/screens/ and its texts are printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @get:Rule
    val app = AppRule()

    /**
     * Numbers the screenshots, so the files sort in the order they were taken.
     */
    private var shots = 0

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // The launcher activity is read from the manifest, so the test follows whatever the
        // manifest declares.
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val splash = Robolectric.buildActivity(Activity::class.java.classLoader!!
            .loadClass(launcher.component!!.className).asSubclass(Activity::class.java), launcher).setup().get()
        // The splash opens the permission dialog during setup, so it is the latest dialog.
        val dialog = ShadowDialog.getLatestDialog()
        show("splash", splash.window.decorView)
        show("permission", dialog.window!!.decorView)
        dialog.findViewById<View>(R.id.btn_sure)!!.performClick()
        // Robolectric records the request instead of asking. The answer below grants every
        // permission asked for.
        val request = shadowOf(splash).lastRequestedPermission
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })

        val login = next()
        login.findViewById<EditText>(R.id.et_mobile)!!.setText(AppRule.AGENT)
        login.findViewById<View>(R.id.tv_getcode)!!.performClick()
        // The code is sent by a network call on another thread; wait until the server has issued
        // it.
        waitFor { app.server.lastSmsCode(AppRule.AGENT) != null }
        login.findViewById<EditText>(R.id.et_code)!!.setText(app.server.lastSmsCode(AppRule.AGENT))
        show("login", login.window.decorView)
        login.findViewById<View>(R.id.btn_login)!!.performClick()

        val main = next()
        // The bar's first child holds one view per tab.
        val tabs = main.findViewById<ViewGroup>(R.id.bottomBar)!!.getChildAt(0) as ViewGroup
        for (i in 0 until tabs.childCount) {
            tabs.getChildAt(i).performClick()
            settle()
            show("main-tab$i", main.window.decorView)
        }
    }

    /**
     * The activity the last one started, once it has started it (network calls may come first); the system's
     * permission request, which the splash's dialog also starts, is passed over.
     */
    private fun next(): Activity {
        var intent: Intent? = null
        waitFor {
            // nextStartedActivity consumes each intent. Intents without a component, such as the
            // permission request, are skipped.
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                ?.takeIf { it.component != null }?.also { intent = it } != null
        }
        val cls = Activity::class.java.classLoader!!.loadClass(intent!!.component!!.className).asSubclass(Activity::class.java)
        // setup() takes the activity through create, start, resume and visible.
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        settle()
        return activity
    }

    /** Lets the main looper run a while: images and the last network results arrive. */
    private fun settle() = repeat(15) {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }

    private fun show(name: String, root: View) {
        settle()
        // The root must already be laid out; createBitmap throws on a width or height of 0.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens", "%02d-%s.png".format(++shots, name))
        file.parentFile!!.mkdirs()
        // PNG is lossless, so the quality value has no effect.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREEN ${file.path}")
        texts(root).forEach { println("  $it") }
    }

    private fun texts(view: View): List<String> = when {
        // A hidden view's whole subtree is left out, as are blank texts.
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
