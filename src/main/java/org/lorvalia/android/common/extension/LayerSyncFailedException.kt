package org.lorvalia.android.common.extension

/**
 * Stands for one failed chat sync; the SDK's own exceptions are not kept.
 */
class LayerSyncFailedException : RuntimeException("Chat sync failed")
