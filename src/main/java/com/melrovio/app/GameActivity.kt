/*
 * Hosts the Cocos2d-x game screen: onCreate builds the layered layout, starts ad loading,
 * initialises the SDKs and registers a launcher event listener that onDestroy removes. onEnter
 * marks the game as entered and hides the splash layer, and before that the listener only logs.
 * onEnterMain hides the loading screen and the system bars. Key presses, resume and pause are
 * forwarded as game events or trace calls.
 */
package com.melrovio.app

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.bravavik.android.activity.CurrentActivity
import com.bravavik.android.launcher.LauncherEventListener
import com.bravavik.android.launcher.LoadingScreen
import com.bravavik.android.log.Logger
import com.tencent.ysdk.api.YSDKApi
import com.melrovio.ad.AdManager
import com.melrovio.game.GameEvent
import com.melrovio.sdk.Risk
import com.melrovio.sdk.Wx
import com.zm.game.ttgcs.R
import com.zm.sdk.launcher.events.EventCenter

import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxGLSurfaceView
import org.cocos2dx.lib.Utils

class GameActivity : Cocos2dxActivity() {
    /**
     * The view fields are lateinit and set only in initViews, so they stay unset in an instance
     * that finished early in onCreate.
     */
    lateinit var root: FrameLayout

    lateinit var gameLayer: FrameLayout

    lateinit var splashLayer: FrameLayout

    lateinit var adLayer: RelativeLayout

    lateinit var antiaddictionlogo:ImageView

    private var entered: Boolean = false

    /**
     * Its flag changes only when an R value change arrives after onEnter while LaunchInfo reports
     * a launch.
     */
    private val reviewer: ReviewScheduler = ReviewScheduler()

    private var eventListener: LauncherEventListener? = null

    companion object GameActivityStarter {
        /**
         * No intent flags are added, and from a non-Activity context Android requires
         * FLAG_ACTIVITY_NEW_TASK, so NotificationReceiver builds its own intent with that flag.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, GameActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A second instance opened on top of an existing task finishes before any view or listener
        // is set up, so onDestroy finds eventListener null and unregisters nothing.
        if (!isTaskRoot) {
            // 不是任务栈的根activity时直接返回
            finish()
            return
        }
        Logger.i("onCreate")
        CurrentActivity.set(this)
        // initViews must come before loadAds, which reads adLayer and looks up ad containers in
        // the content view.
        initViews()
        loadAds()
        Utils.setActivity(this)
        Utils.hideVirtualButton()
        Wx.initialize()
        Risk.initialize()
        YSDKApi.init()
        preInit()
        ImmersionBar.with(this, false).init()
        // Only channel, udi and value changes add logging or game events; the other events keep the
        // interface's defaults, which do nothing.
        eventListener = object : LauncherEventListener {
            override fun onUpdateChannel(oldChannel: String, newChannel: String) {
                Logger.i("onUpdateChannel - $oldChannel => $newChannel")
                if (!entered) return
                // A channel change before onEnter is only logged and is never replayed later.
                GameEvent.emit(GameEvent.QID, 0, newChannel)
            }

            override fun onUdiCreated(udi: String) {
                Logger.i("onUdiCreated - $udi")
            }

            override fun onRValueChanged(value: Float) {
                Logger.i("onRValueChanged - $value")
                if (!entered) return
                reviewer.markReviewed()
                GameEvent.emit(GameEvent.RISK, 0)
            }
        }
        eventListener?.let {
            EventCenter.a.k(it)
        }
    }

    private fun initViews() {
        setContentView(R.layout.app_activity)
        root = findViewById(magicx.ad.R.id.root)

        gameLayer = findViewById(R.id.gameLayer)
        // Hands gameLayer to the Cocos2dxActivity base as its mFrameLayout, the frame that the
        // base uses for the game view.
        mFrameLayout = gameLayer

        splashLayer = findViewById(R.id.splashLayer)
        splashLayer.visibility = View.VISIBLE

        adLayer = findViewById(R.id.adLayer)

        antiaddictionlogo = findViewById(R.id.antiaddiction_logo)
    }

    /**
     * Banner and dialogue ads each get an outer container and an inner frame, interstitial and
     * reward ads share adLayer, and the splash ad goes into splashContainer inside adLayer.
     */
    private fun loadAds() {
        AdManager.loadBanner(
            findViewById<RelativeLayout>(R.id.bannerContainerAd),
            findViewById<ViewGroup>(R.id.bannerFrameAd)
        )
        AdManager.loadDialogue(
            findViewById<RelativeLayout>(R.id.containerAd),
            findViewById<ViewGroup>(R.id.frameAd)
        )
        AdManager.loadInterstitial(adLayer)
        AdManager.loadReward(adLayer)
        AdManager.loadSplash(adLayer.findViewById<ViewGroup>(R.id.splashContainer))
    }

    override fun onCreateView(): Cocos2dxGLSurfaceView {
        val glSurfaceView = Cocos2dxGLSurfaceView(this)
        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8)
        return glSurfaceView
    }

    override fun onDestroy() {
        super.onDestroy()
        eventListener?.let {
            EventCenter.a.l(it)
        }
        // Cleared so that a repeated onDestroy does not pass the listener again.
        eventListener = null
    }

    fun onEnter() {
        Logger.i("onEnter")
        entered = true
        splashLayer.visibility = View.GONE
    }

    fun onEnterMain() {
        LoadingScreen.hide(500)
        // Unlike the init call in onCreate, this one hides the status and navigation bars.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        Logger.d("keydown:$keyCode")
        // For keyCode 4 this emits "keydown:4" with the value 4, and super still runs, so default
        // key handling is kept.
        GameEvent.emit("keydown:$keyCode", keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        Logger.d("keyup:$keyCode")
        GameEvent.emit("keyup:$keyCode", keyCode)
        return super.onKeyUp(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        com.melrovio.zm.ZmTrace.onHotResume()
    }

    override fun onPause() {
        super.onPause()
        com.melrovio.zm.ZmTrace.onHotPause()
    }

    fun onVibrator() {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        if (!vibrator.hasVibrator()) {
            return
        }

        // VibrationEffect exists from API 26, so older devices get the plain overload with the
        // same 80 ms duration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(80)
        }
    }
}
