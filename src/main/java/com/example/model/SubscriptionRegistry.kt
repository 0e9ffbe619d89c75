/*
 * Keeps a fixed catalogue of five subscription plans, each with a length in days and separate USD
 * prices for the signal base and the bot add-on. It also maps a coupon code to a discount amount
 * and a Persian message. The discount lookup does not read the plans, so the caller picks which
 * price to pass in as the base amount.
 */
package com.example.model

/**
 * رجیستری مرکزی پلن‌های اشتراک و کدهای تخفیف تریدربات
 */
object SubscriptionRegistry {

    /**
     * List order is the order plans are kept in; MONTHLY alone has popularBadge true, and WEEKLY
     * alone has no savingsBadge.
     */
    val plans = listOf(
        SubscriptionPlan(
            id = "WEEKLY",
            durationTitleFa = "اشتراک ۱ هفته‌ای",
            durationSubtitleFa = "آشنایی اولیه با عملکرد سیستم",
            durationDays = 7,
            signalBasePriceUsd = 19.0,
            botAddonPriceUsd = 6.0,
            popularBadge = false
        ),
        SubscriptionPlan(
            id = "MONTHLY",
            durationTitleFa = "اشتراک ۱ ماهه",
            durationSubtitleFa = "پلن محبوب تریدرهای فعال",
            durationDays = 30,
            signalBasePriceUsd = 49.0,
            botAddonPriceUsd = 14.0,
            popularBadge = true,
            savingsBadge = "۲۰٪ تخفیف دوره"
        ),
        SubscriptionPlan(
            id = "QUARTERLY",
            durationTitleFa = "اشتراک ۳ ماهه (فصلی)",
            durationSubtitleFa = "بازدهی پیوسته با تحلیل‌های میان‌مدت",
            durationDays = 90,
            signalBasePriceUsd = 119.0,
            botAddonPriceUsd = 29.0,
            popularBadge = false,
            savingsBadge = "۳۵٪ صرفه‌جویی"
        ),
        SubscriptionPlan(
            id = "SEMI_ANNUAL",
            durationTitleFa = "اشتراک ۶ ماهه (نیم‌سال)",
            durationSubtitleFa = "همراه با پشتیبانی VIP اختصاصی",
            durationDays = 180,
            signalBasePriceUsd = 199.0,
            botAddonPriceUsd = 45.0,
            popularBadge = false,
            savingsBadge = "۴۵٪ صرفه‌جویی"
        ),
        SubscriptionPlan(
            id = "ANNUAL",
            durationTitleFa = "اشتراک ۱ ساله (طلایی)",
            durationSubtitleFa = "دسترسی نامحدود + کانال تحلیلگران ارشد",
            durationDays = 365,
            signalBasePriceUsd = 349.0,
            botAddonPriceUsd = 69.0,
            popularBadge = false,
            savingsBadge = "بهترین ارزش خرید"
        )
    )

    /**
     * مبلغ تخفیف و پیام مربوط به کد کوپن را برمی‌گرداند
     */
    fun calculateDiscount(code: String, baseAmount: Double): Pair<Double, String> {
        // Trimming and uppercasing make the match ignore case and surrounding spaces, so "
        // crypto10 " hits the CRYPTO10 branch.
        val upperCode = code.trim().uppercase()
        // Each known code returns baseAmount times a fixed fraction; for example, 49.0 through the
        // 0.2 branch gives 9.8. The amount is not rounded or clamped. An unknown code still
        // returns a pair, with 0.0 and a rejection message, so callers tell failure apart by the
        // amount or the text, not by an exception.
        return when (upperCode) {
            "NOWRUZ" -> Pair(baseAmount * 0.2, "۲۰٪ تخفیف عیدانه اعمال شد")
            "CRYPTO10" -> Pair(baseAmount * 0.1, "۱۰٪ تخفیف خوش‌آمدگویی اعمال شد")
            "IBOTS2026" -> Pair(baseAmount * 0.25, "۲۵٪ تخفیف ویژه سال ۲۰۲۶ اعمال شد")
            "FIRST50" -> Pair(baseAmount * 0.5, "۵۰٪ تخفیف اولین سفارش تریدر اعمال شد")
            "SAMAN_NOORI" -> Pair(baseAmount * 0.3, "۳۰٪ تخفیف ویژه مهندس نوری اعمال شد")
            else -> Pair(0.0, "کد تخفیف وارد شده معتبر نمی‌باشد")
        }
    }
}
