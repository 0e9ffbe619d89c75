/*
 * Builds Persian instructions for creating an exchange API key, as two parallel step lists: one
 * for the mobile app and one for the website. ExchangeRegistry supplies the exchange's Persian and
 * English names and its website, which are inserted into the title and the first web step. All
 * other step text is fixed and the same for every exchange.
 */
package com.example.model

/**
 * Keeps no state, so calls can run in any order.
 */
object ExchangeTutorialRegistry {
    /**
     * Builds a new ExchangeTutorial on every call; nothing is cached between calls. The result of
     * getById is used without a null check, so what happens for an unknown id is decided inside
     * ExchangeRegistry.
     */
    fun getTutorial(exchangeId: String): ExchangeTutorial {
        // The returned exchangeId is taken from this looked-up exchange, not from the argument, so
        // both carry whatever id the registry holds.
        val exchange = ExchangeRegistry.getById(exchangeId)
        // Step numbers are written by hand, so inserting or removing a step means renumbering the
        // following steps. The last web step passes no tip, so that field takes TutorialStep's
        // default.
        return ExchangeTutorial(
            exchangeId = exchange.id,
            titleFa = "راهنمای اتصال API در صرافی ${exchange.nameFa} (${exchange.nameEn})",
            mobileSteps = listOf(
                TutorialStep(1, "ورود به اپلیکیشن و بخش حساب کاربری", "اپلیکیشن ${exchange.nameFa} را باز کنید. وارد حساب کاربری خود شوید و روی آیکون پروفایل در گوشه بالای صفحه کلیک کنید.", tipFa = "حتماً تایید هویت دو مرحله‌ای (Google Authenticator) خود را فعال کرده باشید."),
                TutorialStep(2, "انتخاب منوی مدیریت API", "در منوی تنظیمات یا امنیت، گزینه «مدیریت کلیدهای API» یا «API Management» را لمس کنید.", tipFa = "در صورت نیاز، رمز عبور یا کد دو مرحله‌ای را وارد نمایید."),
                TutorialStep(3, "ایجاد کلید جدید (Create API Key)", "یک عنوان یا برچسب دلخواه (مثلاً NOVA-BOT) برای کلید جدید وارد کنید و بر روی دکمه Create کلیک نمایید.", tipFa = "دسترسی برداشت (Withdraw) را به هیچ عنوان فعال نکنید! فقط دسترسی Read و Trade کافی است."),
                TutorialStep(4, "کپی کردن API Key و Secret Key", "کلید API Key و Secret Key نمایش داده شده را کپی کرده و در فرم اتصال سامانه NOVA-BOT وارد کنید.", tipFa = "توجه: سکرت کی فقط یکبار نمایش داده می‌شود. آن را در جای امن نگه دارید.")
            ),
            webSteps = listOf(
                TutorialStep(1, "ورود به وب‌سایت رسمی صرافی", "به نشانی رسمی صرافی یعنی ${exchange.website} مراجعه کرده و وارد پنل کاربری خود شوید.", tipFa = "از صحت آدرس وب‌سایت و وجود گواهی SSL اطمینان حاصل فرمایید."),
                TutorialStep(2, "مراجعه به بخش API Management", "روی آیکون پروفایل در نوار بالای سایت کلیک کرده و گزینه API Management را انتخاب کنید.", tipFa = "در صرافی‌های ایرانی معمولاً این بخش با عنوان «کلیدهای دسترسی API» نام‌گذاری شده است."),
                TutorialStep(3, "تنظیم سطوح دسترسی (Permissions)", "دسترسی‌های Read-Only و Spot/Futures Trade را علامت بزنید و تیک تایید را بزنید.", tipFa = "هرگز دسترسی انتقال یا برداشت وجه را به هیچ ربات یا سامانه‌ای ندهید."),
                TutorialStep(4, "تایید با کد دوعاملی و دریافت کلیدها", "کد ارسالی پیامک یا گوگل اتنتیکیتور را ثبت کرده و کلیدها را در بخش تنظیمات NOVA-BOT وارد فرمایید.")
            )
        )
    }
}
