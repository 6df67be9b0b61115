/*
 * Wraps a cause in a direct Throwable subclass, so handlers catching Exception miss it.
 */
package org.lorvalia.android.drive.book.service

class TripNotFoundException(cause: Throwable) : Throwable(cause)
