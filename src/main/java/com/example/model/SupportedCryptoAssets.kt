/*
 * Lists twenty crypto assets, each with a Persian display name and the network labels it can be
 * paid on. It also gives a rough check of a wallet address against a network label. The check
 * matches substrings of the label, so it works with the labels in this list as written, such as
 * "TRC20 (ترون)". Callers are expected to choose an asset, then one of its networks, and then pass
 * that network's label to validateAddress.
 */
package com.example.model

/**
 * لیست ارزهای دیجیتال پشتیبانی‌شده و شبکه‌های آن‌ها
 */
object SupportedCryptoAssets {
    /**
     * List order is display order. Only TON, XRP and ATOM set requiresMemo to true; the rest keep
     * the CryptoAssetOption default.
     */
    val list = listOf(
        CryptoAssetOption(
            symbol = "USDT",
            nameFa = "تتر (USDT)",
            supportedNetworks = listOf("TRC20 (ترون)", "ERC20 (اتریوم)", "BEP20 (بایننس)", "Polygon")
        ),
        CryptoAssetOption(
            symbol = "BTC",
            nameFa = "بیت‌کوین (BTC)",
            supportedNetworks = listOf("Bitcoin Native", "BEP20", "Lightning")
        ),
        CryptoAssetOption(
            symbol = "ETH",
            nameFa = "اتریوم (ETH)",
            supportedNetworks = listOf("ERC20", "Arbitrum", "Optimism", "Base")
        ),
        CryptoAssetOption(
            symbol = "TRX",
            nameFa = "ترون (TRX)",
            supportedNetworks = listOf("TRC20")
        ),
        CryptoAssetOption(
            symbol = "TON",
            nameFa = "تون‌کوین (TON)",
            supportedNetworks = listOf("TON Network"),
            requiresMemo = true
        ),
        CryptoAssetOption(
            symbol = "SOL",
            nameFa = "سولانا (SOL)",
            supportedNetworks = listOf("Solana Native")
        ),
        CryptoAssetOption(
            symbol = "DOGE",
            nameFa = "دوج‌کوین (DOGE)",
            supportedNetworks = listOf("Dogecoin Mainnet")
        ),
        CryptoAssetOption(
            symbol = "XRP",
            nameFa = "ریپل (XRP)",
            supportedNetworks = listOf("XRP Ledger"),
            requiresMemo = true
        ),
        CryptoAssetOption(
            symbol = "BNB",
            nameFa = "بایننس کوین (BNB)",
            supportedNetworks = listOf("BEP20 (BSC)", "BEP2")
        ),
        CryptoAssetOption(
            symbol = "ADA",
            nameFa = "کاردانو (ADA)",
            supportedNetworks = listOf("Cardano Mainnet")
        ),
        CryptoAssetOption(
            symbol = "AVAX",
            nameFa = "آوالانچ (AVAX)",
            supportedNetworks = listOf("Avalanche C-Chain")
        ),
        CryptoAssetOption(
            symbol = "SHIB",
            nameFa = "شیبا اینو (SHIB)",
            supportedNetworks = listOf("ERC20", "BEP20")
        ),
        CryptoAssetOption(
            symbol = "DOT",
            nameFa = "پولکادات (DOT)",
            supportedNetworks = listOf("Polkadot Mainnet")
        ),
        CryptoAssetOption(
            symbol = "NEAR",
            nameFa = "نیر پروتکل (NEAR)",
            supportedNetworks = listOf("Near Native")
        ),
        CryptoAssetOption(
            symbol = "MATIC",
            nameFa = "پالی‌گان (POL)",
            supportedNetworks = listOf("Polygon Native", "ERC20")
        ),
        CryptoAssetOption(
            symbol = "LTC",
            nameFa = "لایت‌کوین (LTC)",
            supportedNetworks = listOf("Litecoin Mainnet")
        ),
        CryptoAssetOption(
            symbol = "ATOM",
            nameFa = "کازموس (ATOM)",
            supportedNetworks = listOf("Cosmos Hub"),
            requiresMemo = true
        ),
        CryptoAssetOption(
            symbol = "LINK",
            nameFa = "چین‌لینک (LINK)",
            supportedNetworks = listOf("ERC20", "BEP20")
        ),
        CryptoAssetOption(
            symbol = "ARB",
            nameFa = "آربیتروم (ARB)",
            supportedNetworks = listOf("Arbitrum One")
        ),
        CryptoAssetOption(
            symbol = "OP",
            nameFa = "آپتیمیزم (OP)",
            supportedNetworks = listOf("Optimism Mainnet")
        )
    )

    /**
     * بررسی ساده قالب آدرس کیف پول بر اساس پیشوند و طول، متناسب با شبکه
     */
    fun validateAddress(address: String, network: String): Boolean {
        // Trimming stops stray pasted spaces from breaking the prefix and length tests.
        val cleaned = address.trim()
        // Anything under 10 characters fails for every network, including the empty string.
        if (cleaned.length < 10) return false
        // Branches are tried top to bottom and the first case-sensitive contains wins. "Polygon
        // Native", "Arbitrum One" and "BEP20 (BSC)" take the 0x branch. "BEP2", "Optimism",
        // "Base", "Lightning", "Cosmos Hub" and the other mainnet labels match nothing and fall to
        // the default, which only needs 16 or more characters.
        return when {
            // Labels with TRC20 need a leading T and a length of 33 to 35 inclusive.
            network.contains("TRC20") -> cleaned.startsWith("T") && cleaned.length in 33..35
            // The address must be exactly 42 characters, "0x" plus 40 more; only the prefix and
            // the length are tested.
            network.contains("ERC20") || network.contains("BEP20") || network.contains("Polygon") || network.contains("Arbitrum") -> cleaned.startsWith("0x") && cleaned.length == 42
            // Accepts addresses starting with 1, 3 or bc1, with a total length from 26 to 62.
            network.contains("Bitcoin") -> (cleaned.startsWith("1") || cleaned.startsWith("3") || cleaned.startsWith("bc1")) && cleaned.length in 26..62
            // No prefix test here; only a length of 32 to 44 is required.
            network.contains("Solana") -> cleaned.length in 32..44
            // Matches the "TON Network" label; needs an EQ or UQ prefix and 46 to 50 characters.
            network.contains("TON") -> (cleaned.startsWith("EQ") || cleaned.startsWith("UQ")) && cleaned.length in 46..50
            // Needs a leading lowercase r; any memo the asset requires is not checked here.
            network.contains("XRP") -> cleaned.startsWith("r") && cleaned.length in 25..35
            else -> cleaned.length >= 16 // Default baseline validation for custom networks
        }
    }
}
