/*
 * Lets the user view and buy plans in two scenes, GAME and MEDIA, where each scene shows only the
 * plans whose planId is GAME or TURBO. When the view is created, it observes the activity-scoped
 * plan list and user, then loads plans from PaymentService. A plan change redraws the purchase
 * layout, and a user change redraws the header and the exchange button. A purchase goes from
 * startPurchase to fetchPaymentDetail (in the GAME scene through fetchExchangeInfo first), then to
 * the purchaser from PaymentFacade, and for non-official purchasers on to confirmOrder. The fields
 * scene, selectedIndex and canExchange hold the shared state, and selectedIndex indexes the
 * current scene's filtered list.
 */
package com.mirorix.malus.privilege

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.mirorix.malus.R
import app.ui.binding.PrivilegePurchaseBinding
import com.mirorix.malus.payment.PaymentFacade
import com.mirorix.malus.payment.PaymentInfo
import com.mirorix.malus.payment.getExchangeInfo
import com.mirorix.malus.payment.exchangePlan
import com.mirorix.malus.payment.startPayment
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.config.ProxyScene
import com.mirorix.malus.plugin.payment.PaymentService
import com.mirorix.malus.plugin.payment.PurchasePlan
import app.context.AppContext
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import app.network.Result
import app.plans.PlanListViewModel
import billing.PurchaseHandler
import timber.log.Timber
import app.viewmodel.UserViewModel
import viewbinding.viewBinding
import browser.CustomTabsHelper
import android.text.method.LinkMovementMethod
import com.mirorix.malus.widget.ProgressDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The server calls below follow one pattern. Code 0 with non-null data goes on to the next step. A
 * non-zero code becomes a log and a toast when toException returns non-null. A Failure is logged.
 */
class PrivilegeFragment : Fragment(R.layout.fragment_privilege) {
    private val binding by viewBinding(PrivilegePurchaseBinding::bind)

    /**
     * Activity-scoped, so the loaded plans outlive this fragment's view, and fetchPaymentPlans can
     * skip the spinner when a list is already cached.
     */
    private val purchaseViewModel: PlanListViewModel by activityViewModels()
    /**
     * Holds the current user. exchangePlan writes to it, and the observer in setupViews reads it
     * back into updateUserInfo.
     */
    private val exchangeViewModel: UserViewModel by activityViewModels()

    /**
     * Kept on the fragment, not on the view, so a recreated view redraws the last chosen scene. It
     * starts at GAME.
     */
    private var scene = ProxyScene.GAME
    /**
     * A position within the current scene's filtered plans, not within the full list. It is set by
     * the purchaseLayout callback in showPlans.
     */
    private var selectedIndex = 0
    /**
     * Starts false, which matches the hidden exchange button after the first setScene. So
     * setCanExchange only touches the button once a user's isTurboActive differs from the stored
     * value.
     */
    private var canExchange = false

    /**
     * isTurbo true is the GAME-scene purchase path and asks about the selected plan's id. False
     * comes from the exchange button and asks without a plan id. If an exchange is possible,
     * PlanExchangeFragment is shown, and its confirm callback goes on to fetchPaymentDetail (true)
     * or exchangePlan (false).
     */
    private fun fetchExchangeInfo(isTurbo: Boolean) {
        // Without a selected plan nothing is asked or shown, as in fetchPaymentDetail.
        if (isTurbo && getSelectedPlan() == null) return
        val loading = ProgressDialog(getString(R.string.purchase_loading))
        // Runs in the fragment's lifecycleScope, so the coroutine is cancelled with the fragment
        // rather than with its view.
        lifecycleScope.launch {
            loading.showDialog(parentFragmentManager)
            val result = if (isTurbo) {
                val plan = getSelectedPlan() ?: return@launch
                PaymentService.instance.getExchangeInfo(plan.id)
            } else {
                PaymentService.instance.getExchangeInfo()
            }
            when (result) {
                is Result.Success -> {
                    if (result.value.code == 0) {
                        val info = result.value.data
                        if (info != null) {
                            if (info.canExchange) {
                                // The confirm callback dismisses the exchange dialog itself before
                                // starting the next request.
                                PlanExchangeFragment.create(info, isTurbo) { dialog ->
                                    dialog.dismiss()
                                    if (isTurbo) fetchPaymentDetail() else exchangePlan()
                                }.showSafely(parentFragmentManager)
                            } else {
                                // When no exchange is available, both flags continue straight to
                                // the paid path for the selected plan.
                                fetchPaymentDetail()
                            }
                        } else {
                            Timber.w("API: getExchangeInfo succeeded with data being nil")
                        }
                    } else {
                        // When toException returns null, the non-zero code is dropped with no log
                        // and no toast.
                        val exception = result.value.toException()
                        if (exception != null) {
                            Timber.d(exception)
                            Toast.makeText(requireContext(), exception.toString(), Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }
                is Result.Failure -> {
                    Timber.d(result.exception)
                    Toast.makeText(requireContext(), R.string.purchase_fetch_detail_failed_tip, Toast.LENGTH_SHORT).show()
                }
            }
            // Reached after every branch of the when, so the loading dialog closes after success,
            // server error and failure alike.
            loading.dismiss()
        }
    }


    /**
     * Sends the purchaser's payment JSON to the server for confirmation. Only code 0 with a
     * non-null order id counts as done. It then navigates to the result screen, broadcasts
     * user_refresh so listeners reload the user, and calls purchaser.onFinished.
     */
    private fun confirmOrder(purchaser: PurchaseHandler, payment: JsonObject) {
        val loading = ProgressDialog(getString(R.string.purchase_confirm_order))
        lifecycleScope.launch {
            loading.showDialog(parentFragmentManager)
            val result = PaymentService.instance.confirmPayment(payment)
            when (result) {
                is Result.Success -> {
                    if (result.value.code == 0) {
                        val orderId = result.value.data
                        if (orderId != null) {
                            // Navigation comes before the broadcast and onFinished, and the
                            // dismiss at the end of the coroutine still runs after navigating.
                            findNavController().navigate(R.id.globalPurchaseResultAction)
                            LocalBroadcastManager.getInstance(AppContext.app.applicationContext)
                                .sendBroadcast(Intent().apply {
                                    action = "user_refresh"
                                })
                            purchaser.onFinished()
                        } else {
                            Timber.w("API: confirmPurchase succeeded with data being nil")
                            // The early return below skips the shared dismiss at the end, so the
                            // dialog is closed here first.
                            loading.dismiss()
                            return@launch
                        }
                    } else {
                        val exception = result.value.toException()
                        if (exception != null) {
                            Timber.d(exception)
                            // context is null if the fragment detached while the call ran, and
                            // then the toast is skipped. The Failure branch uses requireContext
                            // instead.
                            context?.let {
                                Toast.makeText(it, exception.toString(), Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
                is Result.Failure -> {
                    Timber.d(result.exception)
                    Toast.makeText(requireContext(), R.string.purchase_confirm_failed_tip, Toast.LENGTH_SHORT).show()
                }
            }
            loading.dismiss()
        }
    }


    /**
     * Converts the user's plan on the server without a plan id. The returned user goes into
     * exchangeViewModel, whose observer then redraws the header and, through setCanExchange, the
     * exchange button.
     */
    private fun exchangePlan() {
        val loading = ProgressDialog(getString(R.string.purchase_loading))
        lifecycleScope.launch {
            loading.showDialog(parentFragmentManager)
            val result = PaymentService.instance.exchangePlan()
            when (result) {
                is Result.Success -> {
                    if (result.value.code == 0) {
                        val user = result.value.data
                        if (user != null) {
                            exchangeViewModel.setUser(user)
                        } else {
                            Timber.w("API: exchangePlan succeeded with data being nil")
                        }
                    } else {
                        val exception = result.value.toException()
                        if (exception != null) {
                            Timber.d(exception)
                            Toast.makeText(requireContext(), exception.toString(), Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }
                is Result.Failure -> {
                    Timber.d(result.exception)
                    Toast.makeText(requireContext(), R.string.exchange_plan_failed_tip, Toast.LENGTH_SHORT).show()
                }
            }
            loading.dismiss()
        }
    }

    /**
     * Uses the view lifecycle's scope because it writes to binding, which exists only while the
     * view does.
     */
    private fun fetchPaymentPlans() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The spinner is shown only when no plans are cached. Otherwise the old list stays
            // visible while the refresh runs.
            if (!purchaseViewModel.hasPlans()) {
                showLoading()
            }
            when (val result = PaymentService.instance.getPaymentPlans()) {
                is Result.Success -> {
                    val value = result.value
                    if (value.code == 0) {
                        val data = value.data
                        if (data != null) {
                            // setPlans feeds the observer registered in setupViews, which calls
                            // showPlans to draw the list for the current scene.
                            purchaseViewModel.setPlans(data)
                            binding.purchaseLagTipsLabel.text = data.lagTips
                            // Only this path returns early. Null data, a non-zero code and a
                            // Failure all fall through to clear the plans and show the retry view.
                            return@launch
                        } else {
                            Timber.w("API: fetchPaymentPlan succeeded with data being nil")
                        }
                    } else {
                        val exception = value.toException()
                        if (exception != null) {
                            Timber.d(exception)
                            context?.let {
                                Toast.makeText(it, exception.toString(), Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
                is Result.Failure -> {
                    Timber.d(result.exception)
                }
            }
            purchaseViewModel.clearPlans()
            // The retry view's click listener calls fetchPaymentPlans again.
            showFetchRetry()
        }
    }

    /**
     * Returns null when plans aren't loaded or selectedIndex is past the filtered list. Example:
     * plans [TURBO a, GAME b, GAME c] in the GAME scene with selectedIndex 1 filter to [b, c] and
     * give c. In the MEDIA scene the same index gives null, because the filter leaves only [a].
     */
    private fun getSelectedPlan(): PurchasePlan? {
        return purchaseViewModel.getPlans().value?.let {
            when (scene) {
                ProxyScene.MEDIA -> it.filter { plan ->
                    plan.planId == User.PlanId.TURBO
                }.getOrNull(selectedIndex)
                ProxyScene.GAME -> it.filter { plan ->
                    plan.planId == User.PlanId.GAME
                }.getOrNull(selectedIndex)
            }
        }
    }

    /**
     * MEDIA goes straight to payment. GAME first asks for exchange info on the selected plan
     * through fetchExchangeInfo(true).
     */
    private fun startPurchase() {
        when (scene) {
            ProxyScene.MEDIA -> {
                fetchPaymentDetail()
            }
            ProxyScene.GAME -> {
                fetchExchangeInfo(true)
            }
        }
    }

    private fun startPayment(purchaser: PurchaseHandler, paymentDetail: PaymentInfo, plan: PurchasePlan) {
        // subscribe is true only for SUBSCRIPTION-mode plans. The callback below picks the next
        // step from purchaser.type.
        val subscribe = plan.mode == User.PlanMode.SUBSCRIPTION
        purchaser.purchase(requireActivity(), paymentDetail, subscribe, object : PaymentService.PaymentCallback {
            override fun onSuccess(data: JsonObject) {
                // An OFFICIAL purchase is not sent to confirmOrder. It only broadcasts
                // user_refresh, with no navigation and no onFinished call here.
                if (purchaser.type == "OFFICIAL") {
                    LocalBroadcastManager.getInstance(AppContext.app.applicationContext)
                        .sendBroadcast(Intent().apply {
                            action = "user_refresh"
                        })
                } else {
                    confirmOrder(purchaser, data)
                }
            }

            override fun onError(message: String) {
                // Skips the toast when the fragment is no longer attached at the time the
                // purchaser reports the error.
                context?.let {
                    Toast.makeText(it,
                        getString(R.string.purchase_process_failed_tip, message),
                        Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Called from updateUserInfo on every user change. The early return keeps an unchanged value
     * from touching the view.
     */
    private fun setCanExchange(can: Boolean) {
        if (canExchange == can) {
            return
        }
        canExchange = can
        // setScene redraws nothing for the unchanged scene, so the exchange button is set here.
        binding.exchangeConfirmButton.visibility = if (scene == ProxyScene.GAME && can) View.VISIBLE else View.GONE
    }

    private fun setScene(newScene: ProxyScene, redraw: Boolean = false) {
        // Nothing is redrawn when the scene is unchanged, unless a new view asks for it.
        if (scene != newScene || redraw) {
            scene = newScene
            val isGameScene = newScene == ProxyScene.GAME
            // The exchange button shows only in the GAME scene, and only while canExchange is
            // true.
            binding.exchangeConfirmButton.visibility = if (isGameScene && canExchange) View.VISIBLE else View.GONE
            binding.privilegeTurboButton.isSelected = !isGameScene
            binding.privilegeGameButton.isSelected = isGameScene
            binding.privilegeFeatureLayout.setImageResource(run {
                if (isGameScene) {
                    R.drawable.ic_privilege_game
                } else {
                    R.drawable.ic_privilege_turbo
                }
            })
            binding.privilegeContentSwitchBackground.setBackgroundResource(run {
                if (isGameScene) {
                    R.drawable.bg_privilege_game
                } else {
                    R.drawable.bg_privilege_turbo
                }
            })
            binding.purchaseConfirmButton.setText(run {
                if (isGameScene) {
                    R.string.purchase_game_confirm_title
                } else {
                    R.string.purchase_turbo_confirm_title
                }
            })
            binding.purchaseConfirmButton.setTextColor(run {
                if (isGameScene) {
                    ContextCompat.getColor(requireContext(), R.color.windowBackground)
                } else {
                    ContextCompat.getColor(requireContext(), R.color.contentColor)
                }
            })
            binding.purchaseConfirmButton.backgroundTintList = run {
                ColorStateList.valueOf(
                    if (isGameScene) {
                        ContextCompat.getColor(requireContext(), R.color.colorPrimary)
                    } else {
                        ContextCompat.getColor(requireContext(), R.color.highlightColor1)
                    }
                )
            }
            // showPlans filters by scene, so without this redraw the other scene's plans would
            // stay on screen until the list itself changed.
            purchaseViewModel.getPlans().value?.let {
                showPlans(it)
            }
        }
    }

    private fun bindClickListeners() {
        binding.privilegeTurboButton.setOnClickListener {
            setScene(ProxyScene.MEDIA)
        }
        binding.privilegeGameButton.setOnClickListener {
            setScene(ProxyScene.GAME)
        }
        binding.purchaseFetchRetryView.setOnClickListener {
            fetchPaymentPlans()
        }
        binding.purchaseConfirmButton.setOnClickListener {
            startPurchase()
        }
        binding.privilegeDetailButton.setOnClickListener {
            context?.let {
                CustomTabsHelper.instance.open(it, Uri.parse("https://app.example/r/vip_comparison"))
            }
        }
        // The exchange button takes the no-plan path of fetchExchangeInfo.
        binding.exchangeConfirmButton.setOnClickListener {
            fetchExchangeInfo(false)
        }
    }

    private fun bindDescription() {
        binding.purchaseTermLabel.text = PaymentFacade.terms
        // LinkMovementMethod lets the links inside the terms text react to taps.
        binding.purchaseTermLabel.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setupViews() {
        binding.privilegeTitle.setText(R.string.privilege_title)
        bindDescription()
        // scene already equals itself, so redraw = true is what makes the first draw happen on
        // each new view.
        setScene(scene, redraw = true)
        binding.cardActiveButton.setOnClickListener(
            Navigation.createNavigateOnClickListener(R.id.privilegeToCardActiveAction))
        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again for the next view.
        purchaseViewModel.getPlans().observe(viewLifecycleOwner) {
            showPlans(it)
        }
        exchangeViewModel.user.observe(viewLifecycleOwner) {
            // A null user is ignored and leaves the header as it was.
            updateUserInfo(it ?: return@observe)
        }
    }

    private fun updateUserInfo(user: User) {
        binding.apply {
            // The when covers FREE, TURBO and GAME. FREE and TURBO share the turbo icon and differ
            // only in the tag.
            when (user.currentPlan) {
                User.PlanId.FREE -> {
                    privilegeUserTypeIcon.setImageResource(R.drawable.ic_privilege_turbo_type)
                    privilegeUserTypeTag.setImageResource(R.drawable.ic_tag_free)
                }
                User.PlanId.TURBO -> {
                    privilegeUserTypeIcon.setImageResource(R.drawable.ic_privilege_turbo_type)
                    privilegeUserTypeTag.setImageResource(R.drawable.ic_tag_turbo)
                }
                User.PlanId.GAME -> {
                    privilegeUserTypeIcon.setImageResource(R.drawable.ic_privilege_game_type)
                    privilegeUserTypeTag.setImageResource(R.drawable.ic_tag_game)
                }
            }
            privilegeUserNameLabel.text = user.displayName
            // The exchange button follows isTurboActive, not currentPlan.
            setCanExchange(user.isTurboActive)
            // A trial with planExpiredAt above 0 shows the expiry date and the remaining time. A
            // trial with 0 or below shows only the remaining time. A non-trial active plan shows
            // the date, and anything else shows "--". Date reads planExpiredAt as milliseconds
            // since the epoch, so 86400000 formats as 1970.01.02 00:00 in a UTC time zone.
            privilegeUserStatueLabel.text = if (user.hasActiveTrial) {
                if (user.planExpiredAt > 0) {
                    getString(R.string.privilege_trial_expired_template,
                        SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(
                            Date(user.planExpiredAt)),
                        user.formatRemaining())
                } else {
                    getString(R.string.privilege_free_trial_expired_template,
                        user.formatRemaining())
                }
            } else if (user.hasActivePlan) {
                getString(R.string.privilege_expired_template,
                    SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(
                        Date(user.planExpiredAt)))
            } else {
                "--"
            }
        }
    }

    private fun showPlans(plans: List<PurchasePlan>) {
        // An empty list returns before any visibility change, so the loading or retry view stays
        // as it was.
        if (plans.isEmpty()) {
            return
        }
        val isGameScene = scene == ProxyScene.GAME
        binding.purchaseProgressBar.visibility = View.INVISIBLE
        binding.purchaseFetchRetryView.visibility = View.INVISIBLE
        binding.purchaseLayout.visibility = View.VISIBLE
        binding.purchaseLagTipsLabel.visibility = if (isGameScene) View.VISIBLE else View.GONE
        // Uses the same filter as getSelectedPlan, so the index the layout reports below lines up
        // with the list getSelectedPlan picks from.
        val filteredPlans = plans.filter {
            it.planId == if (isGameScene) User.PlanId.GAME else User.PlanId.TURBO
        }
        binding.purchaseLayout.bindPlans(filteredPlans, purchaseViewModel.getDefaultCurrency(), isGameScene) {
            selectedIndex = it
        }
    }

    /**
     * The progress bar, retry view and purchase layout are kept mutually exclusive here, in
     * showFetchRetry and in showPlans.
     */
    private fun showLoading() {
        val parent = binding.contentLayout
        TransitionManager.beginDelayedTransition(parent)
        TransitionManager.endTransitions(parent)
        binding.purchaseProgressBar.visibility = View.VISIBLE
        binding.purchaseFetchRetryView.visibility = View.INVISIBLE
        binding.purchaseLayout.visibility = View.INVISIBLE
    }

    private fun showFetchRetry() {
        val parent = binding.contentLayout
        TransitionManager.beginDelayedTransition(parent)
        TransitionManager.endTransitions(parent)
        binding.purchaseProgressBar.visibility = View.INVISIBLE
        binding.purchaseFetchRetryView.visibility = View.VISIBLE
        binding.purchaseLayout.visibility = View.INVISIBLE
    }

    private fun fetchPaymentDetail() {
        val loading = ProgressDialog(getString(R.string.purchase_loading))
        lifecycleScope.launch {
            // With no selected plan, the coroutine ends before any dialog is shown.
            val selectedPlan = getSelectedPlan() ?: return@launch
            // createPurchaser gets the coroutine scope and this fragment, and its type string
            // picks between the two branches below.
            val purchaser = PaymentFacade.createPurchaser(this, this@PrivilegeFragment)
            if (purchaser.type == "OFFICIAL") {
                // The official purchaser is paid with an empty confirm info instead of a fetched payment detail
                val paymentDetail = AppContext.json.decodeFromString(PaymentInfo.serializer(), "{\"confirmInfo\":\"\"}")
                startPayment(purchaser, paymentDetail, selectedPlan)
            } else {
                // Only the non-official branch shows the loading dialog, since only this branch
                // waits on the server.
                loading.showDialog(parentFragmentManager)
                // The server builds the PaymentInfo for this purchaser type and plan, which
                // startPayment then hands to the purchaser.
                val result = PaymentService.instance.startPayment(
                    purchaser.type, selectedPlan)
                when (result) {
                    is Result.Success -> {
                        if (result.value.code == 0) {
                            val paymentDetail = result.value.data
                            if (paymentDetail != null) {
                                startPayment(purchaser, paymentDetail, selectedPlan)
                            } else {
                                Timber.w("API: fetchPaymentDetail succeeded with data being nil")
                            }
                        } else {
                            val exception = result.value.toException()
                            if (exception != null) {
                                Timber.d(exception)
                                Toast.makeText(requireContext(), exception.toString(), Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                    }
                    is Result.Failure -> {
                        Timber.d(result.exception)
                        Toast.makeText(requireContext(), R.string.purchase_fetch_detail_failed_tip, Toast.LENGTH_SHORT).show()
                    }
                }
                loading.dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews runs before fetchPaymentPlans, so the plan observer exists before any new
        // list is set.
        setupViews()
        bindClickListeners()
        fetchPaymentPlans()
    }

}
