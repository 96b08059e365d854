/*
 * Holds the signed-in user as JSON under one preferences key and parses it again on every read, so
 * getUser, isLogin, isVip and getUserId always reflect the last write. login and logout replace or
 * drop that entry and post UserEvent. refresh asks the server, and when the answer still belongs
 * to the current user it overwrites the entry and posts UserRefreshEvent instead.
 */
package com.zenveza.calculate.qsix.api

import android.content.Context
import com.google.gson.Gson
import com.zenveza.calculate.qsix.App
import com.zenveza.calculate.qsix.entity.event.EventBusBean
import com.zenveza.calculate.qsix.loginAndVip.model.ApiModel
import com.zenveza.calculate.qsix.loginAndVip.model.User
import com.zenveza.calculate.qsix.loginAndVip.model.UserEvent
import com.zenveza.calculate.qsix.loginAndVip.model.UserRefreshEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp

/**
 * The signed-in user, kept in the "user" preferences. checked tells whether this launch has already
 * checked the user's state with the server (LauncherActivity clears it).
 */
class UserManager private constructor() {
    private val gson = Gson()
    private var checked = false

    private fun prefs() = App.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE)

    /**
     * Returns null when nothing is stored. Nothing is cached, so every call costs one JSON parse.
     */
    fun getUser(): User? = prefs().getString("user", null)?.let { gson.fromJson(it, User::class.java) }

    fun getUserId(): String = getUser()?.id ?: ""

    fun isLogin(): Boolean = getUser() != null

    /** VIP only while the server's VIP flag is set and its expiry is still ahead. */
    fun isVip(): Boolean {
        val user = getUser() ?: return false
        // A user with isVip=1 whose expiry passed an hour ago is not VIP here.
        return user.isVip == 1 && user.vipExpireTime > System.currentTimeMillis()
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    /** Keeps the signed-in (or newly paid) user and tells the screens. */
    fun login(user: User) {
        prefs().edit().putString("user", gson.toJson(user)).apply()
        EventBus.getDefault().post(UserEvent())
    }

    fun logout() {
        prefs().edit().remove("user").apply()
        EventBus.getDefault().post(UserEvent())
    }

    /**
     * Asks the server for the user's state and keeps it; the first check of a launch that finds the
     * VIP expired posts EventBusBean(99999).
     */
    fun refresh() {
        val userId = getUserId()
        if (userId.isEmpty()) {
            return
        }
        // The user id is read again when the answer arrives. If the user logged out or changed in
        // the meantime the ids differ and the answer is dropped, so a late reply cannot bring back
        // a removed user.
        RxHttp.postForm("api/userIsVip")
            .add("appid", AppConfig.APP_ID)
            .add("userId", userId)
            .asClass(ApiModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ resp ->
                if (resp.code == 200 && resp.obj.id == getUserId()) {
                    prefs().edit().putString("user", gson.toJson(resp.obj)).apply()
                    EventBus.getDefault().post(UserRefreshEvent())
                    // isVip 0 with a non-zero expiry marks a user who once had VIP. checked
                    // becomes true after the first matching answer, so this event is posted at
                    // most once per launch unless setChecked(false) runs.
                    if (!checked && resp.obj.isVip == 0 && resp.obj.vipExpireTime > 0) {
                        EventBus.getDefault().post(EventBusBean(99999))
                    }
                    checked = true
                }
            }, { it.printStackTrace() })
    }

    companion object {
        private val instance = UserManager()

        @JvmStatic
        fun getInstance(): UserManager = instance
    }
}
