package com.syrino.android.ui.dialogs.compose

/** How the second (right, confirming) gutter button of a small dialog is drawn. */
enum class SecondGutterStyle {
    /** The brand's filled button. */
    PRIMARY,
    /** A filled caution button, for destructive confirmations. */
    CAUTION,
}
