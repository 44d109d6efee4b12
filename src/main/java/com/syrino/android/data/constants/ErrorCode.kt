/*
 * Lists the error categories the app tells apart as plain enum constants, with NONE as the first
 * entry and UNKNOWN as the last, catch-all entry.
 */
package com.syrino.android.data.constants

enum class ErrorCode {
    NONE,
    UPGRADE_REQUIRED,
    MFA_REQUIRED,
    AUTHENTICATION_FAIL,
    GENERIC_CLIENT_ERROR,
    GENERIC_SERVER_ERROR,
    ACCOUNT_DISABLED,
    NETWORK_ERROR,
    BAD_RESPONSE,
    FACEBOOK_FAIL,
    LINKED_IN_FAIL,
    SSO_FAIL,
    DEEP_LINK_FAIL,
    RETROFIT_ERROR,
    MISSING_NETWORK,
    MISSING_USER,
    LOCKED_RESOURCE,
    BAD_APPLICATION_STATE,
    FILE_SIZE_EXCEEDED,
    PAYMENT_REQUIRED,
    CANCELED_OPERATION,
    ACCOUNT_REMOVED,
    UNPURCHASABLE_BUNDLE,
    UNKNOWN,
}
