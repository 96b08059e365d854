/*
 * Turns a list of Android permission strings into one label line. Each permission is looked up in
 * a fixed table, repeated labels collapse to one, and the labels are joined in the order they
 * first appear. An empty list gives an empty string.
 */
package com.zendarel.media.picker.utils.permission

import android.Manifest

/**
 * Readable names of permissions, joined for the title of the explanation popup and dialog.
 * Permissions of one group share a name, which is given once.
 */
object PermissionNameConvert {
    /**
     * Keys are full permission strings, and several keys share a label. distinct() in
     * getPermissionNames merges permissions only when their labels are exactly equal, so a new
     * member of a group must reuse that group's label character for character.
     */
    private val names = mapOf(
        Manifest.permission.CAMERA to "相机权限",
        Manifest.permission.RECORD_AUDIO to "麦克风权限",
        Manifest.permission.READ_EXTERNAL_STORAGE to "存储权限",
        Manifest.permission.WRITE_EXTERNAL_STORAGE to "存储权限",
        Manifest.permission.MANAGE_EXTERNAL_STORAGE to "所有文件访问权限",
        Manifest.permission.READ_MEDIA_IMAGES to "照片和视频权限",
        Manifest.permission.READ_MEDIA_VIDEO to "照片和视频权限",
        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED to "照片和视频权限",
        Manifest.permission.READ_MEDIA_AUDIO to "音乐和音频权限",
        Manifest.permission.ACCESS_MEDIA_LOCATION to "媒体位置权限",
        Manifest.permission.ACCESS_FINE_LOCATION to "定位权限",
        Manifest.permission.ACCESS_COARSE_LOCATION to "定位权限",
        Manifest.permission.POST_NOTIFICATIONS to "通知权限",
        Manifest.permission.SYSTEM_ALERT_WINDOW to "悬浮窗权限",
        Manifest.permission.WRITE_SETTINGS to "修改系统设置权限",
        Manifest.permission.REQUEST_INSTALL_PACKAGES to "安装应用权限"
    )

    /** e.g. [CAMERA, READ_MEDIA_IMAGES, READ_MEDIA_VIDEO] -> "相机权限、照片和视频权限"; unknown ones by their short name. */
    fun getPermissionNames(permissions: MutableList<String>): String =
        permissions.map { names[it] ?: it.substringAfterLast('.') }.distinct().joinToString("、")
}
