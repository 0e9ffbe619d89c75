/*
 * Keeps a fixed in-memory list of exchanges and answers lookups by id. The lookup compares ids
 * without regard to case and falls back to the first entry instead of failing, so callers always
 * get an ExchangeInfo back.
 */
package com.example.model

object ExchangeRegistry {
    /**
     * Order matters, because the first entry, bitunix, is the fallback for unknown ids. Global
     * entries support futures and spot in USDT, while Iranian entries support spot only and carry
     * local currency labels.
     */
    private val allExchanges = listOf(
        ExchangeInfo("bitunix", "Bitunix", "بیت‌یونیکس", ExchangeType.GLOBAL, "bitunix.com", true, true, "USDT", 0xFF0284C7),
        ExchangeInfo("coinex", "CoinEx", "کوینکس", ExchangeType.GLOBAL, "coinex.com", true, true, "USDT", 0xFF059669),
        ExchangeInfo("lbank", "LBank", "ال‌بانک", ExchangeType.GLOBAL, "lbank.com", true, true, "USDT", 0xFFF59E0B),
        ExchangeInfo("binance", "Binance", "بایننس", ExchangeType.GLOBAL, "binance.com", true, true, "USDT", 0xFFEAB308),
        ExchangeInfo("bybit", "Bybit", "بای‌بیت", ExchangeType.GLOBAL, "bybit.com", true, true, "USDT", 0xFF6366F1),
        ExchangeInfo("bingx", "BingX", "بینگ ایکس", ExchangeType.GLOBAL, "bingx.com", true, true, "USDT", 0xFF2563EB),
        ExchangeInfo("toobit", "Toobit", "توبیت", ExchangeType.GLOBAL, "toobit.com", true, true, "USDT", 0xFF0EA5E9),
        ExchangeInfo("gateio", "Gate.io", "گیت‌آی‌او", ExchangeType.GLOBAL, "gate.io", true, true, "USDT", 0xFF10B981),
        ExchangeInfo("htx", "HTX", "اچ‌تی‌ایکس", ExchangeType.GLOBAL, "htx.com", true, true, "USDT", 0xFF3B82F6),

        // Iranian exchanges
        ExchangeInfo("nobitex", "Nobitex", "نوبیتکس", ExchangeType.IRANIAN, "nobitex.ir", false, true, "تومان / USDT", 0xFF8B5CF6),
        ExchangeInfo("ramzinex", "Ramzinex", "رمزینکس", ExchangeType.IRANIAN, "ramzinex.com", false, true, "ریال / تومان", 0xFF10B981),
        ExchangeInfo("arzplus", "ArzPlus", "ارز پلاس", ExchangeType.IRANIAN, "arzplus.net", false, true, "تومان", 0xFF06B6D4),
        ExchangeInfo("abantether", "AbanTether", "آبان‌تتر", ExchangeType.IRANIAN, "abantether.com", false, true, "تومان / USDT", 0xFFEC4899),
        ExchangeInfo("bit24", "Bit24", "بیت ۲۴", ExchangeType.IRANIAN, "bit24.cash", false, true, "تومان", 0xFF3B82F6),
        ExchangeInfo("bitbarg", "BitBarg", "بیت‌برگ", ExchangeType.IRANIAN, "bitbarg.com", false, true, "تومان", 0xFFF97316),
        ExchangeInfo("okexchange", "OK Exchange", "اوکی اکسچنج", ExchangeType.IRANIAN, "ok-ex.io", false, true, "تومان", 0xFF6366F1),
        ExchangeInfo("rastin", "Rastin", "راستین", ExchangeType.IRANIAN, "raastin.com", false, true, "تومان", 0xFF14B8A6),
        ExchangeInfo("bitpin", "Bitpin", "بیت‌پین", ExchangeType.IRANIAN, "bitpin.ir", false, true, "تومان", 0xFF10B981),
    )

    /**
     * Returns the shared list itself in declaration order, not a copy.
     */
    fun getAllExchanges(): List<ExchangeInfo> = allExchanges

    /**
     * For example, "BINANCE" matches binance, while an empty or unknown id such as "foo" returns
     * bitunix.
     */
    fun getById(id: String): ExchangeInfo {
        // find stops at the first match, so each id must stay unique or the later entries with
        // that id can never be reached.
        return allExchanges.find { it.id.equals(id, ignoreCase = true) } ?: allExchanges.first()
    }
}
