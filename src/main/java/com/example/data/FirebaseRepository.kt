/*
 * Wraps one Firestore database, whose id comes from a string resource, as the data source for user
 * profiles, trading signals, subscription orders and affiliate withdrawals. Reads come in two
 * forms: realtime Flows built on snapshots() that map each document or query snapshot to model
 * objects, and one-shot suspend calls that await a task. Writes either replace whole documents
 * with set(), patch named fields with update(), or, for withdrawals, run in one transaction. The
 * companion's sampleSignals list is used both to seed an empty signals collection and as what
 * observeSignals shows while that collection is empty. getSamplePortfolio builds a portfolio from
 * fixed figures and only reads the profile for the exchange id and connection time.
 */
package com.example.data

import android.content.Context
import android.util.Log

import com.example.R
import com.example.model.AffiliateWithdrawal
import com.example.model.ExchangeRegistry
import com.example.model.ExchangeType
import com.example.model.HoldingAsset
import com.example.model.OpenPosition
import com.example.model.PortfolioSummary
import com.example.model.Signal
import com.example.model.UserProfile
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.snapshots

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await

/**
 * Centralized access layer for Firebase Firestore realtime collections and documents:
 * - users/{uid} : User Profile, Wallet, Exchange connection
 * - signals     : Global trading quant signals
 * - orders      : Plan subscriptions & payment logs (users/{uid}/orders)
 * - withdrawals : Affiliate withdrawal logs (users/{uid}/affiliate_withdrawals)
 */
class FirebaseRepository(private val context: Context) {

    // Lazily retrieved Firestore instance for the configured database id
    val db by lazy { FirebaseFirestore.getInstance(context.getString(R.string.firestore_database_id)) }

    // --- User Profile Flows ---

    fun observeUserProfile(userId: String): Flow<UserProfile?> {
        // Each change to users/{userId} emits again for as long as the Flow is collected, so a
        // collector sees every later profile write.
        return db.collection("users").document(userId).snapshots().map { snapshot ->
            if (snapshot.exists()) {
                snapshot.toObject(UserProfile::class.java)
            } else {
                // A missing document emits null instead of an error, so callers must handle a user
                // who has no profile yet.
                null
            }
        }
    }

    /**
     * Reads the profile once; if there is none, writes a starting profile and returns it, so a
     * first sign-in leaves a stored document. Firestore or network failures are thrown from
     * await().
     */
    suspend fun getOrCreateUserProfile(userId: String, email: String, displayName: String): UserProfile {
        val docRef = db.collection("users").document(userId)
        val snapshot = docRef.get().await()
        if (snapshot.exists()) {
            // This fallback object is returned but never written, and here a blank displayName is
            // kept as passed.
            return snapshot.toObject(UserProfile::class.java) ?: UserProfile(uid = userId, email = email, displayName = displayName)
        } else {
            // New profiles start with tier "NONE", no bot and a referral code taken from the uid;
            // a blank displayName is replaced by a fixed default name.
            val initialProfile = UserProfile(
                uid = userId,
                email = email,
                displayName = if (displayName.isNotBlank()) displayName else "کاربر گرامی IBO-TS",
                subscriptionTier = "NONE",
                hasAutoBot = false,
                referralCode = generateReferralCode(userId)
            )
            // set() writes the whole object, so every UserProfile field gets its default value in
            // the stored document.
            docRef.set(initialProfile).await()
            return initialProfile
        }
    }

    /**
     * set() without merge replaces the entire document with this object, so any field changed
     * elsewhere since the profile was read, such as a balance, is overwritten. A blank uid writes
     * nothing and raises no error.
     */
    suspend fun updateUserProfile(profile: UserProfile) {
        if (profile.uid.isNotBlank()) {
            db.collection("users").document(profile.uid).set(profile).await()
        }
    }

    /**
     * Patches the connection fields on the profile, then writes one entry per exchange under
     * users/{userId}/exchange_accounts; apiSecret and all other values are handled as the existing
     * comment describes.
     */
    suspend fun saveExchangeCredentials(
        userId: String,
        exchangeId: String,
        apiKey: String,
        apiSecret: String,
        mode: String,
        note: String
    ) {
        // Only masked key metadata is stored; the secret itself is not written anywhere.
        val profileRef = db.collection("users").document(userId)
        // Masked once so the profile and the exchange_accounts entry store the same string.
        val maskedKey = maskApiKey(apiKey)
        
        // update() fails when users/{userId} does not exist; the exception then ends the call and
        // the sub-collection write below never runs.
        profileRef.update(
            mapOf(
                "connectedExchangeId" to exchangeId,
                "apiKeyMasked" to maskedKey,
                "connectionMode" to mode,
                "connectedAtMillis" to System.currentTimeMillis()
            )
        ).await()

        // Record the connection in the exchange_accounts sub-collection
        db.collection("users").document(userId)
            .collection("exchange_accounts")
            .document(exchangeId)
            .set(
                mapOf(
                    "exchangeId" to exchangeId,
                    "apiKeyMasked" to maskedKey,
                    "mode" to mode,
                    "note" to note,
                    "status" to "connected",
                    "connectedAt" to System.currentTimeMillis()
                )
            ).await()
    }

    // --- Signal Flows ---

    fun observeSignals(): Flow<List<Signal>> {
        // An empty collection emits the companion's sample list; that list is already newest
        // first, from 55 minutes old down to 48 hours old, so it needs no sort.
        return db.collection("signals").snapshots().map { snapshot ->
            val result = snapshot.toObjects(Signal::class.java)
            // Stored signals are sorted newest first on the device by createdAtMillis, since the
            // query sets no order.
            if (result.isEmpty()) sampleSignals else result.sortedByDescending { it.createdAtMillis }
        }
    }

    /**
     * Writes the sample signals only when the signals collection has no documents; any failure is
     * logged and swallowed, so callers cannot tell whether seeding happened.
     */
    suspend fun seedInitialSignalsIfEmpty() {
        try {
            // limit(1) is enough to tell empty from non-empty while reading at most one document.
            val snapshot = db.collection("signals").limit(1).get().await()
            if (snapshot.size() == 0) {
                // sampleSignals builds a fresh list on each access, so the seeded timestamps are
                // relative to the moment of seeding.
                val initialSignals = sampleSignals
                // Each write is awaited in turn; if one fails, the documents already written
                // remain and the next check finds the collection non-empty, so seeding is not
                // retried.
                initialSignals.forEach { signal ->
                    db.collection("signals").document(signal.id).set(signal).await()
                }
                // Logged only after every sample signal has been written.
                Log.d("FirebaseRepo", "Initial signals seeded")
            }
        } catch (e: Exception) {
            // Everything thrown by the check or by any write ends up here.
            Log.w("FirebaseRepo", "Seed check skipped: ${e.message}")
        }
    }

    // Admin command to publish new signal
    suspend fun publishAdminSignal(signal: Signal) {
        // The signal id is the document id, so publishing an id that already exists replaces that
        // signal.
        db.collection("signals").document(signal.id).set(signal).await()
    }

    // --- Orders & Subscriptions ---

    suspend fun applySubscriptionOrder(
        userId: String,
        planId: String,
        hasBot: Boolean,
        durationDays: Int,
        finalPrice: Double,
        discountCode: String
    ) {
        // Update profile plan
        val expiry = System.currentTimeMillis() + (durationDays.toLong() * 24 * 60 * 60 * 1000)
        // The profile is updated before the order is recorded; the two writes are separate, so if
        // the order write fails the new tier and expiry stay in place. Expiry is now plus days
        // times 86,400,000 ms; toLong() comes first because 30 days is 2,592,000,000 ms, which
        // does not fit in an Int.
        db.collection("users").document(userId).update(
            mapOf(
                "subscriptionTier" to planId,
                "hasAutoBot" to hasBot,
                "subscriptionExpiryMillis" to expiry
            )
        ).await()

        // Save to orders collection
        val orderMap = mapOf(
            "userId" to userId,
            "planId" to planId,
            "hasBotAddon" to hasBot,
            "finalAmountUsd" to finalPrice,
            "discountCode" to discountCode,
            "status" to "SUCCESS",
            "createdAt" to System.currentTimeMillis()
        )
        db.collection("users").document(userId).collection("orders").add(orderMap).await()
    }

    // --- Affiliate Commission Withdrawals ---

    suspend fun requestAffiliateWithdrawal(
        userId: String,
        amount: Double,
        address: String,
        network: String,
        asset: String,
        memo: String
    ): AffiliateWithdrawal {
        // The id comes from the current milliseconds, so two requests in the same millisecond get
        // the same id and the later record replaces the earlier one.
        val wdId = "WTH-" + System.currentTimeMillis()
        // The random value is written in hex: 1,000,000 gives "f4240" (five digits), while values
        // above 1,048,575 give six digits.
        val txHash = "0x" + (1000000..9999999).random().toString(16) + "...pending"
        // The withdrawal starts as "PROCESSING" and is also what the method returns once the
        // transaction commits.
        val withdrawal = AffiliateWithdrawal(
            id = wdId,
            amountUsd = amount,
            destinationAddress = address,
            network = network,
            asset = asset,
            memo = memo,
            status = "PROCESSING",
            txHash = txHash,
            createdAtMillis = System.currentTimeMillis()
        )
        // Firestore may run the transaction body more than once on contention; the read comes
        // before both writes, as transactions require.
        val userRef = db.collection("users").document(userId)
        // The record and the deduction from the balance in the profile commit together in one
        // transaction, so concurrent requests can't lose a deduction.
        db.runTransaction { transaction ->
            val profile = transaction.get(userRef).toObject(UserProfile::class.java)
            // The record is written even when the profile is missing; in that case no balance
            // changes.
            transaction.set(userRef.collection("affiliate_withdrawals").document(wdId), withdrawal)
            if (profile != null) {
                // The balance is clamped at zero but pending grows by the full amount: a balance
                // of 30 and a request of 50 give balance 0 and pending plus 50.
                val newBalance = (profile.affiliateBalanceUsd - amount).coerceAtLeast(0.0)
                val newPending = profile.pendingWithdrawalUsd + amount
                transaction.update(
                    userRef,
                    mapOf(
                        "affiliateBalanceUsd" to newBalance,
                        "pendingWithdrawalUsd" to newPending
                    )
                )
            }
        }.await()
        // Only reached after the commit succeeds; a failed transaction throws from await()
        // instead.
        return withdrawal
    }

    /**
     * Emits the user's full withdrawal list again on every change under affiliate_withdrawals.
     */
    fun observeWithdrawals(userId: String): Flow<List<AffiliateWithdrawal>> {
        // Sorted newest first on the device by createdAtMillis, since the query sets no order.
        return db.collection("users").document(userId)
            .collection("affiliate_withdrawals")
            .snapshots()
            .map { snapshot ->
                snapshot.toObjects(AffiliateWithdrawal::class.java)
                    .sortedByDescending { it.createdAtMillis }
            }
    }

    // --- Helpers ---

    private fun generateReferralCode(userId: String): String {
        // First five alphanumeric characters of the UID, upper-cased
        val cleanUid = userId.filter { it.isLetterOrDigit() }.take(5).uppercase()
        // For "ab-12cdEF9" the filter gives "ab12cdEF9" and the code is "IBO-AB12C"; uids sharing
        // their first five letters or digits get the same code, and an empty uid gives "IBO-".
        return "IBO-$cleanUid"
    }

    // Helper that sketches sample Portfolio details based on stored exchange connection
    fun getSamplePortfolio(profile: UserProfile): PortfolioSummary {
        // A blank connected exchange id falls back to a fixed default id before the lookup.
        val selectedExchange = ExchangeRegistry.getById(if (profile.connectedExchangeId.isBlank()) "bitunix" else profile.connectedExchangeId)
        // The exchange type only chooses the currency label and the local-balance text below.
        val isIranian = selectedExchange.type == ExchangeType.IRANIAN

        // All figures are fixed. The fourth arguments of the four holdings sum to 1248.60, the
        // total; lockedInTradesUsd 420.00 equals the two position margins, 250 plus 170.
        // activePositionsCount is set by hand and must match the positions list. With no stored
        // connection time, it uses 72 hours ago, which is 259,200,000 ms.
        return PortfolioSummary(
            exchangeId = selectedExchange.id,
            totalBalanceUsd = 1248.60,
            spotBalanceUsd = 820.00,
            walletBalanceUsd = 1248.60,
            freeUsdt = 428.60,
            lockedInTradesUsd = 420.00,
            currencyUnitFa = if (isIranian) "تومان" else "تتر (USDT)",
            totalBalanceLocalFa = if (isIranian) "۸۱,۱۵۰,۰۰۰ تومان" else "$1,248.60 USDT",
            activePositionsCount = 2,
            connectedSinceMillis = if (profile.connectedAtMillis > 0) profile.connectedAtMillis else System.currentTimeMillis() - (72 * 60 * 60 * 1000),
            holdings = listOf(
                HoldingAsset("USDT", "تتر نقد", 428.60, 428.60, 0.0),
                HoldingAsset("BTC", "بیت‌کوین", 0.0062, 412.50, 2.4),
                HoldingAsset("ETH", "اتریوم", 0.081, 260.40, 1.8),
                HoldingAsset("TON", "تون‌کوین", 26.5, 147.10, 5.2)
            ),
            openPositions = listOf(
                OpenPosition(
                    id = "POS-01",
                    symbol = "BTC/USDT",
                    direction = "BUY",
                    leverage = 20,
                    entryPrice = 67200.0,
                    markPrice = 67940.0,
                    marginUsd = 250.00,
                    unrealizedPnlUsd = 55.00,
                    pnlPercent = 22.0,
                    openedAtMillis = System.currentTimeMillis() - (42 * 60 * 1000)
                ),
                OpenPosition(
                    id = "POS-02",
                    symbol = "TON/USDT",
                    direction = "BUY",
                    leverage = 10,
                    entryPrice = 5.42,
                    markPrice = 5.61,
                    marginUsd = 170.00,
                    unrealizedPnlUsd = 59.50,
                    pnlPercent = 35.0,
                    openedAtMillis = System.currentTimeMillis() - (85 * 60 * 1000)
                )
            )
        )
    }

    /**
     * Holds helpers that need no instance. maskApiKey turns "ABCDEFGHIJ" into "ABCD...GHIJ", while
     * a key of exactly eight characters gives "****".
     */
    companion object {
        /** The first and last four characters of a key longer than eight, else only stars. */
        fun maskApiKey(apiKey: String): String =
            if (apiKey.length > 8) apiKey.take(4) + "..." + apiKey.takeLast(4) else "****"

        /**
         * A getter, not a stored value: every read builds new Signal objects with times relative
         * to that call. The list has four ACTIVE signals followed by four CLOSED ones, and each
         * closed signal has closedAtMillis set two to four hours after its createdAtMillis.
         */
        val sampleSignals get() = listOf(
            Signal(
                id = "SIG-101",
                symbol = "BTC/USDT",
                baseAsset = "BTC",
                quoteAsset = "USDT",
                exchangeId = "bitunix",
                direction = "BUY",
                signalType = "FUTURES",
                leverage = 20,
                entryMin = 67100.0,
                entryMax = 67450.0,
                currentPrice = 67940.0,
                takeProfit1 = 68200.0,
                takeProfit2 = 69100.0,
                takeProfit3 = 70500.0,
                stopLoss = 66400.0,
                status = "ACTIVE",
                pnlPercent = 22.4,
                riskNote = "مدیریت ریسک: ورود پله‌ای با حداکثر ۳٪ کل بالانس در اهرم ۲۰",
                createdAtMillis = System.currentTimeMillis() - 55 * 60 * 1000
            ),
            Signal(
                id = "SIG-102",
                symbol = "ETH/USDT",
                baseAsset = "ETH",
                quoteAsset = "USDT",
                exchangeId = "coinex",
                direction = "BUY",
                signalType = "FUTURES",
                leverage = 15,
                entryMin = 3420.0,
                entryMax = 3450.0,
                currentPrice = 3485.0,
                takeProfit1 = 3520.0,
                takeProfit2 = 3600.0,
                takeProfit3 = 3720.0,
                stopLoss = 3360.0,
                status = "ACTIVE",
                pnlPercent = 16.2,
                riskNote = "تثبیت کندل ۴ ساعته بالای خط مقاومت داینامیک تایید شده است",
                createdAtMillis = System.currentTimeMillis() - 120 * 60 * 1000
            ),
            Signal(
                id = "SIG-103",
                symbol = "SOL/USDT",
                baseAsset = "SOL",
                quoteAsset = "USDT",
                exchangeId = "bingx",
                direction = "SELL",
                signalType = "FUTURES",
                leverage = 10,
                entryMin = 182.5,
                entryMax = 184.0,
                currentPrice = 180.2,
                takeProfit1 = 176.0,
                takeProfit2 = 171.5,
                takeProfit3 = 165.0,
                stopLoss = 187.5,
                status = "ACTIVE",
                pnlPercent = 12.5,
                riskNote = "واگرایی منفی در تایم‌فریم ۱۵ دقیقه، ریسک به ریوارد ۱ به ۳.۲",
                createdAtMillis = System.currentTimeMillis() - 180 * 60 * 1000
            ),
            Signal(
                id = "SIG-104",
                symbol = "TON/USDT",
                baseAsset = "TON",
                quoteAsset = "USDT",
                exchangeId = "toobit",
                direction = "BUY",
                signalType = "SPOT",
                leverage = 1,
                entryMin = 5.35,
                entryMax = 5.48,
                currentPrice = 5.65,
                takeProfit1 = 5.90,
                takeProfit2 = 6.40,
                takeProfit3 = 7.10,
                stopLoss = 4.95,
                status = "ACTIVE",
                pnlPercent = 4.8,
                riskNote = "اسپات هولد میان‌مدت بدون خطر لیکوئیدی",
                createdAtMillis = System.currentTimeMillis() - 240 * 60 * 1000
            ),
            // --- گزارش عملکرد سیگنال‌های بسته شده (CLOSED signal reviews) ---
            Signal(
                id = "SIG-CLOSED-01",
                symbol = "BTC/USDT",
                baseAsset = "BTC",
                quoteAsset = "USDT",
                exchangeId = "bitunix",
                direction = "BUY",
                signalType = "FUTURES",
                leverage = 25,
                entryMin = 65400.0,
                entryMax = 65700.0,
                currentPrice = 68850.0,
                takeProfit1 = 66500.0,
                takeProfit2 = 67400.0,
                takeProfit3 = 68800.0,
                stopLoss = 64800.0,
                status = "CLOSED",
                pnlPercent = 128.50,
                closedReason = "تمام تارگت‌ها تا TP3 با موفقیت لمس شد",
                closedPrice = 68820.0,
                journalAnalysis = "تحلیل حرفه‌ای معامله بیت‌کوین:\nدر ساعت ۱۱ صبح به وقت تهران، پس از خروج پرقدرت از الگوی پرچم صعودی در تایم‌فریم ۱ ساعته و جذب نقدینگی در محدوده ۶۵,۴۰۰، سیگنال لانگ صادر گردید. طبق فرمول مدیریت ریسک سیستم، استاپ‌لاس زیر شدوی کندل تایید در ۶۴,۸۰۰ قرار گرفت. مارکت با شتاب مومنتوم بالا و واگرایی مثبت حجم، هر سه تارگت را در مدت کمتر از ۳ ساعت پودر کرد و معامله با سود بی‌نظیر ۱۲۸.۵٪ به صورت اتوماتیک با پیروزی کامل بسته شد.",
                createdAtMillis = System.currentTimeMillis() - 18 * 3600 * 1000,
                closedAtMillis = System.currentTimeMillis() - 15 * 3600 * 1000
            ),
            Signal(
                id = "SIG-CLOSED-02",
                symbol = "ETH/USDT",
                baseAsset = "ETH",
                quoteAsset = "USDT",
                exchangeId = "lbank",
                direction = "BUY",
                signalType = "FUTURES",
                leverage = 20,
                entryMin = 3310.0,
                entryMax = 3330.0,
                currentPrice = 3450.0,
                takeProfit1 = 3380.0,
                takeProfit2 = 3440.0,
                takeProfit3 = 3520.0,
                stopLoss = 3270.0,
                status = "CLOSED",
                pnlPercent = 72.0,
                closedReason = "تارگت دوم (TP2) تاچ شد و سیو سود صورت گرفت",
                closedPrice = 3442.0,
                journalAnalysis = "تحلیل روانشناسی و جریان سفارشات اتریوم:\nاتریوم در پولبک به میانگین متحرک ۵۰ دوره‌ای با حمایت بسیار محکم خریداران روبرو شد. به دلیل افزایش کارمزد شبکه و مثبت شدن فاندینگ‌ریت، سیگنال لانگ دقیق صادر شد. با لمس تارگت اول در ۳۳۸۰ ریسک‌فری انجام گرفت و با برخورد به TP2 در ۳۴۴۰، ربات به صورت اتوماتیک کل معامله را با سود ۷۲٪ نقد کرد تا از اصلاح احتمالی شبانه جلوگیری شود.",
                createdAtMillis = System.currentTimeMillis() - 28 * 3600 * 1000,
                closedAtMillis = System.currentTimeMillis() - 24 * 3600 * 1000
            ),
            Signal(
                id = "SIG-CLOSED-03",
                symbol = "DOGE/USDT",
                baseAsset = "DOGE",
                quoteAsset = "USDT",
                exchangeId = "bingx",
                direction = "BUY",
                signalType = "FUTURES",
                leverage = 15,
                entryMin = 0.1420,
                entryMax = 0.1440,
                currentPrice = 0.1565,
                takeProfit1 = 0.1480,
                takeProfit2 = 0.1530,
                takeProfit3 = 0.1590,
                stopLoss = 0.1385,
                status = "CLOSED",
                pnlPercent = 94.2,
                closedReason = "تارگت سوم با جهش آنی حجم محقق شد",
                closedPrice = 0.157,
                journalAnalysis = "تحلیل اسکالپ دوج‌کوین:\nشناسایی تشکیل الگوی کف دوقلو در کف کانال صعودی ۱۵ دقیقه‌ای. با ورود به‌موقع در ۰.۱۴۳۰ دلار و رعایت اسلیپیج و کارمزد میکر، پوزیشن باز شد. جهش ناگهانی ناشی از انتشار اخبار پیرامون شبکه، قیمت را ظرف ۴۵ دقیقه به تارگت نهایی رساند. مدیریت سرمایه عالی باعث شد بیش از ۹۴٪ سود اهرمی بدون حتی ۱ ثانیه استرس ثبت شود.",
                createdAtMillis = System.currentTimeMillis() - 36 * 3600 * 1000,
                closedAtMillis = System.currentTimeMillis() - 34 * 3600 * 1000
            ),
            Signal(
                id = "SIG-CLOSED-04",
                symbol = "SOL/USDT",
                baseAsset = "SOL",
                quoteAsset = "USDT",
                exchangeId = "bybit",
                direction = "BUY",
                signalType = "FUTURES",
                leverage = 20,
                entryMin = 174.0,
                entryMax = 176.0,
                currentPrice = 172.5,
                takeProfit1 = 181.0,
                takeProfit2 = 188.0,
                takeProfit3 = 196.0,
                stopLoss = 171.0,
                status = "CLOSED",
                pnlPercent = -18.5,
                closedReason = "استاپ‌لاس فعال شد (مدیریت ریسک هوشمند)",
                closedPrice = 170.8,
                journalAnalysis = "تحلیل درس‌آموز و شفاف استاپ سولانا:\nورود بر اساس شکست کاذب مقاومت ۱۷۵ دلار انجام شد؛ اما بیت‌کوین ریزش ناگهانی ۳۰۰ دلاری ثبت کرد که کل آلت‌کوین‌ها را به پایین کشید. به لطف سیستم حد ضرر دقیق و سخت‌گیرانه، سیستم فوراً در ۱۷۱ دلار معامله را بست و از ضرر سنگین ۹۰ درصدی که در ادامه ریزش رخ داد جلوگیری کرد. این یعنی بقا و سودآوری در بازارهای مالی!",
                createdAtMillis = System.currentTimeMillis() - 48 * 3600 * 1000,
                closedAtMillis = System.currentTimeMillis() - 46 * 3600 * 1000
            )
        )
    }
}
