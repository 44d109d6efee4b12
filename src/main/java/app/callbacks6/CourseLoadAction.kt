package app.callbacks6

import com.syrino.android.app.callbacks.MNAction

/** What runs once a space's course data is there (or not needed) before its about screen opens. */
typealias CourseLoadAction = MNAction
