package com.fendabex.drariria.core.viewmodel;

import androidx.recyclerview.widget.T_2;

public abstract class BaseAdapterHolder extends T_2 {

}
