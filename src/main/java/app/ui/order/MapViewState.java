/*
 * Buffers and forwards every OrderCreationView call for a presenter built on the Moxy library, so
 * that a view attaching after a call can still receive it. Each interface method wraps its
 * arguments in a nested ViewCommand and passes it to viewCommands.beforeApply. It then calls the
 * same method directly on every attached view and finally calls afterApply. The strategy class
 * given to each command's constructor decides what the shared viewCommands queue keeps:
 * SkipStrategy keeps nothing, AddToEndSingleStrategy keeps only the newest command per tag, and
 * OneExecutionStateStrategy keeps a command until it has been delivered once. When the base class
 * replays the queue to a newly attached view, each command's apply calls that same view method
 * with the fields it stored.
 */
package app.ui.order;

import android.location.Location;

import java.util.Iterator;
import java.util.List;

import app.data.mapper.ApiModels;
import app.model2.ClientAddress;
import app.model2.CustomMarker;
import app.model2.Driver;
import app.model2.GeoPoint;
import app.model2.MapMarker2;
import app.model2.PickupPointBubble;
import app.model2.PickupPointMarker;
import app.model2.Tariff;
import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import ui.pin.PinState;

/**
 * Moxy view state: records each view call as a command and replays it to attached views.
 */
public class MapViewState extends MvpViewState<OrderCreationView> implements OrderCreationView {

    /**
     * One-shot command replaying setMyLocationEnabled. If no view is attached when it is issued,
     * it stays queued, is applied to the first view that attaches, and is then removed, so a
     * second attach does not repeat it.
     */
    public class SetOrderDelayMenuStatusCommand extends ViewCommand<OrderCreationView> {
        public final boolean visible;

        SetOrderDelayMenuStatusCommand(boolean visible) {
            // The first super argument is the tag, the key that strategies such as
            // AddToEndSingleStrategy use to find earlier commands of the same kind. apply never
            // reads it, and it need not match the view method that apply calls.
            super("setOrderDelayMenuStatus", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            // Only runs during replay; a live call to setMyLocationEnabled reaches attached views
            // through the method further down, not through this apply.
            mvpView.setMyLocationEnabled(visible);
        }
    }

    /**
     * Skip command carrying the three drawRouteSegment arguments unchanged. It is never stored, so
     * a segment drawn while no view is attached is lost, and a later view only gets segments from
     * calls made after it attached.
     */
    public class AddPolylinePositionCommand extends ViewCommand<OrderCreationView> {
        public final int index;
        public final float offset;
        public final GeoPoint point;

        AddPolylinePositionCommand(int index, float offset, GeoPoint point) {
            super("addPolylinePosition", SkipStrategy.class);
            this.index = index;
            this.offset = offset;
            this.point = point;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.drawRouteSegment(index, offset, point);
        }
    }

    /**
     * Skip command with no state for clearRoute. Only the views attached at the moment of the call
     * are cleared.
     */
    public class RemoveRouteCommand extends ViewCommand<OrderCreationView> {

        RemoveRouteCommand() {
            super("removeRoute", SkipStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.clearRoute();
        }
    }

    /**
     * Skip command for showOrderCard holding the PickupPointMarker reference as passed in; the
     * marker is not copied.
     */
    public class SmoothMoveToPickupPointCommand extends ViewCommand<OrderCreationView> {
        public final PickupPointMarker point;

        SmoothMoveToPickupPointCommand(PickupPointMarker point) {
            super("smoothMoveToPickupPoint", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showOrderCard(this.point);
        }
    }

    /**
     * Skip command for hideCard with the given marker. Because nothing is queued, hideCard on one
     * marker cannot undo an earlier replayed showOrderCard on a view that attaches later.
     */
    public class ShowPickupPointMarkerCommand extends ViewCommand<OrderCreationView> {
        public final PickupPointMarker point;

        ShowPickupPointMarkerCommand(PickupPointMarker point) {
            super("showPickupPointMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.hideCard(this.point);
        }
    }

    /**
     * Skip command for showPriceCard(point); it reaches only the views attached when the call is
     * made.
     */
    public class HidePickupPointMarkerCommand extends ViewCommand<OrderCreationView> {
        public final PickupPointMarker point;

        HidePickupPointMarkerCommand(PickupPointMarker point) {
            super("hidePickupPointMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showPriceCard(this.point);
        }
    }

    /**
     * Skip command for showDriverCard(point), delivered only to views present at call time.
     */
    public class RemovePickupPointMarkerCommand extends ViewCommand<OrderCreationView> {
        public final PickupPointMarker point;

        RemovePickupPointMarkerCommand(PickupPointMarker point) {
            super("removePickupPointMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showDriverCard(this.point);
        }
    }

    /**
     * Skip command for showDriverInfo(point), delivered only to views present at call time.
     */
    public class AddPickupPointMarkerCommand extends ViewCommand<OrderCreationView> {
        public final PickupPointMarker point;

        AddPickupPointMarkerCommand(PickupPointMarker point) {
            super("addPickupPointMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showDriverInfo(this.point);
        }
    }

    /**
     * Skip command for dismissAlert with the given PickupPointBubble reference.
     */
    public class HidePickupPointBubbleMarkerWithAnimCommand extends ViewCommand<OrderCreationView> {
        public final PickupPointBubble bubble;

        HidePickupPointBubbleMarkerWithAnimCommand(PickupPointBubble bubble) {
            super("hidePickupPointBubbleMarkerWithAnim", SkipStrategy.class);
            this.bubble = bubble;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.dismissAlert(this.bubble);
        }
    }

    /**
     * Skip command for showAlert(bubble); a view attached later does not see the alert.
     */
    public class ShowPickupPointBubbleMarkerCommand extends ViewCommand<OrderCreationView> {
        public final PickupPointBubble bubble;

        ShowPickupPointBubbleMarkerCommand(PickupPointBubble bubble) {
            super("showPickupPointBubbleMarker", SkipStrategy.class);
            this.bubble = bubble;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showAlert(this.bubble);
        }
    }

    /**
     * Skip command for hideNotification(bubble), applied only to currently attached views.
     */
    public class RemovePickupPointBubbleMarkerCommand extends ViewCommand<OrderCreationView> {
        public final PickupPointBubble bubble;

        RemovePickupPointBubbleMarkerCommand(PickupPointBubble bubble) {
            super("removePickupPointBubbleMarker", SkipStrategy.class);
            this.bubble = bubble;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.hideNotification(this.bubble);
        }
    }

    /**
     * Skip command for showNotification(bubble), applied only to currently attached views.
     */
    public class AddPickupPointBubbleMarkerCommand extends ViewCommand<OrderCreationView> {
        public final PickupPointBubble bubble;

        AddPickupPointBubbleMarkerCommand(PickupPointBubble bubble) {
            super("addPickupPointBubbleMarker", SkipStrategy.class);
            this.bubble = bubble;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showNotification(this.bubble);
        }
    }

    /**
     * AddToEndSingleStrategy command for setLoading. Example: setLoading(true) then
     * setLoading(false) with no view attached leaves only the false command queued, so a new view
     * receives setLoading(false) once.
     */
    public class IsEnabledClickableCommand extends ViewCommand<OrderCreationView> {
        public final boolean clickable;

        IsEnabledClickableCommand(boolean clickable) {
            super("isEnabledClickable", AddToEndSingleStrategy.class);
            this.clickable = clickable;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.setLoading(this.clickable);
        }
    }

    /**
     * Skip command for showRouteOptions holding both the driver and the animate flag.
     */
    public class AddDriverMarkerCommand extends ViewCommand<OrderCreationView> {
        public final Driver driver;
        public final boolean animate;

        AddDriverMarkerCommand(Driver driver, boolean animate) {
            super("addDriverMarker", SkipStrategy.class);
            this.driver = driver;
            this.animate = animate;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showRouteOptions(this.driver, this.animate);
        }
    }

    /**
     * Skip command for updateOrderStatus(marker), delivered only to views attached at call time.
     */
    public class AddCustomMarkerCommand extends ViewCommand<OrderCreationView> {
        public final CustomMarker marker;

        AddCustomMarkerCommand(CustomMarker marker) {
            super("addCustomMarker", SkipStrategy.class);
            this.marker = marker;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.updateOrderStatus(this.marker);
        }
    }

    /**
     * AddToEndSingleStrategy command for showNoDrivers with no arguments. Any number of calls
     * collapse to one queued command, so an attaching view gets showNoDrivers exactly once.
     */
    public class CameraZoomMinusCommand extends ViewCommand<OrderCreationView> {

        CameraZoomMinusCommand() {
            super("cameraZoomMinus", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showNoDrivers();
        }
    }

    /**
     * AddToEndSingleStrategy command for showProgress. hideProgress uses a different tag and
     * strategy, so the two do not replace each other. After showProgress then hideProgress with no
     * view attached, a new view gets showProgress then hideProgress. A view attaching after that
     * gets only showProgress, because the one-shot hideProgress was removed after its first
     * delivery.
     */
    public class CameraZoomPlusCommand extends ViewCommand<OrderCreationView> {

        CameraZoomPlusCommand() {
            super("cameraZoomPlus", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * Skip command for showOrderStatus(marker).
     */
    public class AddFlagMarkerCommand extends ViewCommand<OrderCreationView> {
        public final CustomMarker marker;

        AddFlagMarkerCommand(CustomMarker marker) {
            super("addFlagMarker", SkipStrategy.class);
            this.marker = marker;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showOrderStatus(this.marker);
        }
    }

    /**
     * AddToEndSingleStrategy command for showSearch; repeated calls keep a single queued entry
     * that each newly attached view receives.
     */
    public class HideCurrentLocationMarkerCommand extends ViewCommand<OrderCreationView> {

        HideCurrentLocationMarkerCommand() {
            super("hideCurrentLocationMarker", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showSearch();
        }
    }

    /**
     * Skip command for updateRouteItem carrying the index and point as given; no range check is
     * done here.
     */
    public class AddMarkersCircleAddressCommand extends ViewCommand<OrderCreationView> {
        public final int index;
        public final GeoPoint point;

        AddMarkersCircleAddressCommand(int index, GeoPoint point) {
            super("addMarkersCircleAddress", SkipStrategy.class);
            this.index = index;
            this.point = point;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.updateRouteItem(this.index, this.point);
        }
    }

    /**
     * Skip command for showRoutePreview holding the caller's route list itself, not a copy,
     * together with the stroke width.
     */
    public class ShowRoutePolylineCommand extends ViewCommand<OrderCreationView> {

        public final List<GeoPoint> route;
        public final float width;

        ShowRoutePolylineCommand(List<GeoPoint> route, float width) {
            super("showRoutePolyline", SkipStrategy.class);
            this.route = route;
            this.width = width;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showRoutePreview(this.route, this.width);
        }
    }

    /**
     * Skip command for showDistanceBetween carrying both corner Locations and the zoom value
     * unchanged.
     */
    public class RestoreMapLocationAndZoomLevelCommand extends ViewCommand<OrderCreationView> {
        public final Location southWest;
        public final Location northEast;
        public final double zoom;

        RestoreMapLocationAndZoomLevelCommand(Location southWest, Location northEast, double zoom) {
            super("restoreMapLocationAndZoomLevel", SkipStrategy.class);
            this.southWest = southWest;
            this.northEast = northEast;
            this.zoom = zoom;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showDistanceBetween(this.southWest, this.northEast, this.zoom);
        }
    }

    /**
     * One-shot command for clearMap. Each call queues a new entry; if no view is attached, every
     * pending clear is applied in order to the next view that attaches.
     */
    public class ClearMapCommand extends ViewCommand<OrderCreationView> {

        ClearMapCommand() {
            super("clearMap", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.clearMap();
        }
    }

    /**
     * Skip command for showRoute(points, padding), the two-argument overload, not the no-argument
     * showRoute.
     */
    public class SetAutoZoomCommand extends ViewCommand<OrderCreationView> {
        public final List<GeoPoint> points;
        public final float padding;

        SetAutoZoomCommand(List<GeoPoint> points, float padding) {
            super("setAutoZoom", SkipStrategy.class);
            this.points = points;
            this.padding = padding;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showRoute(this.points, this.padding);
        }
    }

    /**
     * Skip command for setMapPadding. The padding is not remembered, so a view that attaches later
     * keeps whatever padding it sets itself.
     */
    public class SetYCentrePaddingByDpCommand extends ViewCommand<OrderCreationView> {
        public final float paddingDp;

        SetYCentrePaddingByDpCommand(float paddingDp) {
            super("setYCentrePaddingByDp", SkipStrategy.class);
            this.paddingDp = paddingDp;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.setMapPadding(this.paddingDp);
        }
    }

    /**
     * One-shot command for setZoomLevel with the float passed in. Calls made while detached queue
     * up and are each applied once, in call order, to the next attached view.
     */
    public class SetCopyrightOverlayPaddingBottomCommand extends ViewCommand<OrderCreationView> {
        public final float paddingBottom;

        SetCopyrightOverlayPaddingBottomCommand(final float paddingBottom) {
            super("setCopyrightOverlayPaddingBottom", OneExecutionStateStrategy.class);
            this.paddingBottom = paddingBottom;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.setZoomLevel(this.paddingBottom);
        }
    }

    /**
     * AddToEndSingleStrategy command for moveMarkerTo. Only the newest Location survives, so after
     * moves to A and then B while detached a new view is moved to B alone.
     */
    public class UpdatePositionOfCurrentLocationMarkerCommand extends ViewCommand<OrderCreationView> {

        public final Location location;

        UpdatePositionOfCurrentLocationMarkerCommand(final Location location) {
            super("updatePositionOfCurrentLocationMarker", AddToEndSingleStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.moveMarkerTo(this.location);
        }
    }

    /**
     * One-shot command for centerOnLocation. It waits for a view if none is attached and is not
     * repeated on later attaches.
     */
    public class ShowCurrentLocationMarkerCommand extends ViewCommand<OrderCreationView> {
        public final Location location;

        ShowCurrentLocationMarkerCommand(final Location location) {
            super("showCurrentLocationMarker", OneExecutionStateStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.centerOnLocation(this.location);
        }
    }

    /**
     * One-shot command for hideAddress(car). One-shot entries with the same tag do not replace
     * each other: three calls while detached mean three hideAddress calls on the next attach.
     */
    public class RemoveCarMarkerCommand extends ViewCommand<OrderCreationView> {
        public final MapMarker2 car;

        RemoveCarMarkerCommand(final MapMarker2 car) {
            super("removeCarMarker", OneExecutionStateStrategy.class);
            this.car = car;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.hideAddress(this.car);
        }
    }

    /**
     * One-shot command for showPickupAddress(car), queued until applied to one view.
     */
    public class AddCarMarkerCommand extends ViewCommand<OrderCreationView> {
        public final MapMarker2 car;

        AddCarMarkerCommand(final MapMarker2 car) {
            super("addCarMarker", OneExecutionStateStrategy.class);
            this.car = car;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showPickupAddress(this.car);
        }
    }

    /**
     * One-shot command for showStopAddress(car), queued until applied to one view.
     */
    public class ShowCarMarkerCommand extends ViewCommand<OrderCreationView> {
        public final MapMarker2 car;

        ShowCarMarkerCommand(final MapMarker2 car) {
            super("showCarMarker", OneExecutionStateStrategy.class);
            this.car = car;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showStopAddress(this.car);
        }
    }

    /**
     * One-shot command for showDestinationAddress(car), queued until applied to one view.
     */
    public class HideCarMarkerCommand extends ViewCommand<OrderCreationView> {
        public final MapMarker2 car;

        HideCarMarkerCommand(final MapMarker2 car) {
            super("hideCarMarker", OneExecutionStateStrategy.class);
            this.car = car;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showDestinationAddress(this.car);
        }
    }

    /**
     * One-shot command for showUserLocation; apply reads the location field directly, the same
     * value stored by the constructor.
     */
    public class MoveMapToPointInSearchOnMapScreenCommand extends ViewCommand<OrderCreationView> {
        public final Location location;

        MoveMapToPointInSearchOnMapScreenCommand(final Location location) {
            super("moveMapToPointInSearchOnMapScreen", OneExecutionStateStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showUserLocation(location);
        }
    }

    /**
     * One-shot command for showLocationMarker(location), kept only until its first delivery.
     */
    public class MoveMapToPointCommand extends ViewCommand<OrderCreationView> {
        public final Location location;

        MoveMapToPointCommand(final Location location) {
            super("moveMapToPoint", OneExecutionStateStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showLocationMarker(this.location);
        }
    }

    /**
     * One-shot command for hideProgress, paired in behaviour with the AddToEndSingleStrategy
     * showProgress command described above.
     */
    public class RestoreCopyrightCommand extends ViewCommand<OrderCreationView> {

        RestoreCopyrightCommand() {
            super("restoreCopyright", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Skip command for hideDriverCard, which is not remembered for later views.
     */
    public class ShowNoServiceZoneCommand extends ViewCommand<OrderCreationView> {

        ShowNoServiceZoneCommand() {
            super("showNoServiceZone", SkipStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.hideDriverCard();
        }
    }

    /**
     * Skip command for hideRoute, with no state; only attached views are affected.
     */
    public class SetDefaultTileSourceCommand extends ViewCommand<OrderCreationView> {

        SetDefaultTileSourceCommand() {
            super("setDefaultTileSource", SkipStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.hideRoute();
        }
    }

    /**
     * Skip command for hideOrderCard with no state.
     */
    public class SetYandexTileSourceCommand extends ViewCommand<OrderCreationView> {

        SetYandexTileSourceCommand() {
            super("setYandexTileSource", SkipStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.hideOrderCard();
        }
    }

    /**
     * One-shot command for showMessage with the given string. A message issued while no view is
     * attached is shown once, on the next attach.
     */
    public class ReplaceMapCommand extends ViewCommand<OrderCreationView> {
        public final String mapName;

        ReplaceMapCommand(final String mapName) {
            super("replaceMap", OneExecutionStateStrategy.class);
            this.mapName = mapName;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showMessage(this.mapName);
        }
    }

    /**
     * Skip command for hideLoading. showLoading uses AddToEndSingleStrategy and stays queued, so
     * after showLoading then hideLoading with no view attached, a new view receives only
     * showLoading.
     */
    public class ShowContentCommand extends ViewCommand<OrderCreationView> {

        ShowContentCommand() {
            super("showContent", SkipStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.hideLoading();
        }
    }

    /**
     * Skip command for showSearch2, distinct from the replayed showSearch command.
     */
    public class ShowNotEnoughMoneyCommand extends ViewCommand<OrderCreationView> {

        ShowNotEnoughMoneyCommand() {
            super("showNotEnoughMoney", SkipStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showSearch2();
        }
    }

    /**
     * AddToEndSingleStrategy command for showTimeSlot with two ints. Example: (10, 20) then (30,
     * 40) while detached leaves only (30, 40) for the next view.
     */
    public class UpdatePinPositionCommand extends ViewCommand<OrderCreationView> {
        public final int pinX;
        public final int pinY;

        UpdatePinPositionCommand(final int pinX, final int pinY) {
            super("updatePinPosition", AddToEndSingleStrategy.class);
            this.pinX = pinX;
            this.pinY = pinY;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showTimeSlot(this.pinX, this.pinY);
        }
    }

    /**
     * Skip command for hideKeyboard, with no state.
     */
    public class ShowInvalidTokenCommand extends ViewCommand<OrderCreationView> {

        ShowInvalidTokenCommand() {
            super("showInvalidToken", SkipStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.hideKeyboard();
        }
    }

    /**
     * Skip command for showSkeleton, with no state.
     */
    public class ShowBonusesCommand extends ViewCommand<OrderCreationView> {

        ShowBonusesCommand() {
            super("showBonuses", SkipStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showSkeleton();
        }
    }

    /**
     * Skip command for clearTariffs. Tariffs already replayed through other commands are not
     * cleared on a view that attaches later.
     */
    public class UpdateEstimateTokenCommand extends ViewCommand<OrderCreationView> {

        UpdateEstimateTokenCommand() {
            super("updateEstimateToken", SkipStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.clearTariffs();
        }
    }

    /**
     * Skip command for showDriverCount holding the int argument unchanged.
     */
    public class ShowToastMessageCommand extends ViewCommand<OrderCreationView> {
        public final int messageId;

        ShowToastMessageCommand(int messageId) {
            super("showToastMessage", SkipStrategy.class);
            this.messageId = messageId;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showDriverCount(this.messageId);
        }
    }

    /**
     * Skip command for showConfirmation, with no state.
     */
    public class ActivateButtonsCommand extends ViewCommand<OrderCreationView> {

        ActivateButtonsCommand() {
            super("activateButtons", SkipStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showConfirmation();
        }
    }

    /**
     * Skip command for showSuccess, with no state.
     */
    public class DisableButtonsCommand extends ViewCommand<OrderCreationView> {

        DisableButtonsCommand() {
            super("disableButtons", SkipStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showSuccess();
        }
    }

    /**
     * AddToEndSingleStrategy command for showMap; one entry is kept however often it is called,
     * and it replays on every attach.
     */
    public class ShowDriversCommand extends ViewCommand<OrderCreationView> {

        ShowDriversCommand() {
            super("showDrivers", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showMap();
        }
    }

    /**
     * AddToEndSingleStrategy command for showTariffSummaries. It keeps the caller's list
     * reference, so changes the caller makes to that list before replay are what a new view sees.
     */
    public class UpdateDriverPositionCommand extends ViewCommand<OrderCreationView> {
        public final List<Driver> drivers;

        UpdateDriverPositionCommand(List<Driver> drivers) {
            super("updateDriverPosition", AddToEndSingleStrategy.class);
            this.drivers = drivers;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showTariffSummaries(this.drivers);
        }
    }

    /**
     * AddToEndSingleStrategy command for openMap, kept and replayed to each newly attached view.
     */
    public class HideMessageCommand extends ViewCommand<OrderCreationView> {

        HideMessageCommand() {
            super("hideMessage", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.openMap();
        }
    }

    /**
     * AddToEndSingleStrategy command for setAddressText; the latest string, including null if
     * passed, is what replays.
     */
    public class LoadMessageCommand extends ViewCommand<OrderCreationView> {
        public final String message;

        LoadMessageCommand(String message) {
            super("loadMessage", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.setAddressText(this.message);
        }
    }

    /**
     * Skip command for showCars, with no state.
     */
    public class ShowPinCommand extends ViewCommand<OrderCreationView> {

        ShowPinCommand() {
            super("showPin", SkipStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showCars();
        }
    }

    /**
     * Skip command for showEmpty, with no state.
     */
    public class HidePinCommand extends ViewCommand<OrderCreationView> {

        HidePinCommand() {
            super("hidePin", SkipStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showEmpty();
        }
    }

    /**
     * Skip command for showErrorInfo holding the PinState as passed.
     */
    public class UpdatePinCommand extends ViewCommand<OrderCreationView> {
        public final PinState pin;

        UpdatePinCommand(PinState pin) {
            super("updatePin", SkipStrategy.class);
            this.pin = pin;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showErrorInfo(this.pin);
        }
    }

    /**
     * Skip command for openDrawer. It is not replayed on attach.
     */
    public class OpenDrawerCommand extends ViewCommand<OrderCreationView> {

        OpenDrawerCommand() {
            super("openDrawer", SkipStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.openDrawer();
        }
    }

    /**
     * AddToEndSingleStrategy command for setEnabled; the newest flag wins on replay.
     */
    public class InitToolbarCommand extends ViewCommand<OrderCreationView> {
        public final boolean enabled;

        InitToolbarCommand(boolean enabled) {
            super("initToolbar", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.setEnabled(this.enabled);
        }
    }

    /**
     * AddToEndSingleStrategy command for setRefreshing. Example: true then false while detached
     * replays only setRefreshing(false).
     */
    public class ToggleToolbarCommand extends ViewCommand<OrderCreationView> {
        public final boolean visible;

        ToggleToolbarCommand(boolean visible) {
            super("toggleToolbar", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.setRefreshing(this.visible);
        }
    }

    /**
     * Skip command for showServices carrying the tariff list reference and the selected index; the
     * index is not checked against the list size.
     */
    public class ShowTariffsCommand extends ViewCommand<OrderCreationView> {

        public final List<Tariff> tariffs;
        public final int selectedIndex;

        ShowTariffsCommand(List<Tariff> tariffs, int selectedIndex) {
            super("showTariffs", SkipStrategy.class);
            this.tariffs = tariffs;
            this.selectedIndex = selectedIndex;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showServices(this.tariffs, this.selectedIndex);
        }
    }

    /**
     * Skip command for showRetry, with no state.
     */
    public class RequestGeocodingPermissionCommand extends ViewCommand<OrderCreationView> {

        RequestGeocodingPermissionCommand() {
            super("requestGeocodingPermission", SkipStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showRetry();
        }
    }

    /**
     * Skip command for showOrderButton, with no state.
     */
    public class RequestGpsPermissionCommand extends ViewCommand<OrderCreationView> {

        RequestGpsPermissionCommand() {
            super("requestGpsPermission", SkipStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showOrderButton();
        }
    }

    /**
     * Skip command for showNoInternet, with no state.
     */
    public class EnableMyLocationButtonCommand extends ViewCommand<OrderCreationView> {

        EnableMyLocationButtonCommand() {
            super("enableMyLocationButton", SkipStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showNoInternet();
        }
    }

    /**
     * Skip command for showPayment, with no state.
     */
    public class DisableMyLocationButtonCommand extends ViewCommand<OrderCreationView> {

        DisableMyLocationButtonCommand() {
            super("disableMyLocationButton", SkipStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showPayment();
        }
    }

    /**
     * Skip command for resetForm, with no state.
     */
    public class ShowAlertInDebtDialogCommand extends ViewCommand<OrderCreationView> {

        ShowAlertInDebtDialogCommand() {
            super("showAlertInDebtDialog", SkipStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.resetForm();
        }
    }

    /**
     * Skip command for updateServices with the same list-and-index shape as the showServices
     * command, and equally unstored.
     */
    public class ShowTariffDescriptionDialogCommand extends ViewCommand<OrderCreationView> {

        public final List<Tariff> tariffs;
        public final int selectedIndex;

        ShowTariffDescriptionDialogCommand(List<Tariff> tariffs, int selectedIndex) {
            super("showTariffDescriptionDialog", SkipStrategy.class);
            this.tariffs = tariffs;
            this.selectedIndex = selectedIndex;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.updateServices(this.tariffs, this.selectedIndex);
        }
    }

    /**
     * Skip command for hideOrderTimeDelay. It is not replayed on attach.
     */
    public class HideOrderTimeDelayCommand extends ViewCommand<OrderCreationView> {

        HideOrderTimeDelayCommand() {
            super("hideOrderTimeDelay", SkipStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.hideOrderTimeDelay();
        }
    }

    /**
     * Skip command for showEmptyState, with no state.
     */
    public class ShowToBookCommand extends ViewCommand<OrderCreationView> {

        ShowToBookCommand() {
            super("showToBook", SkipStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showEmptyState();
        }
    }

    /**
     * Skip command for showToOrder. It is not replayed on attach.
     */
    public class ShowToOrderCommand extends ViewCommand<OrderCreationView> {

        ShowToOrderCommand() {
            super("showToOrder", SkipStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showToOrder();
        }
    }

    /**
     * Skip command for showPromo with the given text.
     */
    public class ShowOrderTimeDelayCommand extends ViewCommand<OrderCreationView> {
        public final String text;

        ShowOrderTimeDelayCommand(String text) {
            super("showOrderTimeDelay", SkipStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showPromo(this.text);
        }
    }

    /**
     * AddToEndSingleStrategy command for setListener holding the payment method value; the most
     * recent one replays.
     */
    public class ShowPayPreferCommand extends ViewCommand<OrderCreationView> {
        public final ApiModels.PaymentMethod preference;

        ShowPayPreferCommand(ApiModels.PaymentMethod preference) {
            super("showPayPrefer", AddToEndSingleStrategy.class);
            this.preference = preference;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.setListener(this.preference);
        }
    }

    /**
     * AddToEndSingleStrategy command for showComment; only the last text is kept.
     */
    public class SetCostAndShortDescriptionCommand extends ViewCommand<OrderCreationView> {
        public final String text;

        SetCostAndShortDescriptionCommand(String text) {
            super("setCostAndShortDescription", AddToEndSingleStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showComment(this.text);
        }
    }

    /**
     * AddToEndSingleStrategy command for showHint. Because hideHint has its own tag, showHint("2")
     * then hideHint() queue both, and a new view gets showHint then hideHint. A further
     * showHint("3") removes the old entry and appends, so the replay becomes hideHint then
     * showHint("3").
     */
    public class ShowOptionsCountCommand extends ViewCommand<OrderCreationView> {
        public final String count;

        ShowOptionsCountCommand(String count) {
            super("showOptionsCount", AddToEndSingleStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showHint(this.count);
        }
    }

    /**
     * AddToEndSingleStrategy command for setButtonEnabled; only the last boolean is replayed.
     */
    public class ShowOrHideCommentCheckMarkCommand extends ViewCommand<OrderCreationView> {
        public final boolean checked;

        ShowOrHideCommentCheckMarkCommand(boolean checked) {
            super("showOrHideCommentCheckMark", AddToEndSingleStrategy.class);
            this.checked = checked;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.setButtonEnabled(this.checked);
        }
    }

    /**
     * AddToEndSingleStrategy command for the no-argument showRoute, stored separately from the
     * showStatus command.
     */
    public class HideDistanceCommand extends ViewCommand<OrderCreationView> {

        HideDistanceCommand() {
            super("hideDistance", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showRoute();
        }
    }

    /**
     * AddToEndSingleStrategy command for showStatus; the newest string replaces any queued one.
     */
    public class ShowDistanceCommand extends ViewCommand<OrderCreationView> {
        public final String distance;

        ShowDistanceCommand(String distance) {
            super("showDistance", AddToEndSingleStrategy.class);
            this.distance = distance;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showStatus(this.distance);
        }
    }

    /**
     * AddToEndSingleStrategy command for setAccentColor with the int passed through unchanged.
     */
    public class SetColorDestinationTextCommand extends ViewCommand<OrderCreationView> {
        public final int color;

        SetColorDestinationTextCommand(int color) {
            super("setColorDestinationText", AddToEndSingleStrategy.class);
            this.color = color;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.setAccentColor(this.color);
        }
    }

    /**
     * AddToEndSingleStrategy command for setTitleResource; the int is forwarded without
     * validation.
     */
    public class SetDestinationAddressCommand extends ViewCommand<OrderCreationView> {
        public final int addressId;

        SetDestinationAddressCommand(int addressId) {
            super("setDestinationAddress", AddToEndSingleStrategy.class);
            this.addressId = addressId;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.setTitleResource(this.addressId);
        }
    }

    /**
     * AddToEndSingleStrategy command for showTitle with the latest string.
     */
    public class SetCityDestinationAddressCommand extends ViewCommand<OrderCreationView> {
        public final String cityAddress;

        SetCityDestinationAddressCommand(String cityAddress) {
            super("setCityDestinationAddress", AddToEndSingleStrategy.class);
            this.cityAddress = cityAddress;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showTitle(this.cityAddress);
        }
    }

    /**
     * AddToEndSingleStrategy command for showLoading; it stays queued until another command with
     * the same tag replaces it.
     */
    public class HideCityAddressCommand extends ViewCommand<OrderCreationView> {

        HideCityAddressCommand() {
            super("hideCityAddress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showLoading();
        }
    }

    /**
     * AddToEndSingleStrategy command for hideLoading2. It is independent of the showLoading entry,
     * so both may be queued and replay in the order they were last issued.
     */
    public class HideCityDestinationAddressCommand extends ViewCommand<OrderCreationView> {

        HideCityDestinationAddressCommand() {
            super("hideCityDestinationAddress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.hideLoading2();
        }
    }

    /**
     * AddToEndSingleStrategy command for hideHint, with no state.
     */
    public class HideAddAddressIconCommand extends ViewCommand<OrderCreationView> {

        HideAddAddressIconCommand() {
            super("hideAddAddressIcon", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.hideHint();
        }
    }

    /**
     * AddToEndSingleStrategy command for finishScreen. It stays in the queue, so every view that
     * attaches afterwards also receives finishScreen.
     */
    public class ShowAddAddressIconCommand extends ViewCommand<OrderCreationView> {

        ShowAddAddressIconCommand() {
            super("showAddAddressIcon", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.finishScreen();
        }
    }

    /**
     * Skip command for showError carrying a string and an index.
     */
    public class ShowDestinationAddressesCommand extends ViewCommand<OrderCreationView> {
        public final String address;
        public final int index;

        ShowDestinationAddressesCommand(String address, int index) {
            super("showDestinationAddresses", SkipStrategy.class);
            this.address = address;
            this.index = index;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showError(this.address, this.index);
        }
    }

    /**
     * Skip command for showAddress holding the ClientAddress and the animate flag.
     */
    public class ShowDepartureAddressCommand extends ViewCommand<OrderCreationView> {
        public final ClientAddress address;
        public final boolean animate;

        ShowDepartureAddressCommand(ClientAddress address, boolean animate) {
            super("showDepartureAddress", SkipStrategy.class);
            this.address = address;
            this.animate = animate;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showAddress(this.address, this.animate);
        }
    }

    /**
     * Skip command for showTariffOptions holding both GeoPoint lists by reference.
     */
    public class BuildRouteCommand extends ViewCommand<OrderCreationView> {
        public final List<GeoPoint> routePoints;
        public final List<GeoPoint> stops;

        BuildRouteCommand(List<GeoPoint> routePoints, List<GeoPoint> stops) {
            super("buildRoute", SkipStrategy.class);
            this.routePoints = routePoints;
            this.stops = stops;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showTariffOptions(this.routePoints, this.stops);
        }
    }

    /**
     * AddToEndSingleStrategy command for showPrice; only the newest sign is kept.
     */
    public class SetCurrencySignCommand extends ViewCommand<OrderCreationView> {
        public final String sign;

        SetCurrencySignCommand(String sign) {
            super("setCurrencySign", AddToEndSingleStrategy.class);
            this.sign = sign;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showPrice(this.sign);
        }
    }

    /**
     * Skip command for showOrderId with the long value passed through unchanged.
     */
    public class UpdateEstimateCommand extends ViewCommand<OrderCreationView> {
        public final long timeMillis;

        UpdateEstimateCommand(long timeMillis) {
            super("updateEstimate", SkipStrategy.class);
            this.timeMillis = timeMillis;
        }

        @Override
        public void apply(OrderCreationView mvpView) {
            mvpView.showOrderId(this.timeMillis);
        }
    }

    /**
     * Shows the forwarding pattern used by every method here: build the command, let the strategy
     * record it, call the view method directly on each attached view, then let the strategy
     * finish.
     */
    @Override
    public void showTariffOptions(List<GeoPoint> routePoints, List<GeoPoint> stops) {
        BuildRouteCommand command = new BuildRouteCommand(routePoints, stops);
        // beforeApply runs before the view check so that storing strategies can queue the command
        // even when no view is attached; for SkipStrategy it records nothing.
        this.viewCommands.beforeApply(command);
        // hasNotView is true when the views collection is null or empty; in that case neither the
        // loop nor afterApply runs.
        if (!hasNotView()) {
            // The Iterator is raw, so each element needs the cast below to reach the
            // OrderCreationView method.
            Iterator it = this.views.iterator();
            while (it.hasNext()) { 
		((OrderCreationView) it.next()).showTariffOptions(routePoints, stops);
	    }
            // afterApply is where OneExecutionStateStrategy drops a delivered command. Skipping it
            // when there are no views is what keeps one-shot commands queued for the next attach.
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void hideRoute() {
        // hideRoute follows the same steps; with SkipStrategy, a call made with no view attached
        // has no effect at all.
        SetDefaultTileSourceCommand command = new SetDefaultTileSourceCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            Iterator it = this.views.iterator();
            while (it.hasNext()) { 
		((OrderCreationView) it.next()).hideRoute();
	    }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void hideLoading() {
        // Nothing is stored here, so the AddToEndSingleStrategy showLoading entry remains queued
        // after this call.
        ShowContentCommand command = new ShowContentCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            Iterator it = this.views.iterator();
            while (it.hasNext()) { 
		((OrderCreationView) it.next()).hideLoading();
	    }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void hideOrderCard() {
        SetYandexTileSourceCommand command = new SetYandexTileSourceCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            Iterator it = this.views.iterator();
            while (it.hasNext()) { 
		((OrderCreationView) it.next()).hideOrderCard();
	    }
            this.viewCommands.afterApply(command);
        }
    }

	@Override
	public void clearRoute() {
		// A for-each loop is used instead of the raw iterator; the behaviour is the same.
		RemoveRouteCommand removeRouteCommand = new RemoveRouteCommand();
		this.viewCommands.beforeApply(removeRouteCommand);

		if (!hasNotView()) {
			for (OrderCreationView activity : this.views) {
				activity.clearRoute();
			}
			// For a SkipStrategy command afterApply changes nothing; it is kept so every method
			// follows the same order of steps.
			this.viewCommands.afterApply(removeRouteCommand);
		}

	}

    @Override
    public void showDriverCard(PickupPointMarker point) {
        RemovePickupPointMarkerCommand command = new RemovePickupPointMarkerCommand(point);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showDriverCard(point);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showLoading() {
        // Replaces any earlier queued showLoading entry with this one.
        HideCityAddressCommand command = new HideCityAddressCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showLoading();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showRoute(List<GeoPoint> points, float padding) {
        SetAutoZoomCommand command = new SetAutoZoomCommand(points, padding);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showRoute(points, padding);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void hideKeyboard() {
        ShowInvalidTokenCommand command = new ShowInvalidTokenCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.hideKeyboard();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showTitle(String cityAddress) {
        SetCityDestinationAddressCommand command = new SetCityDestinationAddressCommand(cityAddress);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showTitle(cityAddress);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void setZoomLevel(float paddingBottom) {
        // With no view attached this one-shot command stays queued, because afterApply is not
        // reached.
        SetCopyrightOverlayPaddingBottomCommand command = new SetCopyrightOverlayPaddingBottomCommand(paddingBottom);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.setZoomLevel(paddingBottom);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showEmptyState() {
        ShowToBookCommand command = new ShowToBookCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showEmptyState();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showUserLocation(Location location) {
        MoveMapToPointInSearchOnMapScreenCommand command = new MoveMapToPointInSearchOnMapScreenCommand(location);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showUserLocation(location);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showError(String address, int index) {
        // The arguments are captured in the command before the views are called, but SkipStrategy
        // does not keep it.
        ShowDestinationAddressesCommand command = new ShowDestinationAddressesCommand(address, index);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showError(address, index);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showOrderCard(PickupPointMarker point) {
        SmoothMoveToPickupPointCommand command = new SmoothMoveToPickupPointCommand(point);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showOrderCard(point);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showDriverInfo(PickupPointMarker point) {
        AddPickupPointMarkerCommand command = new AddPickupPointMarkerCommand(point);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showDriverInfo(point);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void hideLoading2() {
        // Queues hideLoading2 independently of the showLoading entry.
        HideCityDestinationAddressCommand command = new HideCityDestinationAddressCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.hideLoading2();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showPickupAddress(MapMarker2 car) {
        // Each call adds its own pending entry while detached; entries are not merged by tag.
        AddCarMarkerCommand command = new AddCarMarkerCommand(car);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showPickupAddress(car);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void clearMap() {
        // With views attached, clearMap runs on each one and afterApply then removes the command,
        // so it is never replayed.
        ClearMapCommand command = new ClearMapCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.clearMap();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showServices(List<Tariff> tariffs, int selectedIndex) {
        ShowTariffsCommand command = new ShowTariffsCommand(tariffs, selectedIndex);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showServices(tariffs, selectedIndex);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void drawRouteSegment(int index, float offset, GeoPoint point) {
        AddPolylinePositionCommand command = new AddPolylinePositionCommand(index, offset, point);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.drawRouteSegment(index, offset, point);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showNotification(PickupPointBubble bubble) {
        AddPickupPointBubbleMarkerCommand command = new AddPickupPointBubbleMarkerCommand(bubble);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showNotification(bubble);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showRoutePreview(List<GeoPoint> route, float width) {
        ShowRoutePolylineCommand command = new ShowRoutePolylineCommand(route, width);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showRoutePreview(route, width);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showTariffSummaries(List<Driver> drivers) {
        // Passes the same list to the views and to the stored command; neither makes a copy here.
        UpdateDriverPositionCommand command = new UpdateDriverPositionCommand(drivers);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showTariffSummaries(drivers);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void clearTariffs() {
        UpdateEstimateTokenCommand command = new UpdateEstimateTokenCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.clearTariffs();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void setLoading(boolean clickable) {
        // Replaces any earlier setLoading entry, so only this flag is replayed later.
        IsEnabledClickableCommand command = new IsEnabledClickableCommand(clickable);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.setLoading(clickable);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void setTitleResource(int addressId) {
        SetDestinationAddressCommand command = new SetDestinationAddressCommand(addressId);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.setTitleResource(addressId);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void setButtonEnabled(boolean checked) {
        ShowOrHideCommentCheckMarkCommand command = new ShowOrHideCommentCheckMarkCommand(checked);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.setButtonEnabled(checked);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showProgress() {
        // The stored entry outlives the matching hideProgress call, which is removed after one
        // delivery.
        CameraZoomPlusCommand command = new CameraZoomPlusCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showProgress();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void setRefreshing(boolean visible) {
        ToggleToolbarCommand command = new ToggleToolbarCommand(visible);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.setRefreshing(visible);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showOrderStatus(CustomMarker marker) {
        AddFlagMarkerCommand command = new AddFlagMarkerCommand(marker);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showOrderStatus(marker);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void setAddressText(String message) {
        LoadMessageCommand command = new LoadMessageCommand(message);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.setAddressText(message);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void setAccentColor(int color) {
        SetColorDestinationTextCommand command = new SetColorDestinationTextCommand(color);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.setAccentColor(color);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showPriceCard(PickupPointMarker point) {
        HidePickupPointMarkerCommand command = new HidePickupPointMarkerCommand(point);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showPriceCard(point);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void hideOrderTimeDelay() {
        HideOrderTimeDelayCommand command = new HideOrderTimeDelayCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.hideOrderTimeDelay();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showDriverCount(int messageId) {
        ShowToastMessageCommand command = new ShowToastMessageCommand(messageId);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showDriverCount(messageId);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showRoute() {
        // Calls the no-argument showRoute; the two-argument overload above uses a different,
        // unstored command.
        HideDistanceCommand command = new HideDistanceCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showRoute();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void centerOnLocation(Location location) {
        // Delivered now if views exist; otherwise held for the next attach only.
        ShowCurrentLocationMarkerCommand command = new ShowCurrentLocationMarkerCommand(location);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.centerOnLocation(location);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showToOrder() {
        ShowToOrderCommand command = new ShowToOrderCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showToOrder();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showDistanceBetween(Location southWest, Location northEast, double zoom) {
        RestoreMapLocationAndZoomLevelCommand command = new RestoreMapLocationAndZoomLevelCommand(southWest, northEast, zoom);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showDistanceBetween(southWest, northEast, zoom);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void updateOrderStatus(CustomMarker marker) {
        AddCustomMarkerCommand command = new AddCustomMarkerCommand(marker);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.updateOrderStatus(marker);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showDestinationAddress(MapMarker2 car) {
        HideCarMarkerCommand command = new HideCarMarkerCommand(car);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showDestinationAddress(car);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void resetForm() {
        ShowAlertInDebtDialogCommand command = new ShowAlertInDebtDialogCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.resetForm();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void openMap() {
        // The queued openMap entry replays on every later attach until replaced by another openMap
        // call.
        HideMessageCommand command = new HideMessageCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.openMap();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showMessage(String mapName) {
        // A message sent while detached is shown once on attach and then dropped by afterApply.
        ReplaceMapCommand command = new ReplaceMapCommand(mapName);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showMessage(mapName);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showPrice(String sign) {
        SetCurrencySignCommand command = new SetCurrencySignCommand(sign);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showPrice(sign);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showOrderButton() {
        RequestGpsPermissionCommand command = new RequestGpsPermissionCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showOrderButton();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void updateServices(List<Tariff> tariffs, int selectedIndex) {
        ShowTariffDescriptionDialogCommand command = new ShowTariffDescriptionDialogCommand(tariffs, selectedIndex);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.updateServices(tariffs, selectedIndex);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showPayment() {
        DisableMyLocationButtonCommand command = new DisableMyLocationButtonCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showPayment();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showComment(String text) {
        SetCostAndShortDescriptionCommand command = new SetCostAndShortDescriptionCommand(text);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showComment(text);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void setListener(ApiModels.PaymentMethod preference) {
        ShowPayPreferCommand command = new ShowPayPreferCommand(preference);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.setListener(preference);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showTimeSlot(int pinX, int pinY) {
        // Only the newest coordinates are retained for replay.
        UpdatePinPositionCommand command = new UpdatePinPositionCommand(pinX, pinY);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showTimeSlot(pinX, pinY);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showPromo(String text) {
        ShowOrderTimeDelayCommand command = new ShowOrderTimeDelayCommand(text);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showPromo(text);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void finishScreen() {
        // Kept in the queue with AddToEndSingleStrategy, so it is not removed after delivery.
        ShowAddAddressIconCommand command = new ShowAddAddressIconCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.finishScreen();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showStopAddress(MapMarker2 car) {
        ShowCarMarkerCommand command = new ShowCarMarkerCommand(car);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showStopAddress(car);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showAddress(ClientAddress address, boolean animate) {
        ShowDepartureAddressCommand command = new ShowDepartureAddressCommand(address, animate);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showAddress(address, animate);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void hideDriverCard() {
        ShowNoServiceZoneCommand command = new ShowNoServiceZoneCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.hideDriverCard();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showNoDrivers() {
        CameraZoomMinusCommand command = new CameraZoomMinusCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showNoDrivers();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void moveMarkerTo(Location location) {
        // Each move replaces the previous stored location.
        UpdatePositionOfCurrentLocationMarkerCommand command = new UpdatePositionOfCurrentLocationMarkerCommand(location);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.moveMarkerTo(location);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void updateRouteItem(int index, GeoPoint point) {
        AddMarkersCircleAddressCommand command = new AddMarkersCircleAddressCommand(index, point);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.updateRouteItem(index, point);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void setMyLocationEnabled(boolean visible) {
        SetOrderDelayMenuStatusCommand command = new SetOrderDelayMenuStatusCommand(visible);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.setMyLocationEnabled(visible);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showNoInternet() {
        EnableMyLocationButtonCommand command = new EnableMyLocationButtonCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showNoInternet();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void hideCard(PickupPointMarker point) {
        ShowPickupPointMarkerCommand command = new ShowPickupPointMarkerCommand(point);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.hideCard(point);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showAlert(PickupPointBubble bubble) {
        ShowPickupPointBubbleMarkerCommand command = new ShowPickupPointBubbleMarkerCommand(bubble);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showAlert(bubble);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showSuccess() {
        DisableButtonsCommand command = new DisableButtonsCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showSuccess();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showRetry() {
        RequestGeocodingPermissionCommand command = new RequestGeocodingPermissionCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showRetry();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showMap() {
        ShowDriversCommand command = new ShowDriversCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showMap();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void hideProgress() {
        // Reaching afterApply here removes the one-shot hideProgress command right after the
        // attached views have run it.
        RestoreCopyrightCommand command = new RestoreCopyrightCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.hideProgress();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void openDrawer() {
        OpenDrawerCommand command = new OpenDrawerCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.openDrawer();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showConfirmation() {
        ActivateButtonsCommand command = new ActivateButtonsCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showConfirmation();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showSearch2() {
        ShowNotEnoughMoneyCommand command = new ShowNotEnoughMoneyCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showSearch2();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        InitToolbarCommand command = new InitToolbarCommand(enabled);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.setEnabled(enabled);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showHint(String count) {
        ShowOptionsCountCommand command = new ShowOptionsCountCommand(count);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showHint(count);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void hideHint() {
        HideAddAddressIconCommand command = new HideAddAddressIconCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.hideHint();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showLocationMarker(Location location) {
        MoveMapToPointCommand command = new MoveMapToPointCommand(location);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showLocationMarker(location);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showCars() {
        ShowPinCommand command = new ShowPinCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showCars();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void hideAddress(MapMarker2 car) {
        // Same one-shot handling as the other car marker methods.
        RemoveCarMarkerCommand command = new RemoveCarMarkerCommand(car);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.hideAddress(car);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showStatus(String distance) {
        ShowDistanceCommand command = new ShowDistanceCommand(distance);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showStatus(distance);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showOrderId(long timeMillis) {
        UpdateEstimateCommand command = new UpdateEstimateCommand(timeMillis);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showOrderId(timeMillis);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showErrorInfo(PinState pin) {
        UpdatePinCommand command = new UpdatePinCommand(pin);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showErrorInfo(pin);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showRouteOptions(Driver driver, boolean animate) {
        // Forwards driver and animate together; neither is kept once the attached views have run
        // the call.
        AddDriverMarkerCommand command = new AddDriverMarkerCommand(driver, animate);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showRouteOptions(driver, animate);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showEmpty() {
        HidePinCommand command = new HidePinCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showEmpty();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void setMapPadding(float paddingDp) {
        SetYCentrePaddingByDpCommand command = new SetYCentrePaddingByDpCommand(paddingDp);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.setMapPadding(paddingDp);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void hideNotification(PickupPointBubble bubble) {
        RemovePickupPointBubbleMarkerCommand command = new RemovePickupPointBubbleMarkerCommand(bubble);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.hideNotification(bubble);
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showSearch() {
        HideCurrentLocationMarkerCommand command = new HideCurrentLocationMarkerCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showSearch();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void showSkeleton() {
        ShowBonusesCommand command = new ShowBonusesCommand();
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.showSkeleton();
            }
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void dismissAlert(PickupPointBubble bubble) {
        HidePickupPointBubbleMarkerWithAnimCommand command = new HidePickupPointBubbleMarkerWithAnimCommand(bubble);
        this.viewCommands.beforeApply(command);
        if (!hasNotView()) {
            for (OrderCreationView view : this.views) {
                view.dismissAlert(bubble);
            }
            this.viewCommands.afterApply(command);
        }
    }

}
