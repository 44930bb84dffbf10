/*
 * Empty abstract RecyclerView adapter that serves as a shared supertype for adapters.
 */
package com.fendabex.drariria.core.viewmodel;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseAdapterHolder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

}
