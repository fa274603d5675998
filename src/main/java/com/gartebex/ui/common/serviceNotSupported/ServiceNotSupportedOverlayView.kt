package com.gartebex.ui.common.serviceNotSupported

import moxy.MvpView

/**
 * The overlay's message is set by the fragment itself, so the view has no commands.
 */
interface ServiceNotSupportedOverlayView : MvpView
