/*
 * Carries no message or cause, so code can tell it apart only by its type.
 */
package org.lorvalia.android.chat

class LayerTimeoutException : Throwable()
