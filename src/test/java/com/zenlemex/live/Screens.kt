package com.zenlemex.live

import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenlemex.live.ux.activity.HomeActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Drives HomeActivity as a signed-in user does, at the given stored location if any. */
class Screens(account: StandIn.Account, at: Pair<Double, Double>? = null) {
    val home: HomeActivity

    init {
        StandIn.logIn(account)
        if (at != null) {
            val preference = com.zenlemex.live.common.Preference.build(org.robolectric.RuntimeEnvironment.getApplication())
            preference.set(com.zenlemex.live.common.Constant.Pref.Location.LATITUDE, at.first.toFloat())
            preference.set(com.zenlemex.live.common.Constant.Pref.Location.LOGITUDE, at.second.toFloat())
        }
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The fragment on top of the container. */
    val top: Fragment get() = home.supportFragmentManager.fragments.last { it.isVisible }

    fun <T : View> view(id: Int): T = top.view!!.findViewById(id)

    fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    /** The list's rows once it has laid them out. */
    fun rows(id: Int = R.id.recyclerView): List<View> = rowsOf(view(id))

    /** Waits until the top fragment's list has rows, and returns them. */
    fun waitForRows(count: Int, id: Int = R.id.recyclerView): List<View> {
        StandIn.waitFor { rows(id).size == count && rows(id).none { it.findViewById<View>(R.id.invite_friend_id) != null && count > 1 } }
        return rows(id)
    }

    companion object {
        /** A list's rows, laid out on a screen tall enough for all of them. */
        fun rowsOf(list: RecyclerView): List<View> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 20000)
            return (0 until list.childCount).map { list.getChildAt(it) }
        }

        /**
         * Answers the host's cropper request as the user would: the cropper stand-in is given a
         * 60x40 picture from the system picker and its result goes back to the host.
         */
        fun crop(host: android.app.Activity) {
            val request = shadowOf(host).nextStartedActivityForResult
            val crop = Robolectric.buildActivity(com.theartofdev.edmodo.cropper.CropImageActivity::class.java, request.intent).setup().get()
            val photo = java.io.File(host.cacheDir, "photo.png")
            photo.writeBytes(StandIn.png(60, 40))
            shadowOf(crop).receiveResult(shadowOf(crop).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK,
                    android.content.Intent().setData(android.net.Uri.fromFile(photo)))
            shadowOf(host).receiveResult(request.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        }

        fun texts(view: View): List<String> = if (view is TextView) listOf(view.text.toString())
        else if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()

        fun text(row: View, id: Int): String = row.findViewById<TextView>(id).text.toString()
    }
}
