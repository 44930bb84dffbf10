package com.drariria.luckyevent.tnk

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.activity.viewModels
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.fendabex.drariria.core.Drariria
import com.fendabex.drariria.util.OpenLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.net.URISyntaxException
import java.util.HashMap

@Keep
class TnkEventActivity : AppCompatActivity(), TnkEventAlertDialog.OnEventDialogListener {

    companion object {
        internal const val TAG = "DraririaEvent"
        const val KEY_EVENT_HOOKER_NAME = "lucky_event_hooker_name"
        const val DEFAULT_EVENT_HOOKER_NAME = "com.drariria.luckyevent.tnk.LuckyEventWebNavigate"
        const val SHARED_PREFERENCE_NAME = "drariria"
        const val EVENT_URL = "event_url"
        const val DEFAULT_EVENT_HOOKER_METHOD = "adEventWebViewNavigated"

        /**
         * Weak reference to the currently active activity, used by finishIfActive().
         */
        private var instance: WeakReference<TnkEventActivity>? = null

        /**
         * Returns the intent action string for finishing the TnkEventActivity.
         * Apps can send this broadcast to programmatically close the event activity.
         *
         * @param context Application context
         * @return Intent action string for finishing the activity
         */
        fun getFinishAction(context: Context): String {
            return "${context.packageName}.TNK_EVENT_FINISH"
        }

        /**
         * Sends a broadcast to finish the TnkEventActivity if it's currently active.
         * The broadcast is restricted to this app's package.
         *
         * @param context Application context
         */
        fun sendFinishBroadcast(context: Context) {
            val intent = Intent(getFinishAction(context))
            intent.setPackage(context.packageName)
            context.sendBroadcast(intent)
        }

        /**
         * Directly finishes the TnkEventActivity if it's currently active.
         * This is an alternative to sendFinishBroadcast.
         *
         * Note: This only works if the TnkEventActivity is in the same process.
         *
         * @return true if the activity was finished, false if no active instance was found
         */
        fun finishIfActive(): Boolean {
            val activity = instance?.get()
            if (activity != null) {
                activity.finish()
                return true
            }
            return false
        }

        fun startActivity(context: Context, url: String) {
            val intent = Intent(context, TnkEventActivity::class.java)
            intent.putExtra(EVENT_URL, url)
            context.startActivity(intent)
        }

        /**
         * Retrieves the Google Advertising ID using reflection.
         * Returns DEFAULT_ADID if the lookup fails, or an empty string if the ID is null.
         */
        private fun getGoogleAdidUsingReflection(ctx: Context): String {
            return runCatching {
                val clazz = AdvertisingIdClient::class.java
                val m = clazz.getDeclaredMethod(
                    "getAdvertisingIdInfo", Context::class.java
                )
                val adInfo = m.invoke(null, ctx)
                val ic = adInfo.javaClass.getDeclaredMethod("getId")
                ic.invoke(adInfo) as String?
            }.getOrDefault(TnkEventBuilder.DEFAULT_ADID) ?: ""
        }
    }

    // the delegated properties' own getters are renamed: the public getViewModel/getViewRoot/getWebView below take those JVM names
    @get:JvmName("viewModelDelegate") private val viewModel by viewModels<TnkEventViewModel>()
    @get:JvmName("viewRootDelegate") private val viewRoot: ConstraintLayout by lazy { ConstraintLayout(this) }
    @get:JvmName("webViewDelegate") private val webView: WebView by lazy { WebView(this) }
    private var mEventUrl = ""
    private var mChildYn = ""
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var fileChooserParams: WebChromeClient.FileChooserParams? = null
    internal var preUnitId: String = ""
    private var isCallFinish = MutableLiveData(false)

    /**
     * BroadcastReceiver that listens for the finish signal.
     * Automatically registered in onStart() and unregistered in onStop().
     */
    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
// 저장해둔 모든 액티비티 종료
                activityStack.forEach { it.get()?.finish() }
                activityStack.clear()
            } catch (e: Exception) {
            }
            isCallFinish.value = true
        }
    }

    /**
     * EN: Initialize event info from callback scheme or Intent extra.
     * KR: 콜백 스킴 또는 Intent extra에서 이벤트 정보를 초기화합니다.
     */
    fun initEventInfo(callback: (Boolean) -> Unit) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                /**
                 * make mEventUrl
                 * if started from callback scheme (host: thirdpartyevent)
                 * -> build from scheme query parameters
                 * else
                 * -> use Intent.extra(EVENT_URL)
                 */
                // scheme : app_id, pub_id, md_user_nm, child_yn
                // flow : mEventUrl -> Drariria.initialize -> loadUrl
                mEventUrl = when {
                    !TextUtils.isEmpty(intent.data?.host) && intent.data?.host.equals("thirdpartyevent", false) -> makeUrlFromCallScheme(
                        intent
                    )

                    else -> {
                        makeUrlFromIntentExtra(intent)
                    }
                }

                withContext(Dispatchers.Main) {
                    callback(!TextUtils.isEmpty(mEventUrl))
                }

            } catch (e: java.lang.Exception) {
                withContext(Dispatchers.Main) {
                    callback(false)
                }
            }
        }
    }

    /**
     * EN: Build event URL from callback scheme (host: thirdpartyevent).
     *      Extract parameters and return base URL appended with TnkEventBuilder.TNK_BASIC_URL.
     * KR: 콜백 스킴(thirdpartyevent)에서 파라미터를 파싱하여 TNK_BASIC_URL을 포함한 URL을 반환합니다.
     */
    fun makeUrlFromCallScheme(intent: Intent): String {
        /**
         * scheme : app_id, pub_id, md_user_nm, child_yn
         */
        val data: Uri = intent.data ?: return ""
        var appId = ""
        var pubId = ""
        var userId = ""
        val hash = HashMap<String, String>()
        var hashMark = ""
        data.queryParameterNames.forEach {
            when {
                it.equals(TnkEventBuilder.EVENT_ID, true) or it.equals(
                    TnkEventBuilder.APP_ID,
                    true
                ) -> {
                    appId = data.getQueryParameter(it) ?: appId
                }

                it.equals(TnkEventBuilder.PUB_ID, true) or it.equals(
                    TnkEventBuilder.PID,
                    true
                ) -> {
                    pubId = data.getQueryParameter(it) ?: pubId
                }

                it.equals(TnkEventBuilder.MD_USER_NM, true) -> {
                    userId = data.getQueryParameter(it) ?: userId
                }

                it.equals(TnkEventBuilder.CHILD_YN, true) -> {
                    mChildYn = data.getQueryParameter(it) ?: ""
                }

                it.equals(TnkEventBuilder.HASH_MARK, true) -> {
                    hashMark = data.getQueryParameter(it) ?: ""
                }

                else -> {
                    hash[it] = data.getQueryParameter(it) ?: ""
                }
            }
        }
// Validate scheme-provided IDs. If any required value is missing, abort and notify.
        if (TextUtils.isEmpty(appId)) {
            runOnUiThread { Toast.makeText(this, "이벤트 정보가 없습니다..", Toast.LENGTH_SHORT)
                .show() }
            return ""
        }
        if (TextUtils.isEmpty(pubId)) {
            runOnUiThread { Toast.makeText(this, "매체 정보가 올바르지 않습니다.", Toast.LENGTH_SHORT)
                .show() }
            return ""
        }
        if (TextUtils.isEmpty(userId)) {
            runOnUiThread { Toast.makeText(this, "사용자 정보가 존재하지 않습니다.", Toast.LENGTH_SHORT)
                .show() }
            return ""
        }

        Drariria.setUserId(userId)
        Drariria.getOptionSetterInstance(this)
            .setChildYN(mChildYn)

        val aid = getGoogleAdidUsingReflection(this)
        var url = StringBuilder().append(TnkEventBuilder.getTNK_BASIC_URL())
            .append("&${TnkEventBuilder.MD_USER_NM}=").append(Uri.encode(userId))
            .append("&${TnkEventBuilder.PID}=").append(Uri.encode(pubId))
            .append("&${TnkEventBuilder.APP_ID}=").append(Uri.encode(appId))
            .append("&adid=").append(aid).toString()

        try {
            hash.keys.forEach {
                url += "&${Uri.encode(it)}=${Uri.encode(hash[it])}"
            }

        } catch (ex: Exception) {

        }

        if (!TextUtils.isEmpty(hashMark)) {
            url += "#$hashMark"
        }

        return url
    }

    /**
     * EN: Build event URL from Intent extra ("event_url").
     *      Validate base URL matches TnkEventBuilder.TNK_BASIC_URL.
     * KR: Intent extra("event_url")으로부터 URL을 구성합니다. 기본 URL과 일치하는지 검증합니다.
     */
    fun makeUrlFromIntentExtra(intent: Intent): String {
        val url = intent.getStringExtra(EVENT_URL) ?: ""
        val uri = Uri.parse(url)

        mChildYn = uri.getQueryParameter(TnkEventBuilder.CHILD_YN) ?: ""

        if (!url.startsWith(TnkEventBuilder.getTNK_BASIC_URL())) {
            return ""
        }
        return url
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        webView.clearCache(true)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.textZoom = 100
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        webView.settings.defaultTextEncodingName = "utf-8"
        webView.isFocusableInTouchMode = true
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.isScrollContainer = true
        webView.isFocusable = true
        webView.requestFocus()
        webView.addJavascriptInterface(TnkWebViewBridge(), "TnkWebViewBridge")
        webView.webChromeClient = chromeClient
        webView.webViewClient = webViewClient

        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val webView = webView
                webView.evaluateJavascript("javascript:native_close('aos')",
                    ValueCallback<String?> { s ->
                        /**
                         * webview contains backbutton js logic.
                         * if js execute backbutton logic -> result value 1. else not
                         */
                        if (s != "1") {
                            if (webView.canGoBack()) {
                                webView.goBack()
                            } else {
                                finish()
                            }
                        }
                    })
            }
        })
    }

    /**
     * EN: Load the given URL in the WebView, logging on failure.
     * KR: 주어진 URL을 WebView에 로드하고, 실패 시 로그를 남깁니다.
     */
    private fun loadUrl(url: String) {
        try {
            webView.loadUrl(url)
        } catch (e: kotlin.Exception) {
            Log.d(TAG, "loadUrl fail : ${e.message}")
        }
    }

    /**
     * Parses an intent-scheme URL from web content into a browsable Intent
     * without an explicit component or selector.
     */
    private fun parseBrowsableIntent(url: String): Intent {
        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        return intent
    }

    fun isCallFinish(): MutableLiveData<Boolean> = isCallFinish

    fun setCallFinish(isCallFinish: MutableLiveData<Boolean>) {
        this.isCallFinish = isCallFinish
    }

    fun getViewRoot() = viewRoot

    fun getWebView() = webView

    fun getHookerName(): String {
        val hookerName = try {
            val prefs = getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
            prefs.getString(KEY_EVENT_HOOKER_NAME, null) ?: DEFAULT_EVENT_HOOKER_NAME
        } catch (e: Exception) {
            // Fallback to default hooker name if SharedPreferences access fails
            DEFAULT_EVENT_HOOKER_NAME
        }
        return hookerName
    }

    private val activityCallbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            activityStack.add(WeakReference(activity))
        }

        override fun onActivityDestroyed(activity: Activity) {
            activityStack.removeAll { it.get() == null || it.get() == activity }
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

    }

    internal val activityStack: MutableList<WeakReference<Activity>> = mutableListOf()

    fun getActivityCallbacks(): Application.ActivityLifecycleCallbacks = activityCallbacks


    internal fun hookEventScheme(uri: String): Boolean {
        var needSkip = false

        try {
            val hookerClass = Class.forName(getHookerName())
            val hookerObject: Any = hookerClass.getConstructor().newInstance()
            val result: Any? = hookerClass.getDeclaredMethod(
                DEFAULT_EVENT_HOOKER_METHOD,
                FragmentActivity::class.java,
                String::class.java
            ).invoke(hookerObject, this, uri)

            result?.let {
                needSkip = it as Boolean
            }
        } catch (_: Throwable) {

        }

        return needSkip
    }

    fun getViewModel() = viewModel

    /**
     * WebView client for handling URL loading.
     *
     * Key features:
     * 1. Intent scheme handling: Handles "intent" scheme URLs (e.g., intent://...) which cannot be loaded
     *    in WebView directly. These URLs are typically used for deep linking to other apps or activities.
     *    - Parses the intent URI
     *    - Attempts to launch the intent if a handler is available
     *    - Falls back to browser_fallback_url if no handler is found
     *
     * 2. Error handling: errors during intent scheme URL processing are logged
     *    instead of crashing the app.
     */
    private val webViewClient = object : WebViewClient() {

        /**
         * Handles intent scheme URLs (intent://) that cannot be loaded directly by WebView.
         * Converts them to Intent and attempts to launch the target activity.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            request ?: return false
            try {
                if (request.url.scheme == "intent") {
                    try {
                        // Parse the intent URI to get the Intent object
                        val intent = parseBrowsableIntent(request.url.toString())

                        // Check if there's an activity that can handle this intent
                        if (intent.resolveActivity(packageManager) != null) {
                            startActivity(intent)  // Launch the intent if handler is found
                            return true
                        }
                        // Fallback: Check if there's a browser_fallback_url in the intent
                        intent.getStringExtra("browser_fallback_url")?.let { fallbackUrl ->
                            view?.loadUrl(fallbackUrl)  // Load fallback URL in WebView if available
                            return true
                        }
                    } catch (e: URISyntaxException) {
                        Log.e(TAG, "Invalid intent request", e)
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, e.toString())
            }
            // For other schemes, fall back to default handling
            return super.shouldOverrideUrlLoading(view, request)
        }

        /**
         * Handles various URL schemes including:
         * - tnkscheme: Internal app navigation commands
         * - market: Google Play Store deep links
         * - intent: Android intent scheme URLs
         * - http/https: Falls back to default WebView handling
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            /**
             * method this url override load cause if don't override this method, if url is scheme type,
             * webview show error webpage or do nothing.
             */
            if (url == null) return super.shouldOverrideUrlLoading(view, null as String?)

            if (hookEventScheme(url)) {
                return true
            }

            when {
                // Handle TNK internal scheme commands
                url.startsWith("tnkscheme:") -> {
                    // Handle "history_back" command - navigate back in WebView history
                    if (url.contains("history_back")) {
                        if (getWebView().canGoBack()) {
                            getWebView().goBack()
                            return true
                        }

                        finish()
                        return true
                    } else if (url.contains("close_view")) {
                        // Handle "close_view" command - close the current activity
                        finish()
                        return true
                    }
                    else if (url.contains("show_helpdesk")) {

                    } else if (url.contains("show_offerwall")) {

                    } else if (url.contains("open_new_window")) {
                        // Handle "open_new_window" command - open URL in external browser
                        val uri = Uri.parse(url)
                        val targetUrl = uri.getQueryParameter("url")
                        if (targetUrl != null) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl))
                            startActivity(intent)
                            return true
                        }
                    }
                    return true
                }

                // Handle Google Play Store deep links (market://)
                url.startsWith("market:") -> {
                    try {
                        val intent = parseBrowsableIntent(url)
                        intent?.let {
                            startActivity(intent)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Invalid market request", e)
                    }
                    return true
                }

                // Handle Android intent scheme URLs (intent://)
                url.startsWith("intent:") -> {
                    try {
                        val intent = parseBrowsableIntent(url)
                        if (intent.`package`?.let { packageManager.getLaunchIntentForPackage(it) } != null) {
                            startActivity(intent)
                        } else {
                            // app이 설치 되어 있지 않는 경우 Google Play로 이동
                            val uri = Intent(Intent.ACTION_VIEW)
                            uri.data = Uri.parse("market://details?id=" + intent.`package`)
                            startActivity(uri)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Invalid intent request", e)
                    }

                    return true
                }
                // For HTTP/HTTPS URLs, use default WebView handling
            }

            return super.shouldOverrideUrlLoading(view, url)
        }
    }
    private val chromeClient = object : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            return super.onConsoleMessage(consoleMessage) // default value : false
        }

        override fun onJsAlert(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?,
        ): Boolean {
            return super.onJsAlert(view, url, message, result) // default value : false
        }

        override fun onJsConfirm(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?,
        ): Boolean {
            return super.onJsConfirm(view, url, message, result)
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams,
        ): Boolean {
            photoPicker(filePathCallback, fileChooserParams)
            return true
        }
    }

    fun showDialog(message: String) {
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                val dialog = TnkEventAlertDialog.newInstance(message)
                dialog.show(supportFragmentManager, "tnk_event_alert_dialog")

            } catch (e: java.lang.Exception) {
                Log.d(TAG, "showDialog fail : ${e.message}")
            }
        }
    }

    fun photoPicker(
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ) {
        this.filePathCallback = filePathCallback
        this.fileChooserParams = fileChooserParams

        intentPhotoPicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    fun getFilePathCallback() = this.filePathCallback
    fun getFileChooserParams() = this.fileChooserParams

    fun getMEventUrl() = mEventUrl

    fun setMEventUrl(mEventUrl: String) {
        this.mEventUrl = mEventUrl
    }

    fun getMChildYn() = mChildYn

    fun setMChildYn(mChildYn: String) {
        this.mChildYn = mChildYn
    }

    fun setFilePathCallback(filePathCallback: ValueCallback<Array<Uri>>?) {
        this.filePathCallback = filePathCallback
    }

    fun setFileChooserParams(fileChooserParams: FileChooserParams?) {
        this.fileChooserParams = fileChooserParams
    }

    fun getIntentPhotoPicker() = intentPhotoPicker

    /**
     * CallBack : ActivityResultApi
     */
    private val intentPhotoPicker =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                filePathCallback?.onReceiveValue(arrayOf(uri))
            } else {
                filePathCallback?.onReceiveValue(null)
                Log.d("PhotoPicker", "No media selected")
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Store this instance for external finish capability
        instance = WeakReference(this)

        setContentView(viewRoot)
        viewRoot.addView(
            webView,
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
        )

        enableEdgeToEdge()

        ViewCompat.setOnApplyWindowInsetsListener(viewRoot) { v: View, windowInsets: WindowInsetsCompat ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Apply the system bar insets as padding on all sides of the view.
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom)

            // Pass the window insets on to descendant views.
            windowInsets
        }

        initEventInfo { result ->
            if (result) {
                initView()
                Drariria.initialize(this, { rv: Boolean -> onRvInitialized(rv) }, "", mChildYn)
            }
        }

        getViewModel().webviewEventCallback.observe(this) { webView.loadUrl(it) }

        getViewModel().onError.observe(this) {
            lifecycleScope.launch(Dispatchers.Main) {
                showDialog(it!!)
            }
        }

        isCallFinish.observe(this) { result ->
            if (result) {
                lifecycleScope.launch(Dispatchers.IO) {
                    delay(500)
                    withContext(Dispatchers.Main) {
                        finish()
                    }
                }
            }
        }

    }

    fun onRvInitialized(isInitialized: Boolean) {
        getViewModel().initListener(this)

        lifecycleScope.launch(Dispatchers.Main) {
            if (isInitialized) {
                // check rv ready
                /**
                 * webview load url
                 */
                loadUrl(getMEventUrl())
            } else {
                showDialog("광고 초기화에 실패했습니다.\n잠시 후 다시 시도해주세요.")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Register broadcast receiver for external finish signal
        val intentFilter = IntentFilter(getFinishAction(this))
        ContextCompat.registerReceiver(
            this,
            finishReceiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        application.registerActivityLifecycleCallbacks(activityCallbacks)
    }

    override fun onStop() {
        super.onStop()
        // Unregister broadcast receiver and lifecycle callbacks
        try {
            unregisterReceiver(finishReceiver)
            application.unregisterActivityLifecycleCallbacks(activityCallbacks)
        } catch (e: IllegalArgumentException) {
            // Receiver was not registered, ignore
            Log.d(TAG, "finishReceiver not registered: ${e.message}")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clear instance reference
        if (instance?.get() == this) {
            instance = null
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        OpenLogger.log("onConfigurationChanged")
    }

    override fun onConfirm() {
        finish()
    }

    override fun onCancel() {

    }

    /**
     * JavaScript bridge exposed to the event page as "TnkWebViewBridge".
     */
    inner class TnkWebViewBridge {

        @JavascriptInterface
        fun closeWebView() {
            finish()
        }

        @JavascriptInterface
        fun f() {
            Handler(Looper.getMainLooper()).post {
                Log.d(TAG, "call f()")
            }
        }

        @JavascriptInterface
        fun loadInterstitialAd(unitId: String) {
            Log.d(TAG, "loadInterstitialAd unitId: $unitId")
            lifecycleScope.launch(Dispatchers.Main) {
                preUnitId = unitId
                getViewModel().loadInterstitial(preUnitId)
            }
        }

        @JavascriptInterface
        fun loadVideoAd(unitId: String) {
            lifecycleScope.launch(Dispatchers.Main) {
                Log.d(TAG, "loadVideoAd unitId: $unitId")
                preUnitId = unitId
                getViewModel().loadRv(preUnitId)
            }
        }

        @JavascriptInterface
        fun share(title: String, url: String) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, title)
            intent.putExtra(Intent.EXTRA_TEXT, url)
            startActivity(Intent.createChooser(intent, "공유하기"))
        }

        @JavascriptInterface
        fun showInterstitialAd() {
            Log.d(TAG, "showInterstitialAd preUnitId: $preUnitId")
            lifecycleScope.launch(Dispatchers.Main) {
                if (getViewModel().interstitialAdLoaded(preUnitId)) {
                    getViewModel().showInterstitial(this@TnkEventActivity)
                }
            }
        }

        @JavascriptInterface
        fun showOfferwall() {
            lifecycleScope.launch(Dispatchers.Main) {
                hookEventScheme("tnkscheme://show_offerwall")
            }
        }

        @JavascriptInterface
        fun showVideoAd() {
            Log.d(TAG, "showVideoAd preUnitId: $preUnitId")
            lifecycleScope.launch(Dispatchers.Main) {
                getViewModel().showRv(this@TnkEventActivity, preUnitId)
            }
        }

        @JavascriptInterface
        fun share(title: String, text: String, url: String) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, title)
            intent.putExtra(Intent.EXTRA_TEXT, "$text $url")
            startActivity(Intent.createChooser(intent, "공유하기"))
        }
    }

    class TnkEventBuilder {
        companion object {
            const val APP_ID = "app_id"
            const val MD_USER_NM = "md_user_nm"
            const val PID = "pid"
            const val CHILD_YN = "child_yn"
            const val QUERY_PARAMS = "ext_params"
            const val PUB_ID = "pub_id"
            const val EVENT_ID = "event_id"
            const val HASH_MARK = "hash_mark"

            // Default Google Advertising ID used when the advertising ID lookup fails
            const val DEFAULT_ADID = "00000000-0000-0000-0000-000000000000"

            private var TNK_BASIC_URL = "https://api2.tnkfactory.com/tnk/ad.click.main?sc=1"

            fun getTNK_BASIC_URL()= TNK_BASIC_URL

            fun setTNK_BASIC_URL(url: String) {
                TNK_BASIC_URL = url
            }
        }

        private val params = JSONObject()
        private val extraParams = JSONObject()
        private var _childYn: String = ""

        init {
            TNK_BASIC_URL?.let { params.put(EVENT_URL, it) }.run {
                params.put(QUERY_PARAMS, extraParams)
            }
        }

        /** Set the base event URL. */
        fun setBaseUrl(url: String): TnkEventBuilder {
            TNK_BASIC_URL = url
            params.put(EVENT_URL, url)
            return this
        }

        /** Set the hash fragment (without leading #). Appended to the event URL. */
        @Throws(JSONException::class)
        fun setHashMark(hashMark: String): TnkEventBuilder {
            // Set key/value -> hash mark
            params.put(HASH_MARK, hashMark)
            return this
        }

        /** Add a query parameter to the target URL. */
        @Throws(JSONException::class)
        fun setExtraParam(key: String, value: String): TnkEventBuilder {
            extraParams.put(key, value)
            return this
        }

        /** Set user identifiers: userName and childYn. */
        @Throws(JSONException::class)
        fun setUserNameChildYn(userName: String, childYn: String): TnkEventBuilder {
            Drariria.setUserId(userName)
            extraParams.put(MD_USER_NM, userName)
            _childYn = childYn

            return this
        }

        /**
         * Set user identifier (user name).
         */
        fun setUserName(userName: String): TnkEventBuilder {
            Drariria.setUserId(userName)
            extraParams.put(MD_USER_NM, userName)

            return this
        }

        /**
         * Set event id (app_id) and publisher id (pid).
         */
        fun setEventIdTnkAppId(eventId: String, pubId: String): TnkEventBuilder {
            extraParams.put(APP_ID, eventId)
            extraParams.put(PID, pubId)

            return this
        }

        /**
         * Set the hooker class to intercept event scheme navigation in website.
         *
         * The given class should have a constructor without parameter and a method named adEventWebViewNavigated.
         * adEventWebViewNavigated must be handles you want to intercept which scheme and what you want to do when the navigation occurred.
         * If adEventWebViewNavigated returned {@code true}, the navigation will be halted, otherwise, following default action to navigation.
         */
        fun setHookerClass(ac: Activity, iClass: Class<*>): TnkEventBuilder {
            val prefs = ac.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putString(KEY_EVENT_HOOKER_NAME, iClass.name).commit()

            return this
        }

        fun childYn(childYn: String): TnkEventBuilder {
            return setChildYn(childYn)
        }

        /**
         * Set child indicator.
         */
        fun setChildYn(childYn: String): TnkEventBuilder {
            _childYn = childYn

            return this
        }

        /**
         * Build the final URL on a background thread and invoke callback with it on the UI thread.
         */
        fun makeUrl(ac: Activity, callback: (builtUrl: String) -> Unit) {
            val eventUrl = params.getString(EVENT_URL)
            val extParams: JSONObject = params.getJSONObject(QUERY_PARAMS)
            val queryArray = StringBuilder()
            val keys = extParams.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = extParams.getString(key)
                if (queryArray.isNotEmpty()) {
                    queryArray.append("&")
                }
                queryArray.append("$key=$value")
            }
            val fetchThread = Thread {
                val aid = getGoogleAdidUsingReflection(ac)
                val hashMark = params.optString(HASH_MARK, "")
                queryArray.append("&$CHILD_YN=$_childYn")
                queryArray.append("&adid=" + aid.replace("-", ""))
                ac.runOnUiThread {
                    if (!TextUtils.isEmpty(hashMark)) {
                        callback("$eventUrl&$queryArray#$hashMark")
                    } else {
                        callback("$eventUrl&$queryArray")
                    }
                }
            }
            fetchThread.start()
        }


        /**
         * Show the event screen.
         */
        fun show(ac: Activity) {
            makeUrl(ac) { url ->
                startActivity(ac, url)
            }
        }

    }
}
