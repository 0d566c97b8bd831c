package compat.handler

import android.os.Handler

/**
 * The main looper's handler that MainHandlerFactory makes once, kept with whether work posted to
 * it may run at once when the caller is already on the main thread.
 */
class MainHandlerHolder(@JvmField val handler: Handler, @JvmField val invokeImmediately: Boolean)
