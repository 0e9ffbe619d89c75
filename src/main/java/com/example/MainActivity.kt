/*
 * The activity hands its whole UI to AppRoot, which keeps all app-wide state in remembered
 * MutableState objects and decides what to draw from two values: currentScreen picks a full
 * screen, and activeTab picks the page inside the MAIN_APP scaffold. LaunchedEffect blocks feed
 * that state from the repository. The signals stream is collected once. The profile, portfolio and
 * withdrawals collections are keyed on the signed-in user, so they are cancelled and restarted
 * whenever that user changes. Screens report back only through callbacks, which either change
 * currentScreen and activeTab or launch repository writes on the composition's coroutine scope.
 * The internal setters at the end let code outside the composable write those state objects.
 */
package com.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.example.data.AuthManager
import com.example.data.FirebaseRepository
import com.example.data.GeminiJournalService
import com.example.model.AffiliateWithdrawal
import com.example.model.PortfolioSummary
import com.example.model.Signal
import com.example.model.UserProfile
import com.example.ui.components.BottomTab
import com.example.ui.components.IBOTsBottomNav
import com.example.ui.components.IBOTsTopBar
import com.example.ui.screens.AffiliateScreen
import com.example.ui.screens.AuthScreen
import com.example.ui.screens.ExchangeTutorialsScreen
import com.example.ui.screens.JournalScreen
import com.example.ui.screens.LandingScreen
import com.example.ui.screens.PortfolioScreen
import com.example.ui.screens.ProfileScreen
import com.example.ui.screens.SignalsScreen
import com.example.ui.screens.SplashScreen
import com.example.ui.screens.SubscriptionScreen
import com.example.ui.screens.SupportChatScreen
import kotlinx.coroutines.launch

/**
 * The launcher activity: the whole app is the AppRoot composition.
 */
class MainActivity : ComponentActivity() {
    /**
     * All state lives in plain remember, not rememberSaveable, so if the activity is recreated,
     * AppRoot starts again from SPLASH with fresh services and empty state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { AppRoot() }
    }
}

/**
 * Acts as a hand-rolled navigator. Every screen change is an assignment to currentScreen or
 * activeTab, and recomposition redraws the matching branch of the when blocks below.
 */
@Composable
fun AppRoot() {
    // The context is passed only to the AuthManager and FirebaseRepository constructors, and
    // remember keeps a single instance of each for the life of this composition.
    val context = LocalContext.current
    // The scope is tied to this composition and is cancelled when AppRoot leaves it. Sign-in,
    // sign-out and every repository write below run on it.
    val scope = rememberCoroutineScope()

    // Service instances
    val authManager = remember { AuthManager(context) }
    val firebaseRepo = remember { FirebaseRepository(context) }
    val geminiService = remember { GeminiJournalService() }

    // Reactive Auth States
    val firebaseUser by authManager.currentUser.collectAsState()
    // The MutableState object is kept beside its delegate so it can be passed to ProfileCollector
    // and submitWithdrawal, which read or write it outside this composable. The same pattern is
    // used for signals, withdrawals and portfolio.
    val userProfileState = remember { mutableStateOf<UserProfile?>(null) }
    var userProfile by userProfileState
    // Starts with FirebaseRepository.sampleSignals, so the Signals and Journal pages have data
    // before the signals stream first emits.
    val signalsListState = remember { mutableStateOf(FirebaseRepository.sampleSignals) }
    val signalsList by signalsListState
    val withdrawalsState = remember { mutableStateOf<List<AffiliateWithdrawal>>(emptyList()) }
    val withdrawals by withdrawalsState
    // Holds a default PortfolioSummary until a user loads. Signing out clears only the profile, so
    // the last portfolio value stays in this state.
    val portfolioState = remember { mutableStateOf(PortfolioSummary()) }
    var portfolio by portfolioState

    // Screen tracking state
    var currentScreen by remember { mutableStateOf(ScreenState.SPLASH) }
    var activeTab by remember { mutableStateOf(BottomTab.LANDING) }
    var showAuthModal by remember { mutableStateOf(false) }

    // Seed sample signals if none exist yet
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once when AppRoot enters the composition and not again on
        // recomposition.
        firebaseRepo.seedInitialSignalsIfEmpty()
    }

    // Attempt silent sign-in
    LaunchedEffect(Unit) {
        // Both callbacks are empty, so a change in sign-in state reaches this composable only
        // through authManager.currentUser, which drives the firebaseUser-keyed effects below.
        authManager.attemptAutoSignIn(
            scope = scope,
            onSuccess = {
                // Logged successfully
            },
            onFailure = {
                // Let user sign in manually
            }
        )
    }

    // Sync Signals Flow Subscriptions
    LaunchedEffect(Unit) {
        // This is kept in its own Unit-keyed effect so the signals stream is not restarted on
        // sign-in or sign-out. collect suspends for as long as the composition lives.
        firebaseRepo.observeSignals().collect(SignalsCollector(signalsListState))
    }

    // Sync User Profile & Portfolio
    LaunchedEffect(firebaseUser) {
        // Keyed on firebaseUser, so a user change cancels the previous run, including its profile
        // collect, before starting again. A null email or displayName is passed on as an empty
        // string.
        firebaseUser?.let { user ->
            val uid = user.uid
            // Sync local profile or create one
            val initialProfile = firebaseRepo.getOrCreateUserProfile(
                userId = uid,
                email = user.email ?: "",
                displayName = user.displayName ?: ""
            )
            // The profile and the portfolio built from it are set before the listener starts, so
            // screens can show them before the first snapshot arrives.
            userProfile = initialProfile
            portfolio = firebaseRepo.getSamplePortfolio(initialProfile)

            // Listen to user profile changes
            // Null emissions are ignored, so the last known profile and portfolio stay on screen.
            firebaseRepo.observeUserProfile(uid).collect(ProfileCollector(firebaseRepo, userProfileState, portfolioState))
        } ?: run {
            // Only the profile is cleared. The portfolio state keeps whatever was last set.
            userProfile = null
        }
    }

    // Sync Affiliate Withdrawals Subscriptions
    LaunchedEffect(firebaseUser) {
        // This collect is also cancelled and restarted by the firebaseUser key. When there is no
        // uid, nothing is collected and the last user's withdrawals are cleared.
        firebaseUser?.uid?.let { uid ->
            firebaseRepo.observeWithdrawals(uid).collect(WithdrawalsCollector(withdrawalsState))
        } ?: setWithdrawalsList(withdrawalsState, emptyList())
    }

    // Back handler for screens other than the main app and splash
    BackHandler(enabled = currentScreen != ScreenState.MAIN_APP && currentScreen != ScreenState.SPLASH) {
        // The handler is disabled on MAIN_APP and SPLASH, so there the system back action is not
        // intercepted here. On every other screen, back is consumed and mapped by the branches
        // below.
        when (currentScreen) {
            ScreenState.PROFILE,
            ScreenState.SUPPORT_CHAT,
            ScreenState.CALCULATOR,
            ScreenState.EXCHANGE_TUTORIALS,
            ScreenState.ABOUT,
            ScreenState.CONTACT -> {
                currentScreen = ScreenState.MAIN_APP
            }
            // Leaving AUTH by back also resets the tab to LANDING. A tap on a protected tab leaves
            // activeTab unchanged while AUTH is shown, so this reset brings a signed-out user back
            // to the landing page.
            ScreenState.AUTH -> {
                currentScreen = ScreenState.MAIN_APP
                activeTab = BottomTab.LANDING
            }
            else -> {
                // This branch catches any enabled state not listed above, such as LANDING. It
                // changes only the tab and leaves currentScreen as it was.
                activeTab = BottomTab.LANDING
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        when (currentScreen) {
            // firebaseUser is read when the splash finishes. If auto sign-in has not produced a
            // user by then, the app opens on the LANDING tab even if sign-in succeeds later.
            ScreenState.SPLASH -> {
                SplashScreen(
                    onSplashFinished = {
                        if (firebaseUser != null) {
                            currentScreen = ScreenState.MAIN_APP
                            activeTab = BottomTab.SIGNALS
                        } else {
                            currentScreen = ScreenState.MAIN_APP
                            activeTab = BottomTab.LANDING
                        }
                    }
                )
            }

            // On success, the user is sent straight to the SIGNALS tab, which is one of the tabs
            // gated on sign-in.
            ScreenState.AUTH -> {
                AuthScreen(
                    authManager = authManager,
                    onAuthSuccess = {
                        currentScreen = ScreenState.MAIN_APP
                        activeTab = BottomTab.SIGNALS
                    },
                    onBack = {
                        currentScreen = ScreenState.MAIN_APP
                        activeTab = BottomTab.LANDING
                        showAuthModal = true
                    }
                )
            }

            ScreenState.MAIN_APP -> {
                // The main shell. The top bar and bottom nav stay in place while activeTab swaps
                // the page inside the padded Box.
                Scaffold(
                    topBar = {
                        IBOTsTopBar(
                            userProfile = userProfile,
                            onChatClick = { currentScreen = ScreenState.SUPPORT_CHAT },
                            onProfileClick = {
                                if (firebaseUser != null) {
                                    currentScreen = ScreenState.PROFILE
                                } else {
                                    currentScreen = ScreenState.AUTH
                                }
                            }
                        )
                    },
                    bottomBar = {
                        IBOTsBottomNav(
                            selectedTab = activeTab,
                            onTabSelect = { tab ->
                                val isProtected = tab == BottomTab.PORTFOLIO || tab == BottomTab.SIGNALS || tab == BottomTab.JOURNAL
                                if (firebaseUser == null && isProtected) {
                                    // Protected tabs require sign-in
                                    currentScreen = ScreenState.AUTH
                                } else {
                                    // Only PORTFOLIO, SIGNALS and JOURNAL are gated. For example,
                                    // a signed-out tap on JOURNAL opens AUTH and keeps the old
                                    // tab, while a tap on AFFILIATE switches directly.
                                    activeTab = tab
                                }
                            }
                        )
                    }
                ) { innerPadding ->
                    Box(modifier = Modifier.padding(innerPadding)) {
                        // The pages read the shared state directly, so any collector update to
                        // signals, profile, portfolio or withdrawals recomposes the visible page.
                        when (activeTab) {
                            BottomTab.LANDING -> {
                                // These callbacks change only currentScreen and leave activeTab as
                                // LANDING, so back from those screens returns to this page.
                                LandingScreen(
                                    geminiService = geminiService,
                                    onNavigateToCalculator = { currentScreen = ScreenState.CALCULATOR },
                                    onNavigateToSecure = { currentScreen = ScreenState.EXCHANGE_TUTORIALS },
                                    onNavigateToAbout = { currentScreen = ScreenState.ABOUT },
                                    onNavigateToContact = { currentScreen = ScreenState.CONTACT },
                                    onLoginToPlatform = { currentScreen = ScreenState.AUTH }
                                )
                            }

                            BottomTab.SIGNALS -> {
                                // onViewPremium switches activeTab directly, without the sign-in
                                // check that the bottom nav applies.
                                SignalsScreen(
                                    signals = signalsList,
                                    userProfile = userProfile,
                                    onViewPremium = { activeTab = BottomTab.SUBSCRIPTION }
                                )
                            }

                            BottomTab.PORTFOLIO -> {
                                PortfolioScreen(
                                    userProfile = userProfile,
                                    portfolioSummary = portfolio,
                                    onApiSetupClick = { currentScreen = ScreenState.EXCHANGE_TUTORIALS }
                                )
                            }

                            BottomTab.JOURNAL -> {
                                // The Journal page shares the same signals list as the Signals
                                // page.
                                JournalScreen(
                                    signals = signalsList,
                                    userProfile = userProfile
                                )
                            }

                            BottomTab.SUBSCRIPTION -> {
                                // A signed-out submit sends the user to AUTH. A signed-in submit
                                // is launched on the composition scope.
                                SubscriptionScreen(
                                    userProfile = userProfile,
                                    onSubscribeSubmit = { plan, hasBot, price, promo ->
                                        val currentUserId = firebaseUser?.uid
                                        if (currentUserId != null) {
                                            // The result of submitSubscriptionOrder is not read. Any
                                            // change reaches the screen only through the profile
                                            // listener above.
                                            scope.launch {
                                                submitSubscriptionOrder(
                                                    firebaseRepo,
                                                    currentUserId,
                                                    plan,
                                                    hasBot,
                                                    price,
                                                    promo
                                                )
                                            }
                                        } else {
                                            currentScreen = ScreenState.AUTH
                                        }
                                    }
                                )
                            }

                            BottomTab.AFFILIATE -> {
                                // When there is no profile, the wallet fields are copied onto a
                                // default UserProfile(). No uid check is made before the save.
                                AffiliateScreen(
                                    userProfile = userProfile,
                                    withdrawals = withdrawals,
                                    onUpdatePayoutWallet = { addr, net, asset, memo ->
                                        val finalUpdated = (userProfile ?: UserProfile()).copy(
                                            walletAddress = addr,
                                            walletNetwork = net,
                                            walletAsset = asset,
                                            walletMemo = memo
                                        )
                                        scope.launch {
                                            // The save is launched on the composition scope, so it
                                            // is cancelled if AppRoot leaves the composition
                                            // before it finishes.
                                            saveUpdatedProfile(firebaseRepo, finalUpdated)
                                        }
                                    },
                                    onRequestWithdrawal = { amount ->
                                        val currentUserId = firebaseUser?.uid
                                        if (currentUserId != null) {
                                            scope.launch {
                                                // The wallet is read from the profile state when
                                                // the request runs. Without a uid the request is
                                                // dropped with no redirect.
                                                submitWithdrawal(
                                                    firebaseRepo,
                                                    currentUserId,
                                                    amount,
                                                    userProfileState
                                                )
                                            }
                                        }
                                    }
                                )
                            }
                        }
                    }
                }
            }

            // Same top bar as the other screens, except the profile button does nothing here.
            ScreenState.PROFILE -> {
                Scaffold(
                    topBar = {
                        IBOTsTopBar(
                            userProfile = userProfile,
                            onChatClick = { currentScreen = ScreenState.SUPPORT_CHAT },
                            onProfileClick = { /* Already on profile */ }
                        )
                    }
                ) { pad ->
                    ProfileScreen(
                        userProfile = userProfile,
                        onLanguageChange = { updated ->
                            scope.launch {
                                // The whole updated profile object from ProfileScreen is saved,
                                // not just the language field.
                                saveUpdatedProfile(firebaseRepo, updated)
                            }
                        },
                        onLogout = {
                            authManager.signOut(scope) {
                                // This callback resets the local screen state. The change to
                                // authManager.currentUser also restarts the firebaseUser-keyed
                                // effects, and the withdrawals effect clears the list when there
                                // is no uid.
                                userProfile = null
                                currentScreen = ScreenState.MAIN_APP
                                activeTab = BottomTab.LANDING
                            }
                        },
                        modifier = Modifier.padding(pad)
                    )
                }
            }

            // SupportChatScreen draws its own frame and returns to MAIN_APP through its onBack,
            // without changing the active tab.
            ScreenState.SUPPORT_CHAT -> {
                SupportChatScreen(
                    geminiService = geminiService,
                    onBack = { currentScreen = ScreenState.MAIN_APP }
                )
            }

            // CALCULATOR, EXCHANGE_TUTORIALS, ABOUT and CONTACT repeat the same top bar block,
            // where the profile button opens PROFILE when signed in and AUTH otherwise. An edit to
            // one copy does not reach the others.
            ScreenState.CALCULATOR -> {
                Scaffold(
                    topBar = {
                        IBOTsTopBar(
                            userProfile = userProfile,
                            onChatClick = { currentScreen = ScreenState.SUPPORT_CHAT },
                            onProfileClick = {
                                if (firebaseUser != null) {
                                    currentScreen = ScreenState.PROFILE
                                } else {
                                    currentScreen = ScreenState.AUTH
                                }
                            }
                        )
                    }
                ) { pad ->
                    com.example.ui.screens.TradingCalculatorScreen(Modifier.padding(pad))
                }
            }

            ScreenState.EXCHANGE_TUTORIALS -> {
                Scaffold(
                    topBar = {
                        IBOTsTopBar(
                            userProfile = userProfile,
                            onChatClick = { currentScreen = ScreenState.SUPPORT_CHAT },
                            onProfileClick = {
                                if (firebaseUser != null) {
                                    currentScreen = ScreenState.PROFILE
                                } else {
                                    currentScreen = ScreenState.AUTH
                                }
                            }
                        )
                    }
                ) { pad ->
                    ExchangeTutorialsScreen(
                        onLinkExchange = { exchangeId, apiKey, apiSecret, mode, note ->
                            val currentUserId = firebaseUser?.uid
                            if (currentUserId != null) {
                                // Credentials are submitted only when a uid is present. A
                                // signed-out user gets no redirect, and the input is dropped.
                                scope.launch {
                                    submitExchangeCredentials(
                                        firebaseRepo,
                                        currentUserId,
                                        exchangeId,
                                        apiKey,
                                        apiSecret,
                                        mode,
                                        note
                                    )
                                }
                            }
                        },
                        modifier = Modifier.padding(pad)
                    )
                }
            }

            // Static content inside the shared top bar frame. Back returns to MAIN_APP through the
            // BackHandler.
            ScreenState.ABOUT -> {
                Scaffold(
                    topBar = {
                        IBOTsTopBar(
                            userProfile = userProfile,
                            onChatClick = { currentScreen = ScreenState.SUPPORT_CHAT },
                            onProfileClick = {
                                if (firebaseUser != null) {
                                    currentScreen = ScreenState.PROFILE
                                } else {
                                    currentScreen = ScreenState.AUTH
                                }
                            }
                        )
                    }
                ) { pad ->
                    com.example.ui.components.AboutUsAceComponent(Modifier.padding(pad))
                }
            }

            // Same frame as ABOUT, with the contact component in the padded body.
            ScreenState.CONTACT -> {
                Scaffold(
                    topBar = {
                        IBOTsTopBar(
                            userProfile = userProfile,
                            onChatClick = { currentScreen = ScreenState.SUPPORT_CHAT },
                            onProfileClick = {
                                if (firebaseUser != null) {
                                    currentScreen = ScreenState.PROFILE
                                } else {
                                    currentScreen = ScreenState.AUTH
                                }
                            }
                        )
                    }
                ) { pad ->
                    com.example.ui.components.ContactElegantComponent(Modifier.padding(pad))
                }
            }

            // LANDING is never drawn. Writing state during composition triggers an immediate
            // recomposition into MAIN_APP with the LANDING tab.
            ScreenState.LANDING -> {
                currentScreen = ScreenState.MAIN_APP
                activeTab = BottomTab.LANDING
            }
        }
    }
}

// Accessors for the state objects behind AppRoot's delegated variables, used by the collectors and
// by submitWithdrawal.
internal fun getUserProfile(state: MutableState<UserProfile?>): UserProfile? = state.value

/**
 * A write to a MutableState from a coroutine schedules recomposition of every reader of that state
 * in AppRoot.
 */
internal fun setUserProfile(state: MutableState<UserProfile?>, profile: UserProfile?) {
    state.value = profile
}

/**
 * Replaces the whole summary. Readers see the new object on the next recomposition.
 */
internal fun setPortfolioSummary(state: MutableState<PortfolioSummary>, summary: PortfolioSummary) {
    state.value = summary
}

/**
 * Replaces the entire signals list, which the Signals and Journal pages both read.
 */
internal fun setSignalsList(state: MutableState<List<Signal>>, signals: List<Signal>) {
    state.value = signals
}

/**
 * Also called directly by the withdrawals effect with an empty list when there is no signed-in
 * uid.
 */
internal fun setWithdrawalsList(state: MutableState<List<AffiliateWithdrawal>>, withdrawals: List<AffiliateWithdrawal>) {
    state.value = withdrawals
}
