package com.syrino.android.contexts

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the activities that can keep playing in a picture-in-picture window (live streams);
 * screens outside close such an activity with [finish] before navigating in the main one.
 */
abstract class BasePipActivity : AppCompatActivity()
