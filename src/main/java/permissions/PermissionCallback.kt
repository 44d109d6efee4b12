package permissions

/**
 * Told whether a device permission was granted; the single-case consumer of the composer handlers
 * holds the branches (15: the camera permission, granted, opens the camera for the current user).
 */
typealias PermissionCallback = app.composer.handlers.MultiCaseConsumer
