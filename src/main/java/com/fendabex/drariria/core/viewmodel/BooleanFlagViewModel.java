/*
 * Exposes one boolean flag as read-only LiveData for observers, and subclasses can change it only
 * through the final set and clear methods.
 */
package com.fendabex.drariria.core.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public abstract class BooleanFlagViewModel extends ViewModel {

	private final MutableLiveData<Boolean> flag = new MutableLiveData<>();

	/**
	 * The value is null until setFlag() or clearFlag() first runs.
	 */
	public final LiveData<Boolean> getFlag() {
		return this.flag;
	}

	public final void clearFlag() {
		// setValue() must be called on the main thread.
		this.flag.setValue(false);
	}

	public final void setFlag() {
		this.flag.setValue(true);
	}

	@Override
	public void onCleared() {
		super.onCleared();
	}
}
