// Stand-in for the magicx ad framework's factory (outside code): holds the app and the adapters the app registers by SSP name, and creates them for a slot.
package magicx.ad

import ad.AdView
import android.app.Application
import com.android.sdk.lib.common.BaseActivity
import magicx.ad.data.AdConfig
import magicx.ad.loader.BaseAdLoader

object AdViewFactory {
    lateinit var app: Application
    private var views: Map<String, () -> AdView> = emptyMap()
    private var loaders: Map<String, () -> BaseAdLoader> = emptyMap()

    fun init(app: Application, views: Map<String, () -> AdView>, loaders: Map<String, () -> BaseAdLoader>) {
        this.app = app
        this.views = views
        this.loaders = loaders
        app.registerActivityLifecycleCallbacks(BaseActivity)
    }

    /** The adapter gets its listener and config before it starts loading in create. */
    fun create(sspName: String, config: AdConfig, position: Int, listener: AdView.Listener): AdView =
        views.getValue(sspName)().apply { this.listener = listener; this.config = config }.create(config.posid, sspName, position)

    /** Loads ads of the config ahead of use into AdViewStore; onFail hears when none could be had. */
    fun load(sspName: String, config: AdConfig, onFail: (Int?, String?) -> Unit = { _, _ -> }) =
        loaders.getValue(sspName)().apply { this.onFail = onFail }.loadAd(config)
}
