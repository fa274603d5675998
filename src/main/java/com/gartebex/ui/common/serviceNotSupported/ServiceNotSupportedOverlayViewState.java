/*
 * Empty view state, since the overlay view declares no commands to replay.
 */
package com.gartebex.ui.common.serviceNotSupported;

import moxy.viewstate.MvpViewState;

public class ServiceNotSupportedOverlayViewState extends MvpViewState<ServiceNotSupportedOverlayView> implements ServiceNotSupportedOverlayView {
}
