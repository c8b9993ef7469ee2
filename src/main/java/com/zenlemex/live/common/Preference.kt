/*
 * Wraps one private SharedPreferences file with typed getters and setters, and stores the
 * signed-in user's profile under the Constant.Pref.User keys. Every write opens a new editor and
 * commits it at once, so the next read sees it. The session methods build on set and remove;
 * isSessionActive reads only the stored id, and checkSessionActive uses it to clear the profile
 * and open SplashActivity. Every instance made by build holds just a context, so all of them share
 * the same file.
 */
package com.zenlemex.live.common

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.zenlemex.live.common.Constant.Pref
import com.zenlemex.live.ux.activity.SplashActivity

class Preference private constructor(val context: Context) {

    /**
     * Only the Boolean and String setters are operators, so pref[key] = value works for those two
     * types alone; Int, Float and Long need an explicit set call.
     */
    operator fun set(key: String, value: Boolean) {
        getEditor().putBoolean(key, value).commit()
    }

    /**
     * Used as pref[key, default]; the default comes back when the key is absent.
     */
    operator fun get(key: String, defValue: Boolean): Boolean {
        return getPreferences().getBoolean(key, defValue)
    }


    fun set(key: String, value: Int) {
        getEditor().putInt(key, value).commit()
    }

    operator fun get(key: String, defValue: Int): Int {
        return getPreferences().getInt(key, defValue)
    }


    operator fun set(key: String, value: String) {
        getEditor().putString(key, value).commit()
    }

    operator fun get(key: String, defValue: String): String {
        return getPreferences().getString(key, defValue)
    }


    fun set(key: String, value: Float) {
        getEditor().putFloat(key, value).commit()
    }

    operator fun get(key: String, defValue: Float): Float {
        return getPreferences().getFloat(key, defValue)
    }


    fun set(key: String, value: Long) {
        getEditor().putLong(key, value).commit();
    }

    operator fun get(key: String, defValue: Long): Long {
        return getPreferences().getLong(key, defValue)
    }

    /**
     * Clears every key in the file, including the Location keys that sessionExpire leaves.
     */
    fun removeAll() {
        getPreferences().edit().clear().commit()
    }

    fun remove(key: String) {
        getPreferences().edit().remove(key).commit()
    }

    private fun getPreferences(): SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, MODE)

    private fun getEditor(): SharedPreferences.Editor =
        getPreferences().edit()

    /**
     * Always writes the id, and writes each other field only when it is non-null, so a null keeps
     * any earlier value; each field is a separate commit.
     */
    fun sessionCreate(user_id: String, name: String?, email: String?, username: String?, mobile: String?,
                      address: String?, relationship_status: String?, profile_pic: String?, privacy: String?, dob: String?) {

        set(Pref.User.ID, user_id)

        name?.let { set(Pref.User.NAME, it) }

        email?.let {    set(Pref.User.EMAIL, it)    }

        username?.let {    set(Pref.User.USER_NAME, it)    }

        mobile?.let {    set(Pref.User.MOBILE, it)    }

        address?.let {    set(Pref.User.ADDRESS, it)    }

        relationship_status?.let { set(Pref.User.RELATIONSHIP_STATUS, it)    }

        profile_pic?.let {    set(Pref.User.PROFILE_PIC, it)    }

        privacy?.let { set(Pref.User.PRIVACY, it) }

        dob?.let { set(Pref.User.DATE_OF_BIRTH, it) }
    }

    /**
     * Same as sessionCreate but never writes the id or privacy.
     */
    fun sessionUpdate(name: String?, email: String?, username: String?, mobile: String?,
                      address: String?, relationship_status: String?, profile_pic: String?, dob: String?) {

        name?.let { set(Pref.User.NAME, it) }

        email?.let { set(Pref.User.EMAIL, it) }

        username?.let {set(Pref.User.USER_NAME, it) }

        mobile?.let { set(Pref.User.MOBILE, it) }

        address?.let {set(Pref.User.ADDRESS, it) }

        relationship_status?.let { set(Pref.User.RELATIONSHIP_STATUS, it) }

        profile_pic?.let { set(Pref.User.PROFILE_PIC, it)  }

        dob?.let { set(Pref.User.DATE_OF_BIRTH, it) }
    }

    fun sessionExpire() {
        remove(Pref.User.ID)
        remove(Pref.User.NAME)
        remove(Pref.User.EMAIL)
        remove(Pref.User.MOBILE)
        remove(Pref.User.USER_NAME)
        remove(Pref.User.RELATIONSHIP_STATUS)
        remove(Pref.User.ADDRESS)
        remove(Pref.User.PROFILE_PIC)
        // STAY_LOGGED is removed here although neither session method writes it.
        remove(Pref.User.STAY_LOGGED)
        remove(Pref.User.PRIVACY)
        remove(Pref.User.DATE_OF_BIRTH)
    }

    fun isSessionActive(): Boolean {
        // A missing id and an empty id both read as "", so both count as no session.
        return get(Pref.User.ID, "") != ""
    }

    fun checkSessionActive() {
        // Does nothing while a session exists; otherwise it removes leftover profile keys before
        // starting SplashActivity.
        if (!isSessionActive()) {
            sessionExpire()
            context.startActivity(Intent(context, SplashActivity::class.java))
        }
    }

    companion object {

        // Shared preferences file name
        private const val PREFERENCES_NAME = "com.zenlemex"
        private const val MODE = Context.MODE_PRIVATE

        fun build(context: Context): Preference {
            return Preference(context)
        }
    }
}
