package com.zenveza.calculate.qsix.api

import appserver.AppServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.io.File

/** The server stand-in over real HTTP on 127.0.0.1: its answers follow its data file and the parameters. */
class AppServerTest {
    private val data = File.createTempFile("appserver", ".json")
    private val client = OkHttpClient()
    private var base = ""

    @Before
    fun start() {
        File("stubs/server/data.json").copyTo(data, overwrite = true)
        base = "http://127.0.0.1:${AppServer.start(0, data.path)}/"
    }

    @After
    fun stop() {
        AppServer.stop()
        data.delete()
    }

    private fun fetch(path: String, vararg form: Pair<String, String>): String {
        val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
        val request = if (form.isEmpty()) Request.Builder().url(base + path).build() else Request.Builder().url(base + path).post(body).build()
        return client.newCall(request).execute().use { it.body!!.string() }
    }

    private fun post(path: String, vararg form: Pair<String, String>): JsonObject =
        JsonParser.parseString(fetch(path, *form)).asJsonObject

    private fun JsonObject.code() = get("code").asInt

    @Test
    fun adConfigFollowsPackageAndData() {
        val official = post("api/queryAdIdByPackage?packageName=com.zenveza.calculate.qsix.official")
        assertEquals(200, official.code())
        assertEquals("887000001", official.get("splashCodeId").asString)
        assertEquals(1, post("api/queryAdIdByPackage", "packageName" to "com.zenveza.calculate.qsix.huawei").get("closeAd").asInt)
        assertEquals(404, post("api/queryAdIdByPackage", "packageName" to "other.app").code())
        data.writeText(data.readText().replace("887000001", "887999999"))
        assertEquals("887999999", post("api/queryAdIdByPackage", "packageName" to "com.zenveza.calculate.qsix.official").get("splashCodeId").asString)
    }

    @Test
    fun updateOnlyWhenServerVersionIsNewer() {
        val newer = post("api/appIsRenew", "appid" to "qsix", "versionCode" to "194", "channel" to "huawei")
        assertEquals(200, newer.code())
        assertEquals("1.9.5", newer.getAsJsonObject("obj").get("versionName").asString)
        assertEquals(201, post("api/appIsRenew", "appid" to "qsix", "versionCode" to "195", "channel" to "huawei").code())
        assertEquals(201, post("api/appIsRenew?appid=qsix&versionCode=194&channel=official").code())
        assertEquals(404, post("api/appIsRenew", "appid" to "qsix", "versionCode" to "1", "channel" to "nowhere").code())
    }

    @Test
    fun switchesPerChannel() {
        val official = post("api/switch/getSwitchValueByParam", "appid" to "qsix", "channel" to "official")
        assertEquals("qsix.official", official.getAsJsonObject("data").get("payReferer").asString)
        val huawei = post("api/switch/getSwitchValueByParam", "appid" to "qsix", "channel" to "huawei")
        assertEquals("qsix.huawei", huawei.getAsJsonObject("data").get("payReferer").asString)
        assertEquals(404, post("api/switch/getSwitchValueByParam", "appid" to "other", "channel" to "official").code())
    }

    @Test
    fun vipStateFromExpiryAndTestCall_billingUnpaid() {
        assertEquals(3, post("api/getVipConfig", "appid" to "qsix").getAsJsonArray("obj").size())
        assertEquals(404, post("api/getVipConfig", "appid" to "other").code())
        fun vip(id: String) = post("api/userIsVip", "appid" to "qsix", "userId" to id)
        assertEquals(0, vip("1001").getAsJsonObject("obj").get("isVip").asInt)
        assertEquals(0, vip("1002").getAsJsonObject("obj").get("isVip").asInt)
        assertEquals(-1, vip("nobody").code())
        assertEquals(402, post("api/pay", "appid" to "qsix", "userId" to "1002", "goodsId" to "y1").code())
        assertEquals(404, post("api/pay", "appid" to "qsix", "userId" to "1002", "goodsId" to "none").code())
        AppServer.setVip("1002", System.currentTimeMillis() + 60_000)
        assertEquals(1, vip("1002").getAsJsonObject("obj").get("isVip").asInt)
        assertEquals(200, post("api/pay", "appid" to "qsix", "userId" to "1002", "goodsId" to "y1").code())
        AppServer.setVip("1002", System.currentTimeMillis() - 1)
        assertEquals(0, vip("1002").getAsJsonObject("obj").get("isVip").asInt)
    }

    @Test
    fun policyUrlPerChannelAndPage() {
        fun page(channel: String) = post("api/getPolicyInfo", "umengid" to "com.zenveza.calculate.qsix", "channelId" to channel)
            .getAsJsonObject("obj").get("pageUrl").asString
        assertEquals("privacy_huawei.html", page("8"))
        assertEquals("privacy_official.html", page("11"))
        assertTrue(fetch("m/privacy_official.html").contains("官方渠道"))
        assertTrue(fetch("m/missing.html").contains("404"))
    }

    @Test
    fun signInNeedsTheCodeSentToThatPhone() {
        assertEquals(400, post("api/sendCode", "phone" to "123").code())
        val code = post("api/sendCode", "phone" to "13900000001").get("obj").asString
        assertEquals(400, post("api/loginByCode", "phone" to "13900000002", "code" to code).code())
        val user = post("api/loginByCode", "phone" to "13900000001", "code" to code)
        assertEquals(200, user.code())
        assertEquals("用户0001", user.getAsJsonObject("obj").get("nickName").asString)
        assertFalse(post("api/loginByCode", "phone" to "13900000001", "code" to code).code() == 200)
    }
}
