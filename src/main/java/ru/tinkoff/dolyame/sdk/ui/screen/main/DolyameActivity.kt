/*
 * Hosts the SDK's purchase flow in a single activity that sets up dependency injection, logging,
 * device identification and touch tracking before it shows any screen. onCreate starts the SDK's
 * own Koin context if none is running and passes the purchase from the intent to
 * PurchaseRepository. It then builds logger delegates and registers them with Logger, inflates the
 * layout and picks the first screen. The navigator is attached only between onResumeFragments and
 * onPause. Results from the acquiring and Google Pay screens arrive in onActivityResult and go to
 * the payment view model. onDestroy removes the logger delegates and stops Koin only when this
 * finishing activity is the one Koin holds.
 */
package ru.tinkoff.dolyame.sdk.ui.screen.main

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.MotionEvent
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.view.WindowCompat
import androidx.core.view.isGone
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router
import com.google.gson.GsonBuilder
import java.util.UUID
import java.util.concurrent.TimeUnit
import juicylab.juicyscore.IMotionEventDetector
import juicylab.juicyscore.Juicyscore
import juicylab.juicyscore.UIManager
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.dsl.module
import ru.tinkoff.acquiring.sdk.AcquiringSdk
import ru.tinkoff.acquiring.sdk.utils.GooglePayHelper
import ru.tinkoff.core.components.log.LogEntry
import ru.tinkoff.core.components.log.Logger
import ru.tinkoff.core.components.log.TinkoffLoggerBuilder
import ru.tinkoff.core.components.log.internal.AndroidLogger
import ru.tinkoff.core.components.log.reporter.gson.EntryParamsAppender
import ru.tinkoff.core.components.log.reporter.gson.SystemEntryParamsAppender
import ru.tinkoff.dolyame.sdk.R
import ru.tinkoff.dolyame.sdk.analytics.applyWindowInsets
import ru.tinkoff.dolyame.sdk.analytics.launchCollect
import ru.tinkoff.dolyame.sdk.analytics.logException
import ru.tinkoff.dolyame.sdk.analytics.observeFlow
import ru.tinkoff.dolyame.sdk.data.repository.PurchaseRepository
import ru.tinkoff.dolyame.sdk.databinding.ActivityDolyameBinding
import ru.tinkoff.dolyame.sdk.di.ActivityModuleDeclaration
import ru.tinkoff.dolyame.sdk.di.DolyameKoinAppDeclaration
import ru.tinkoff.dolyame.sdk.di.DolyameKoinContext
import ru.tinkoff.dolyame.sdk.domain.model.DolyamePurchaseConfiguration
import ru.tinkoff.dolyame.sdk.ui.CardsScreens
import ru.tinkoff.dolyame.sdk.ui.base.BaseView
import ru.tinkoff.dolyame.sdk.ui.navigation.Navigator
import ru.tinkoff.dolyame.sdk.ui.screen.cards.CardsEvent
import ru.tinkoff.dolyame.sdk.ui.screen.cards.CardsState
import ru.tinkoff.dolyame.sdk.ui.screen.cards.CardsViewModel
import ru.tinkoff.dolyame.sdk.ui.screen.newcard.NewCardEvent
import ru.tinkoff.dolyame.sdk.ui.screen.payment.PaymentViewModel
import ru.tinkoff.dolyame.sdk.domain.payment.PaymentRepository
import ru.tinkoff.dolyame.sdk.domain.payment.PaymentService
import ru.tinkoff.dolyame.sdk.utils.Event
import ru.tinkoff.dolyame.sdk.utils.logger.CompositeEntryParamsAppender
import ru.tinkoff.dolyame.sdk.utils.logger.ConfigEntryParamsAppender
import ru.tinkoff.dolyame.sdk.utils.logger.DolyameSageParamsProvider
import ru.tinkoff.dolyame.sdk.utils.logger.LogEntrySerializer
import ru.tinkoff.dolyame.sdk.utils.logger.LoggerConfig
import ru.tinkoff.dolyame.sdk.utils.logger.LoggerExceptionHandler
import ru.tinkoff.dolyame.sdk.utils.logger.LoggerHolder

/**
 * Because getKoin is overridden, every inject() and viewModel() field resolves through
 * DolyameKoinContext, so none of those fields may be read before onCreate has started that
 * context.
 */
internal class DolyameActivity : AppCompatActivity(), BaseView, KoinComponent {

  companion object {
    private const val KEY_PURCHASE = "KEY_PURCHASE"
    private const val ASDK_REQUEST_CODE = 1943
    private const val GPAY_REQUEST_CODE = 1944

    /**
     * The purchase is stored under KEY_PURCHASE, and onCreate reads it back; without it no start
     * screen is chosen.
     */
    fun createIntent(context: Context, purchase: DolyamePurchaseConfiguration): Intent {
      return Intent(context, DolyameActivity::class.java).apply {
        putExtra(KEY_PURCHASE, purchase)
      }
    }
  }

  private lateinit var binding: ActivityDolyameBinding
  private val viewModelMain: MainViewModel by viewModel()
  private val router: Router by inject()
  private val navigatorHolder: NavigatorHolder by inject()
  /**
   * The toolbar back icon, the system back button and exitFlow all call this, so replacing it
   * changes every exit path at once; by default it asks the router to exit.
   */
  var onExit: () -> Unit = { router.exit() }
  /**
   * Created at construction but only given to navigatorHolder in onResumeFragments.
   */
  private val navigator = Navigator(this, R.id.container)
  val mainPresenter: MainPresenter by inject()
  private val viewModelPayment: PaymentViewModel by viewModel()
  private val paymentService: PaymentService by inject()
  private val paymentRepository: PaymentRepository by inject()
  private val cardsViewModel: CardsViewModel by inject()
  private val cardsState: CardsState by inject()
  private val loggerHolder: LoggerHolder by inject()
  /**
   * Stays null until onCreate creates it, so touches before that are not forwarded.
   */
  private var motionEventDetector: IMotionEventDetector? = null

  private fun setupListeners() {
    binding.ivBack.setOnClickListener { onExit() }
    // The callback is enabled from the start and tied to this activity's lifecycle, so system back
    // always goes to onExit instead of finishing the activity directly.
    onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        onExit.invoke()
      }
    })
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // The context is started before super.onCreate and before any injected field is touched,
    // because those lazy delegates resolve through it.
    if (DolyameKoinContext.koinContext.getOrNull() == null) {
      DolyameKoinContext.koinContext.startKoin(DolyameKoinAppDeclaration(this))
    }
    super.onCreate(savedInstanceState)
    val purchaseConfiguration = intent.extras?.getParcelable<DolyamePurchaseConfiguration>(KEY_PURCHASE)
    if (purchaseConfiguration != null) {
      // Later screens read the purchase from this repository; a missing configuration leaves the
      // repository untouched.
      DolyameKoinContext.koinContext.get().get<PurchaseRepository>().providePurchase(purchaseConfiguration)
    }

    // A missing configuration counts as non-demo, which also selects the non-demo base URL below.
    val isDemoFlow = purchaseConfiguration?.isDemoFlow ?: false
    Logger.setEnabled(true)
    // Delegates are first collected in the holder and registered in the loop further down, so
    // onDestroy can remove exactly these instances.
    loggerHolder.delegates.add(AndroidLogger())
    val loggerConfig = loggerHolder.config
    val sageParamsProvider = DolyameSageParamsProvider(loggerConfig)
    // The custom Gson serializes each LogEntry with the sage params and with system and config
    // entry params merged by the composite appender; it is used only by the remote logger built
    // below.
    val gson = GsonBuilder()
      .registerTypeAdapter(
        LogEntry::class.java,
        LogEntrySerializer(
          sageParamsProvider,
          CompositeEntryParamsAppender(
            listOf<EntryParamsAppender>(
              SystemEntryParamsAppender(),
              ConfigEntryParamsAppender(loggerConfig.entryParams)
            )
          )
        )
      )
      .create()
    val baseUrl = if (isDemoFlow) "https://api-test.sdk.example/" else "https://api-common.sdk.example/"
    // The remote delegate gets 30-second read, call and connect timeouts and filters entries by
    // level and by the listed tags. It uses LoggerConfig.INTERVAL for both checking and silence
    // intervals and keeps its files under filesDir.
    loggerHolder.delegates.add(
      TinkoffLoggerBuilder()
        .okHttpClient(
          OkHttpClient.Builder()
            .readTimeout(30L, TimeUnit.SECONDS)
            .callTimeout(30L, TimeUnit.SECONDS)
            .connectTimeout(30L, TimeUnit.SECONDS)
            .build()
        )
        .addLevelFilter(3)
        .addTagsFilter(setOf("EACQ", "config", "SSO", "TCB", "info", "juicyscore", "other"))
        .checkingInterval(LoggerConfig.INTERVAL)
        .silenceInterval(LoggerConfig.INTERVAL)
        .sageParamsProvider(sageParamsProvider)
        .workingDir(filesDir)
        .customGson(gson)
        .useBaseUrl(baseUrl)
        .exceptionHandler(LoggerExceptionHandler)
        .build(this)
    )
    for (delegate in loggerHolder.delegates) {
      Logger.addDelegate(delegate)
    }

    // Each creation resets the cards flow to its initial event.
    cardsViewModel.events.value = Event(CardsEvent.Initial)
    Logger.i("info", "SDK opened")
    AcquiringSdk.AsdkLogger.setDebug(false)
    AcquiringSdk.AsdkLogger.setDeveloperMode(false)

    // Stored id, else a usable ANDROID_ID, else the telephony device id, else a random UUID
    val preferences = getSharedPreferences("DeviceId", Context.MODE_PRIVATE)
    var deviceId = preferences.getString("device_id", null)
    // A new id is derived only when none is stored, so later launches reuse the saved value.
    if (deviceId == null) {
      deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        ?.takeUnless { it.isEmpty() || it in DeviceIdProvider.invalidAndroidIds }
      if (deviceId.isNullOrEmpty()) {
        // runCatching turns any exception from the telephony lookup into null, which then falls
        // through to the random UUID.
        deviceId = runCatching {
          (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
        }.getOrNull()
        if (deviceId.isNullOrEmpty()) {
          deviceId = UUID.randomUUID().toString()
        }
      }
      // Whichever source produced the id is saved, so it is not computed again.
      preferences.edit { putString("device_id", deviceId) }
    }
    DeviceIdProvider.deviceId = deviceId

    Juicyscore.start(this)
    motionEventDetector = UIManager.CreateMotionDetector(this)
    // The second argument tells the presenter whether the activity is being restored from saved
    // state.
    mainPresenter.init(this, savedInstanceState != null)
    DolyameKoinContext.koinContext.loadKoinModules(module(moduleDeclaration = ActivityModuleDeclaration(this)))

    binding = ActivityDolyameBinding.inflate(layoutInflater)
    setContentView(binding.root)
    // On API 23 and above the status bar becomes transparent, and older versions get black.
    // Together with setDecorFitsSystemWindows(false), content draws behind the bar, and
    // spaceTopInset is sized to the top inset so the header starts below it.
    val statusColor =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        getColor(android.R.color.transparent)
      } else {
        ContextCompat.getColor(this, android.R.color.black)
      }
    window?.statusBarColor = statusColor
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.let { WindowCompat.getInsetsController(it, it.decorView) }?.apply {
      // A light status bar appearance gives it dark icons to suit the transparent background.
      isAppearanceLightStatusBars = true
    }
    binding.root.applyWindowInsets { topInset ->
      binding.spaceTopInset.updateLayoutParams { height = topInset }
    }
    setupListeners()
    // The start screen is chosen only on a fresh start that has a configuration, because after
    // recreation the restored fragment stack is kept. Demo purchases open card selection; the
    // others run handleNewCard(null) in the main view model's scope.
    if (savedInstanceState == null && purchaseConfiguration != null) {
      if (purchaseConfiguration.isDemoFlow) viewModelMain.router.newRootScreen(CardsScreens.selectCard())
      else viewModelMain.viewModelScope.launch { viewModelMain.handleNewCard(null) }
    }
    supportFragmentManager.registerFragmentLifecycleCallbacks(
      object : FragmentManager.FragmentLifecycleCallbacks() {}, true
    )
    // The back icon is disabled while the payment view model reports disabled, and the header is
    // hidden while it is loading.
    observeFlow(viewModelPayment.disabledFlow) { binding.ivBack.isEnabled = !it }
    observeFlow(viewModelPayment.loadingFlow) {
      binding.layoutHeader.isGone = it
    }
    observeFlow(viewModelMain.exitFlow) { onExit() }
  }

  override fun onResume() {
    super.onResume()
    UIManager.startReadContent()
  }

  /**
   * The navigator is attached after fragments resume and removed in onPause; Cicerone holds router
   * commands issued while no navigator is set and applies them once one is attached.
   */
  override fun onResumeFragments() {
    super.onResumeFragments()
    navigatorHolder.setNavigator(navigator)
  }

  override fun onPause() {
    Juicyscore.onPause()
    navigatorHolder.removeNavigator()
    super.onPause()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when {
      // On RESULT_OK the payment id is required, and a missing intent or extras throws, while the
      // rebill id may be null. On any other result the Throwable from "extra_error" is used if
      // present, otherwise a generic IllegalStateException; it is logged and then passed to
      // handleError.
      requestCode == ASDK_REQUEST_CODE -> {
        if (resultCode == RESULT_OK) {
          val paymentId =
            data?.extras?.getLong("extra_payment_id") ?: error("Payment Id can't be null")
          val rebillId = data.extras?.getString("extra_rebill_id")
          viewModelPayment.paymentInteractor.acquiringResult.providePayment(paymentId, rebillId)
        } else {
          val errorFromAcquiring = if (data != null && data.getSerializableExtra("extra_error") is Throwable) {
            (data.getSerializableExtra("extra_error") as Throwable)
          } else IllegalStateException("Couldn't get error from AcquiringSdk")
          logException("Exception from acquiring UI", viewModelPayment.logTag, errorFromAcquiring)
          viewModelPayment.handleError(errorFromAcquiring)
        }
      }
      // A Google Pay result is handled only when data is present, and a null token returns
      // silently. Every other case, including Google Pay with null data, goes to super.
      requestCode == GPAY_REQUEST_CODE && data != null -> {
        val googlePayToken = GooglePayHelper.getGooglePayToken(data) ?: return
        viewModelPayment.newCardHandler.handle(NewCardEvent.GooglePay(googlePayToken))
      }
      else -> super.onActivityResult(requestCode, resultCode, data)
    }
  }

  /**
   * Every touch reaches the motion detector before normal dispatch, and the dispatch result is
   * returned unchanged.
   */
  override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
    motionEventDetector?.onDispatchTouchEvent(ev)
    return super.dispatchTouchEvent(ev)
  }

  override fun scope(): LifecycleCoroutineScope = lifecycleScope

  /**
   * Looks up the SDK's own Koin instance rather than a global one, so injection in this class
   * needs the context started in onCreate.
   */
  override fun getKoin(): Koin = DolyameKoinContext.koinContext.get()

  override fun onDestroy() {
    super.onDestroy()
    // Removing and clearing the delegates lets the next onCreate register a fresh set without
    // duplicates in Logger.
    with(loggerHolder) {
      for (delegate in delegates) {
        Logger.removeDelegate(delegate)
      }
      delegates.clear()
    }
    // Koin is stopped only when the activity is really finishing and Koin's AppCompatActivity is
    // this instance, so a configuration change keeps the context alive.
    if (isFinishing &&
      DolyameKoinContext.koinContext.getOrNull()?.get<AppCompatActivity>() == this
    ) {
      DolyameKoinContext.koinContext.stopKoin()
    }
    Juicyscore.freeResources()
  }

  /**
   * Flow collection is delegated to launchCollect with this activity as receiver.
   */
  override fun <T> StateFlow<T>.collectFlow(action: (T) -> Unit) {
    this@DolyameActivity.launchCollect(this, action)
  }
}
