package com.example.model

/**
 * رجیستری مرکزی پلن‌های اشتراک و کدهای تخفیف تریدربات
 */
object SubscriptionRegistry {

    /**
     * List order is the order plans are kept in; MONTHLY alone has isPopular true, and WEEKLY
     * alone has no discountTagFa.
     */
    val plans = listOf(
        SubscriptionPlan(
            id = "WEEKLY",
            nameFa = "اشتراک ۱ هفته‌ای",
            tagFa = "آشنایی اولیه با عملکرد سیستم",
            durationDays = 7,
            priceUsd = 19.0,
            priceTon = 6.0,
            isPopular = false
        ),
        SubscriptionPlan(
            id = "MONTHLY",
            nameFa = "اشتراک ۱ ماهه",
            tagFa = "پلن محبوب تریدرهای فعال",
            durationDays = 30,
            priceUsd = 49.0,
            priceTon = 14.0,
            isPopular = true,
            discountTagFa = "۲۰٪ تخفیف دوره"
        ),
        SubscriptionPlan(
            id = "QUARTERLY",
            nameFa = "اشتراک ۳ ماهه (فصلی)",
            tagFa = "بازدهی پیوسته با تحلیل‌های میان‌مدت",
            durationDays = 90,
            priceUsd = 119.0,
            priceTon = 29.0,
            isPopular = false,
            discountTagFa = "۳۵٪ صرفه‌جویی"
        ),
        SubscriptionPlan(
            id = "SEMI_ANNUAL",
            nameFa = "اشتراک ۶ ماهه (نیم‌سال)",
            tagFa = "همراه با پشتیبانی VIP اختصاصی",
            durationDays = 180,
            priceUsd = 199.0,
            priceTon = 45.0,
            isPopular = false,
            discountTagFa = "۴۵٪ صرفه‌جویی"
        ),
        SubscriptionPlan(
            id = "ANNUAL",
            nameFa = "اشتراک ۱ ساله (طلایی)",
            tagFa = "دسترسی نامحدود + کانال تحلیلگران ارشد",
            durationDays = 365,
            priceUsd = 349.0,
            priceTon = 69.0,
            isPopular = false,
            discountTagFa = "بهترین ارزش خرید"
        )
    )

    /**
     * مبلغ تخفیف و پیام مربوط به کد کوپن را برمی‌گرداند
     */
    fun calculateDiscount(code: String, baseAmount: Double): Pair<Double, String> {
        // Trimming and uppercasing mean " first50 " matches FIRST50.
        val upperCode = code.trim().uppercase()
        // The first value is the amount to take off, not the final price: baseAmount 49.0 with
        // CRYPTO10 gives 4.9. An empty or unknown code gives 0.0 with the invalid-code message.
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
