package com.fendabex.drariria.core.viewmodel;

import androidx.lifecycle.F_2;
import androidx.lifecycle.I_2;
import androidx.lifecycle.h0_2;

public abstract class BooleanFlagViewModel extends h0_2 {

	private final I_2<Boolean> flag = new I_2<>();

	public final F_2<Boolean> getFlag() {
		return this.flag;
	}

	public final void clearFlag() {
		this.flag.k(false);
	}

	public final void setFlag() {
		this.flag.k(true);
	}

	@Override
	public void onCleared() {
		super.onCleared();
	}
}
