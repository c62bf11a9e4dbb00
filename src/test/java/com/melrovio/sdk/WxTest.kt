/*
 * Checks the WeChat login replies and the image share. Without the app installed, login emits code
 * -100. An auth answer given to WXEntryActivity emits its fields. Sharing a picture sends one
 * timeline request holding the full image and a 150×150 thumbnail.
 */
package com.melrovio.sdk

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.melrovio.game.Jsb
import com.melrovio.test.Game
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.zm.game.ttgcs.wxapi.WXEntryActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBitmapFactory
import java.io.File
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class WxTest {
    @Test fun loginAnswersAndImageShare() {
        Game.start()
        Jsb.wxLogin("s1") // WeChat is not installed
        Game.idle()
        // Code -100 is the reply when the app is not installed.
        assertEquals("\$event.emit('wx:login', JSON.parse('{\"code\":-100}'))", Game.scripts().last())
        val page = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        assertTrue(page.isFinishing) // opened without an answer of WeChat
        page.onResp(SendAuth.Resp().apply { errCode = 0; code = "c1"; state = "s1"; openId = "o1" })
        Game.idle()
        // The answer's code is sent as "id" and its state as "session", together with openId and
        // authResult false.
        assertEquals("\$event.emit('wx:login', JSON.parse('{\"code\":0,\"openId\":\"o1\",\"id\":\"c1\",\"session\":\"s1\",\"authResult\":false}'))",
            Game.scripts().last())

        val real = Wx.api
        val sent = mutableListOf<SendMessageToWX.Req>()
        // Only sendReq is captured; every other call goes on to the real api, and the finally
        // block restores it.
        Wx.api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWXAPI::class.java)) { _, m, a ->
            if (m.name == "sendReq") sent.add(a[0] as SendMessageToWX.Req) else m.invoke(real, *a.orEmpty()) } as IWXAPI
        try {
            val file = File.createTempFile("shot", ".png").apply { deleteOnExit() }
            file.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            ShadowBitmapFactory.setAllowInvalidImageData(false) // a missing file decodes to null, as on a device
            // The missing file decodes to null, so no request is sent for it, as sent.single()
            // below confirms.
            Jsb.wxShare(SendMessageToWX.Req.WXSceneTimeline, file.path + ".missing")
            Jsb.wxShare(SendMessageToWX.Req.WXSceneTimeline, file.path)
            Game.idle()
        } finally {
            Wx.api = real
        }
        val req = sent.single()
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene)
        val image = (req.message.mediaObject as WXImageObject).imageData
        assertEquals(300, BitmapFactory.decodeByteArray(image, 0, image.size).width)
        val thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.size)
        // The thumbnail is 150×150 even though the image is 300×200.
        assertEquals(150 to 150, thumb.width to thumb.height)
    }
}
