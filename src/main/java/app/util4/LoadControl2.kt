package app.util4

/**
 * The load control that PermissionDialogs.ignore takes; its callers use no member of it.
 */
class LoadControl2
