/*
 * Collects affiliate withdrawal lists from a flow into Compose state, passing every emission to
 * setWithdrawalsList, even an empty one.
 */
package com.example

internal class WithdrawalsCollector(private val withdrawalsListDelegate: androidx.compose.runtime.MutableState<List<com.example.model.AffiliateWithdrawal>>) : kotlinx.coroutines.flow.FlowCollector<List<com.example.model.AffiliateWithdrawal>> {
    override suspend fun emit(list: List<com.example.model.AffiliateWithdrawal>) {
        setWithdrawalsList(withdrawalsListDelegate, list)
    }
}
