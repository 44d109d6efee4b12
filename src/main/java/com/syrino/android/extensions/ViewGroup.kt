package com.syrino.android.extensions

import android.view.LayoutInflater
import android.view.ViewGroup

/** The inflater to inflate children of this group with. */
val ViewGroup.inflater: LayoutInflater
    get() = LayoutInflater.from(context)
