package com.example

import com.example.data.FirebaseRepository
import com.example.model.SubscriptionPlan

internal suspend fun submitSubscriptionOrder(firebaseRepo: FirebaseRepository, uid: String, plan: SubscriptionPlan, hasBot: Boolean, finalPrice: Double, coupon: String) {
    val id = plan.id
    val blk = hasBot
    val dur = plan.durationDays
    // The duration comes from the plan; the price and coupon pass through unchanged.
    firebaseRepo.applySubscriptionOrder(uid, id, blk, dur, finalPrice, coupon)
}
