/*
 * Wraps one of three calls as a no-argument function: kind 0 runs runDetailAction, kind 1 runs
 * runDetailCallback, and any other kind runs TnkOffRepository.a.
 */
package com.fendabex.drariria.core.offerwallv2.ui.detail

import com.tnkfactory.ad.off.TnkOffRepository
import kotlin.jvm.internal.H_2

// Deferred action; kind selects which call runs with argument and target
class DetailInvoker(val argument: Int, val kind: Int, target: Any) : () -> Any? {
	val target: Any

	init {
		this.target = target
	}

	override fun invoke(): Any? {
		if (kind != 0) {
			// Target must match the cast for its kind, or invoke throws ClassCastException.
			return if (kind != 1) TnkOffRepository.a(argument, target as H_2) else DraririaOfferwallDetailActivity.runDetailCallback(
				argument,
				target as DraririaOfferwallDetailActivity
			)
		} else return DraririaOfferwallDetailActivity.runDetailAction(argument, target as DraririaOfferwallDetailActivity)
	}
}
