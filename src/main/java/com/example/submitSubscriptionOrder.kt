/*
 * Forwards a subscription order, unpacking the plan into its id and duration in days; the caller
 * supplies the final price.
 */
package com.example

import com.example.data.FirebaseRepository
import com.example.model.SubscriptionPlan

internal suspend fun submitSubscriptionOrder(firebaseRepo: FirebaseRepository, uid: String, plan: SubscriptionPlan, hasBot: Boolean, finalPrice: Double, coupon: String) {
    firebaseRepo.applySubscriptionOrder(uid, plan.id, hasBot, plan.durationDays, finalPrice, coupon)
}
