package com.syrino.android.ui.adapters.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The view holder of a list row drawn by a component: holds the component's root view. */
open class ComponentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
