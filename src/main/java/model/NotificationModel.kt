/*
 * Carries a notification's title and message, either of which may be null.
 */
package model

data class NotificationModel(val title: String?, val message: String?)
