/*
 * Records the map screen's presenter calls and forwards them to attached OrderProcessingView
 * instances through Moxy's command queue. Each interface method wraps its arguments in a nested
 * ViewCommand and hands it to viewCommands.beforeApply. It then calls the same method on every
 * attached view and ends with afterApply. With no view attached, it returns before both the loop
 * and afterApply. The strategy class passed to each command's super constructor decides what the
 * queue keeps, and replay to a newly attached view runs each kept command's apply, which calls the
 * same view method with the stored fields.
 */
package app.map.view;

import android.location.Location;

import app.model2.Cost;
import app.model2.CustomMarker;
import app.model2.Driver;
import app.model2.GeoPoint;
import app.model2.MapMarker2;
import app.model2.Order;
import app.model2.PickupPointBubble;
import app.model2.PickupPointMarker;
import com.gartebex.OrderState;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Moxy view state: each call is recorded as a command and forwarded to all attached views.
 */
public class MapViewState extends MvpViewState<OrderProcessingView> implements OrderProcessingView {

    /**
     * Delegates like every method here, and shows why the steps come in this order. beforeApply
     * runs before the view check, so a call made while detached still reaches the queue. With
     * OneExecutionStateStrategy the command then waits there for the next view to attach. For
     * example, setMyLocationEnabled(true) and then setMyLocationEnabled(false) while detached
     * leaves two queued commands, because this strategy does not merge them, and the attaching
     * view receives true and then false, in that order.
     */
    @Override
    public void setMyLocationEnabled(boolean enabled) {

        SetOrderDelayMenuStatusCommand command = new SetOrderDelayMenuStatusCommand(enabled);
        viewCommands.beforeApply(command);

        // hasNotView is true when no view is attached. Returning here also skips afterApply, and
        // that is what leaves a OneExecutionStateStrategy command in the queue for a later attach
        // instead of removing it straight away.
        if (hasNotView()) return;

        // The loop calls the view method directly with the original arguments; the command's apply
        // is used only when the queue replays to a view that attaches later.
        for (OrderProcessingView view : views) {
            view.setMyLocationEnabled(enabled);
        }

        // For OneExecutionStateStrategy this removes the command that beforeApply just added. When
        // a view is attached the call runs once now and is not replayed to views that attach
        // later.
        viewCommands.afterApply(command);
    }

    /**
     * Holds the enabled flag for setMyLocationEnabled. The tag string given to super is only a
     * label on the command; apply calls setMyLocationEnabled whatever the tag says.
     */
    public class SetOrderDelayMenuStatusCommand extends ViewCommand<OrderProcessingView> {

        public final boolean enabled;

        SetOrderDelayMenuStatusCommand(boolean enabled) {
            super("setOrderDelayMenuStatus", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.setMyLocationEnabled(enabled);
        }
    }

    /**
     * SkipStrategy makes this call live-only. beforeApply and afterApply leave the queue
     * untouched, so a segment drawn while no view is attached is lost, and a view that attaches
     * later must be given the route by a fresh call.
     */
    @Override
    public void drawRouteSegment(int index, float currentAngle, GeoPoint startPosition) {

        AddPolylinePositionCommand command = new AddPolylinePositionCommand(index, currentAngle, startPosition);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.drawRouteSegment(index, currentAngle, startPosition);
        }

        viewCommands.afterApply(command);
    }

    public class AddPolylinePositionCommand extends ViewCommand<OrderProcessingView> {

        public final int index;
        /**
         * Holds the currentAngle argument; apply passes it back in the second slot of
         * drawRouteSegment, so the view receives exactly the value it was first called with.
         */
        public final float distance;
        public final GeoPoint point;

        AddPolylinePositionCommand(int index, float currentAngle, GeoPoint startPosition) {
            super("addPolylinePosition", SkipStrategy.class);
            this.index = index;
            this.distance = currentAngle;
            this.point = startPosition;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.drawRouteSegment(index, distance, point);
        }
    }

    /**
     * Uses OneExecutionStateStrategy, as do showStopAddress, hideAddress and
     * showDestinationAddress. Each of these marker calls made while detached is therefore kept as
     * a separate queue entry and replayed once, in call order, to the next view that attaches. A
     * show followed by a hide for the same marker replays as both steps, not as their net result.
     */
    @Override
    public void showPickupAddress(MapMarker2 position) {

        MapViewState.AddCarMarkerCommand command = new MapViewState.AddCarMarkerCommand(position);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showPickupAddress(position);
        }

        viewCommands.afterApply(command);

    }

    /**
     * Keeps the MapMarker2 reference the constructor receives. apply hands that same object to
     * showPickupAddress, so any change made to the marker before replay is what the view sees.
     */
    public class AddCarMarkerCommand extends ViewCommand<OrderProcessingView> {


        public final MapMarker2 car;

        AddCarMarkerCommand(MapMarker2 car) {
            super("addCarMarker", OneExecutionStateStrategy.class);
            this.car = car;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showPickupAddress(car);
        }
    }

    @Override
    public void showStopAddress(MapMarker2 mapMarker) {
        // Stored until a view runs it once when no view is attached; with a view attached it runs
        // now and leaves the queue straight away.
        MapViewState.ShowCarMarkerCommand command = new MapViewState.ShowCarMarkerCommand(mapMarker);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showStopAddress(mapMarker);
        }

        viewCommands.afterApply(command);

    }

    /**
     * Carries the marker for showStopAddress. An instance queued while detached is removed by
     * OneExecutionStateStrategy's afterApply right after its single replay.
     */
    public class ShowCarMarkerCommand extends ViewCommand<OrderProcessingView> {


        public final MapMarker2 car;

        ShowCarMarkerCommand(MapMarker2 car) {
            super("showCarMarker", OneExecutionStateStrategy.class);
            this.car = car;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showStopAddress(car);
        }
    }

    /**
     * SkipStrategy: when no view is attached, this call is dropped. A view attaching afterwards is
     * not told that a driver was found unless the presenter calls showDriverFound again.
     */
    @Override
    public void showDriverFound() {
        ShowCallDriverErrorMessageCommand command = new ShowCallDriverErrorMessageCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showDriverFound();
        }

        viewCommands.afterApply(command);

    }

    /**
     * Has no fields, so every instance behaves the same; apply only calls showDriverFound.
     */
    public class ShowCallDriverErrorMessageCommand extends ViewCommand<OrderProcessingView> {

        ShowCallDriverErrorMessageCommand() {
            super("showCallDriverErrorMessage", SkipStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showDriverFound();
        }
    }
    /**
     * AddToEndSingleStrategy keeps at most one CameraZoomPlusCommand in the queue and moves it to
     * the end on each call. Calling showProgress three times while detached therefore replays it
     * once on attach. Because this strategy's afterApply does nothing, the entry also replays on
     * each later attach until something removes it.
     */
    @Override
    public void showProgress() {
        CameraZoomPlusCommand command = new CameraZoomPlusCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * beforeApply removes an older queued entry of the same command class before adding this one.
     * The constructor takes no arguments, so the replacement differs from the entry it removes
     * only in its position in the queue.
     */
    public class CameraZoomPlusCommand extends ViewCommand<OrderProcessingView> {

        CameraZoomPlusCommand() {
            super("cameraZoomPlus", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showProgress();
        }
    }


    /**
     * SkipStrategy: only the views attached at the moment of the call receive the driver and the
     * visible flag.
     */
    @Override
    public void showRouteOptions(Driver driver, boolean visible) {

        AddDriverMarkerCommand command = new AddDriverMarkerCommand(driver, visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showRouteOptions(driver,visible);
        }

        viewCommands.afterApply(command);
    }

    public class AddDriverMarkerCommand extends ViewCommand<OrderProcessingView> {

        public final Driver driver;
        /**
         * Holds the visible argument unchanged; apply passes it as the second parameter of
         * showRouteOptions.
         */
        public final boolean animated;

        AddDriverMarkerCommand(Driver driver, boolean visible) {
            super("addDriverMarker", SkipStrategy.class);
            this.driver = driver;
            this.animated = visible;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showRouteOptions(driver,animated);
        }
    }
    /**
     * showOrderStatus and updateOrderStatus use separate command classes, both with SkipStrategy,
     * so neither is replayed. A view attaching after either call starts without that CustomMarker
     * unless the presenter sends it again.
     */
    @Override
    public void showOrderStatus(CustomMarker customMarker) {

        AddFlagMarkerCommand command = new AddFlagMarkerCommand(customMarker);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showOrderStatus(customMarker);
        }

        viewCommands.afterApply(command);
    }

    public class AddFlagMarkerCommand extends ViewCommand<OrderProcessingView> {

        /**
         * Keeps the CustomMarker reference as given, so apply passes the same object to
         * showOrderStatus.
         */
        public final CustomMarker marker;

        AddFlagMarkerCommand(CustomMarker marker) {
            super("addFlagMarker", SkipStrategy.class);
            this.marker = marker;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showOrderStatus(marker);
        }
    }

    /**
     * Delivered only to attached views, like showOrderStatus. Nothing here prevents the two calls
     * from arriving in either order.
     */
    @Override
    public void updateOrderStatus(CustomMarker customMarker) {

        AddCustomMarkerCommand command = new AddCustomMarkerCommand(customMarker);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.updateOrderStatus(customMarker);
        }

        viewCommands.afterApply(command);
    }

    public class AddCustomMarkerCommand extends ViewCommand<OrderProcessingView> {

        public final CustomMarker marker;

        AddCustomMarkerCommand(CustomMarker marker) {
            super("addCustomMarker", SkipStrategy.class);
            this.marker = marker;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.updateOrderStatus(marker);
        }
    }

    /**
     * AddToEndSingleStrategy: once showSearch has been called, one
     * HideCurrentLocationMarkerCommand stays in the queue. It replays on every later attach,
     * because afterApply for this strategy leaves the entry in place.
     */
    @Override
    public void showSearch() {
        HideCurrentLocationMarkerCommand command = new HideCurrentLocationMarkerCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showSearch();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Has no fields; apply calls showSearch. Repeated calls only move the single queued entry to
     * the end of the queue.
     */
    public class HideCurrentLocationMarkerCommand extends ViewCommand<OrderProcessingView> {

        HideCurrentLocationMarkerCommand() {
            super("hideCurrentLocationMarker", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showSearch();
        }
    }

    /**
     * SkipStrategy: indexed route updates reach only the views attached at the time. No record is
     * kept of which indexes were updated, so a view attaching later cannot rebuild them from this
     * state.
     */
    @Override
    public void updateRouteItem(int index, GeoPoint marker) {

        AddMarkersCircleAddressCommand command = new AddMarkersCircleAddressCommand(index, marker);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.updateRouteItem(index, marker);
        }

        viewCommands.afterApply(command);
    }

    public class AddMarkersCircleAddressCommand extends ViewCommand<OrderProcessingView> {

        /**
         * index and point are stored as given; apply passes them back in the same order, index
         * first.
         */
        public final int index;
        public final GeoPoint point;

        AddMarkersCircleAddressCommand(int index, GeoPoint marker) {
            super("addMarkersCircleAddress", SkipStrategy.class);
            this.index = index;
            this.point = marker;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.updateRouteItem(index, point);
        }
    }
    /**
     * Passes the same List reference to each view. Under SkipStrategy the command never enters the
     * queue, so it is discarded when this method returns and does not hold on to the list.
     */
    @Override
    public void showRoutePreview(List<GeoPoint> geoPoints, float arrowSpeed) {

        ShowRoutePolylineCommand command = new ShowRoutePolylineCommand(geoPoints, arrowSpeed);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showRoutePreview(geoPoints, arrowSpeed);
        }

        viewCommands.afterApply(command);

    }

    public class ShowRoutePolylineCommand extends ViewCommand<OrderProcessingView> {

        public final List<GeoPoint> points;
        /**
         * Holds arrowSpeed; apply returns it as the second argument of showRoutePreview.
         */
        public final float width;

        ShowRoutePolylineCommand(List<GeoPoint> geoPoints, float arrowSpeed) {
            super("showRoutePolyline", SkipStrategy.class);
            this.points = geoPoints;
            this.width = arrowSpeed;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showRoutePreview(points, width);
        }
    }

    /**
     * SkipStrategy: the two locations and the zoom level go only to views attached now. A view
     * attaching later gets no distance display from this state.
     */
    @Override
    public void showDistanceBetween(Location location, Location location1, double zoomLevelDouble) {
        RestoreMapLocationAndZoomLevelCommand command = new RestoreMapLocationAndZoomLevelCommand(location, location1, zoomLevelDouble);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showDistanceBetween(location, location1, zoomLevelDouble);
        }

        viewCommands.afterApply(command);
    }

    public class RestoreMapLocationAndZoomLevelCommand extends ViewCommand<OrderProcessingView> {

        public final Location location;
        /**
         * Holds the second Location argument, location1. apply passes location first and this
         * field second, which restores the original argument order.
         */
        public final Location previousLocation;
        public final double zoomLevel;

        RestoreMapLocationAndZoomLevelCommand(Location location, Location location1, double zoomLevelDouble) {
            super("restoreMapLocationAndZoomLevel", SkipStrategy.class);
            this.location = location;
            this.previousLocation = location1;
            this.zoomLevel = zoomLevelDouble;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showDistanceBetween(location, previousLocation, zoomLevel);
        }
    }

    /**
     * With OneExecutionStateStrategy, a clearMap issued while detached waits at its place in the
     * queue. For example, clearMap followed by showEta(3) while detached replays clearMap first
     * and showEta(3) second. After that replay clearMap leaves the queue, while the showEta entry
     * stays.
     */
    @Override
    public void clearMap() {

        ClearMapCommand command = new ClearMapCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.clearMap();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Has no fields. Each clearMap call made while detached adds its own instance, so two calls
     * replay as two clears.
     */
    public class ClearMapCommand extends ViewCommand<OrderProcessingView> {

        ClearMapCommand() {
            super("clearMap", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.clearMap();
        }
    }

    /**
     * SkipStrategy: the route points and the zoom value go only to attached views and are never
     * stored here.
     */
    @Override
    public void showRoute(List<GeoPoint> geoPoints, float zoomLevelDouble) {

        SetAutoZoomCommand command = new SetAutoZoomCommand(geoPoints, zoomLevelDouble);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showRoute(geoPoints, zoomLevelDouble);
        }

        viewCommands.afterApply(command);
    }

    public class SetAutoZoomCommand extends ViewCommand<OrderProcessingView> {

        public final List<GeoPoint> points;
        /**
         * Both the parameter and this field are float, so the value reaches showRoute without
         * conversion.
         */
        public final float zoom;

        SetAutoZoomCommand(List<GeoPoint> geoPoints, float zoomLevelDouble) {
            super("setAutoZoom", SkipStrategy.class);
            this.points = geoPoints;
            this.zoom = zoomLevelDouble;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showRoute(points, zoom);
        }
    }

    /**
     * SkipStrategy: a padding set while no view is attached is lost, and an attaching view keeps
     * its own padding until the next call.
     */
    @Override
    public void setMapPadding(float maxHeight) {

        SetYCentrePaddingByDpCommand command = new SetYCentrePaddingByDpCommand(maxHeight);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.setMapPadding(maxHeight);
        }

        viewCommands.afterApply(command);
    }

    public class SetYCentrePaddingByDpCommand extends ViewCommand<OrderProcessingView> {

        /**
         * Holds the maxHeight argument; apply passes it back to setMapPadding unchanged.
         */
        public final float paddingDp;

        SetYCentrePaddingByDpCommand(float maxHeight) {
            super("setYCentrePaddingByDp", SkipStrategy.class);
            this.paddingDp = maxHeight;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.setMapPadding(paddingDp);
        }
    }

    /**
     * OneExecutionStateStrategy: a value set while detached is applied once on the next attach.
     * Two calls while detached replay both values in order, so the last one wins on the view.
     */
    @Override
    public void setZoomLevel(float paddingBottom) {

        SetCopyrightOverlayPaddingBottomCommand command = new SetCopyrightOverlayPaddingBottomCommand(paddingBottom);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.setZoomLevel(paddingBottom);
        }

        viewCommands.afterApply(command);
    }

    public class SetCopyrightOverlayPaddingBottomCommand extends ViewCommand<OrderProcessingView> {

        /**
         * Holds the paddingBottom argument; apply passes it to setZoomLevel unchanged.
         */
        public final float paddingBottom;

        SetCopyrightOverlayPaddingBottomCommand(float paddingBottom) {
            super("setCopyrightOverlayPaddingBottom", OneExecutionStateStrategy.class);
            this.paddingBottom = paddingBottom;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.setZoomLevel(paddingBottom);
        }
    }

    /**
     * AddToEndSingleStrategy keeps only the newest location. moveMarkerTo(a) and then
     * moveMarkerTo(b) while detached replays just b on attach, so a new view is not stepped
     * through earlier positions.
     */
    @Override
    public void moveMarkerTo(Location location) {

        UpdatePositionOfCurrentLocationMarkerCommand command = new UpdatePositionOfCurrentLocationMarkerCommand(location);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.moveMarkerTo(location);
        }

        viewCommands.afterApply(command);
    }

    public class UpdatePositionOfCurrentLocationMarkerCommand extends ViewCommand<OrderProcessingView> {

        /**
         * The Location reference is stored as given; the replayed value is whatever that object
         * holds at replay time.
         */
        public final Location location;

        UpdatePositionOfCurrentLocationMarkerCommand(Location location) {
            super("updatePositionOfCurrentLocationMarker", AddToEndSingleStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.moveMarkerTo(location);
        }
    }


    /**
     * OneExecutionStateStrategy: a centering request made while detached runs once when the next
     * view attaches and is not repeated on later attaches.
     */
    @Override
    public void centerOnLocation(Location location) {

        ShowCurrentLocationMarkerCommand command = new ShowCurrentLocationMarkerCommand(location);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.centerOnLocation(location);
        }

        viewCommands.afterApply(command);
    }

    public class ShowCurrentLocationMarkerCommand extends ViewCommand<OrderProcessingView> {

        public final Location location;

        ShowCurrentLocationMarkerCommand(Location location) {
            super("showCurrentLocationMarker", OneExecutionStateStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.centerOnLocation(location);
        }
    }


    /**
     * OneExecutionStateStrategy: if showPickupAddress and hideAddress are both called while
     * detached, both stay queued and replay in call order, so the marker is shown and then hidden.
     */
    @Override
    public void hideAddress(MapMarker2 mapMarker) {

        RemoveCarMarkerCommand command = new RemoveCarMarkerCommand(mapMarker);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.hideAddress(mapMarker);
        }

        viewCommands.afterApply(command);
    }

    public class RemoveCarMarkerCommand extends ViewCommand<OrderProcessingView> {


        /**
         * Holds the marker to hide; apply passes this same reference to hideAddress.
         */
        public final MapMarker2 car;

        RemoveCarMarkerCommand(MapMarker2 car) {
            super("removeCarMarker", OneExecutionStateStrategy.class);
            this.car = car;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.hideAddress(car);
        }
    }

    /**
     * Queued once like the other address marker calls; replay order follows call order.
     */
    @Override
    public void showDestinationAddress(MapMarker2 mapMarker) {

        HideCarMarkerCommand command = new HideCarMarkerCommand( mapMarker);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showDestinationAddress(mapMarker);
        }

        viewCommands.afterApply(command);
    }

    public class HideCarMarkerCommand extends ViewCommand<OrderProcessingView> {


        public final MapMarker2 car;

        HideCarMarkerCommand( MapMarker2 car) {
            super("hideCarMarker", OneExecutionStateStrategy.class);
            this.car = car;
        }


        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showDestinationAddress(car);
        }
    }

    /**
     * showUserLocation and showLocationMarker each use OneExecutionStateStrategy with their own
     * command class. Calls to both while detached replay once each, in the order they were made.
     */
    @Override
    public void showUserLocation(Location location) {

        MoveMapToPointInSearchOnMapScreenCommand command = new MoveMapToPointInSearchOnMapScreenCommand(location);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showUserLocation(location);
        }

        viewCommands.afterApply(command);
    }

    public class MoveMapToPointInSearchOnMapScreenCommand extends ViewCommand<OrderProcessingView> {

        public final Location location;

        MoveMapToPointInSearchOnMapScreenCommand(Location location) {
            super("moveMapToPointInSearchOnMapScreen", OneExecutionStateStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showUserLocation(location);
        }
    }

    /**
     * Works like showUserLocation, but apply routes to showLocationMarker.
     */
    @Override
    public void showLocationMarker(Location location) {

        MoveMapToPointCommand command = new MoveMapToPointCommand(location);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showLocationMarker(location);
        }

        viewCommands.afterApply(command);
    }

    public class MoveMapToPointCommand extends ViewCommand<OrderProcessingView> {

        public final Location location;

        MoveMapToPointCommand(Location location) {
            super("moveMapToPoint", OneExecutionStateStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showLocationMarker(location);
        }
    }

    /**
     * OneExecutionStateStrategy: with a view attached, hideProgress runs now and leaves the queue
     * at once; called while detached, it waits for a single replay.
     */
    @Override
    public void hideProgress() {
        RestoreCopyrightCommand command = new RestoreCopyrightCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    public class RestoreCopyrightCommand extends ViewCommand<OrderProcessingView> {

        RestoreCopyrightCommand() {
            super("restoreCopyright", OneExecutionStateStrategy.class);
        }


        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void showPrice(Cost cost, BigDecimal fixedCost, String currencyVal) {

        // SkipStrategy: the price fields are not stored, so an attaching view shows nothing here
        // until the next showPrice call.
        SetPriceFieldsCommand command = new SetPriceFieldsCommand(cost, fixedCost, currencyVal);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showPrice(cost, fixedCost, currencyVal);
        }

        viewCommands.afterApply(command);

    }

    public class SetPriceFieldsCommand extends ViewCommand<OrderProcessingView> {


        /**
         * priceInfo, price and label hold cost, fixedCost and currencyVal; apply passes them back
         * to showPrice in that order.
         */
        public final Cost priceInfo;
        public final BigDecimal price;
        public final String label;

        SetPriceFieldsCommand(Cost cost, BigDecimal fixedCost, String currencyVal) {
            super("setPriceFields", SkipStrategy.class);
            this.priceInfo = cost;
            this.price = fixedCost;
            this.label = currencyVal;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showPrice(priceInfo, price, label);
        }
    }


    /**
     * AddToEndSingleStrategy: the no-drivers state replays on every attach once it has been
     * called, with a single queued entry however many times it was called.
     */
    @Override
    public void showNoDrivers() {

        CameraZoomMinusCommand command = new CameraZoomMinusCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showNoDrivers();
        }

        viewCommands.afterApply(command);
    }

    public class CameraZoomMinusCommand extends ViewCommand<OrderProcessingView> {

        CameraZoomMinusCommand() {
            super("cameraZoomMinus", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showNoDrivers();
        }
    }

    /**
     * SkipStrategy: the plate text goes only to views attached now.
     */
    @Override
    public void showPlate(String plate) {
        ShowCommentCommand command = new ShowCommentCommand(plate);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showPlate(plate);
        }

        viewCommands.afterApply(command);
    }

    public class ShowCommentCommand extends ViewCommand<OrderProcessingView> {

        /**
         * Holds the plate argument; apply passes it to showPlate.
         */
        public final String comment;

        ShowCommentCommand(String plate) {
            super("showComment", SkipStrategy.class);
            this.comment = plate;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showPlate(comment);
        }
    }


    /**
     * SkipStrategy: hiding the driver card is not remembered, so it does not affect a view that
     * attaches later.
     */
    @Override
    public void hideDriverCard() {
        ShowNoServiceZoneCommand command = new ShowNoServiceZoneCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.hideDriverCard();
        }

        viewCommands.afterApply(command);
    }

    public class ShowNoServiceZoneCommand extends ViewCommand<OrderProcessingView> {

        ShowNoServiceZoneCommand() {
            super("showNoServiceZone", SkipStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.hideDriverCard();
        }
    }
    @Override
    public void hideLoading() {
        // SkipStrategy: a view attaching later does not get hideLoading from this state.
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Has no fields; the strategy is covered at hideLoading, and apply only calls hideLoading.
     */
    public class ShowContentCommand extends ViewCommand<OrderProcessingView> {

        ShowContentCommand() {
            super("showContent", SkipStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.hideLoading();
        }
    }

    /**
     * SkipStrategy: the rating prompt is shown only to views attached at the time of the call.
     */
    @Override
    public void showRating() {
        ShowFixPriceDialogSceneCommand command = new ShowFixPriceDialogSceneCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showRating();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Tag "showFixPriceDialogScene"; apply calls showRating.
     */
    public class ShowFixPriceDialogSceneCommand extends ViewCommand<OrderProcessingView> {

        ShowFixPriceDialogSceneCommand() {
            super("showFixPriceDialogScene", SkipStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showRating();
        }
    }

    /**
     * showNotification, hideNotification, showAlert and dismissAlert all use SkipStrategy with
     * separate command classes. Show and hide calls for a bubble are therefore never paired in the
     * queue, and a view attaching later sees none of them.
     */
    @Override
    public void showNotification(PickupPointBubble message) {
        AddPickupPointBubbleMarkerCommand command = new AddPickupPointBubbleMarkerCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showNotification(message);
        }

        viewCommands.afterApply(command);

    }

    public class AddPickupPointBubbleMarkerCommand extends ViewCommand<OrderProcessingView> {

        /**
         * Keeps the PickupPointBubble reference; apply passes this same object to
         * showNotification.
         */
        public final PickupPointBubble bubbleMarker;

        AddPickupPointBubbleMarkerCommand(PickupPointBubble message) {
            super("addPickupPointBubbleMarker", SkipStrategy.class);
            this.bubbleMarker = message;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showNotification(bubbleMarker);
        }
    }

    /**
     * A hide sent while no view is attached is lost, so a bubble shown earlier to a view is
     * unaffected on that view.
     */
    @Override
    public void hideNotification(PickupPointBubble message) {
        RemovePickupPointBubbleMarkerCommand command = new RemovePickupPointBubbleMarkerCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.hideNotification(message);
        }

        viewCommands.afterApply(command);

    }

    public class RemovePickupPointBubbleMarkerCommand extends ViewCommand<OrderProcessingView> {

        public final PickupPointBubble bubbleMarker;

        RemovePickupPointBubbleMarkerCommand(PickupPointBubble message) {
            super("removePickupPointBubbleMarker", SkipStrategy.class);
            this.bubbleMarker = message;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.hideNotification(bubbleMarker);
        }
    }

    /**
     * Live-only, like showNotification; apply on the command routes to showAlert.
     */
    @Override
    public void showAlert(PickupPointBubble message) {

        ShowPickupPointBubbleMarkerCommand command = new ShowPickupPointBubbleMarkerCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showAlert(message);
        }

        viewCommands.afterApply(command);

    }

    public class ShowPickupPointBubbleMarkerCommand extends ViewCommand<OrderProcessingView> {

        public final PickupPointBubble bubbleMarker;

        ShowPickupPointBubbleMarkerCommand(PickupPointBubble message) {
            super("showPickupPointBubbleMarker", SkipStrategy.class);
            this.bubbleMarker = message;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showAlert(bubbleMarker);
        }
    }

    /**
     * Live-only; the PickupPointBubble reference reaches dismissAlert unchanged.
     */
    @Override
    public void dismissAlert(PickupPointBubble message) {

        HidePickupPointBubbleMarkerWithAnimCommand command = new HidePickupPointBubbleMarkerWithAnimCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.dismissAlert(message);
        }

        viewCommands.afterApply(command);

    }

    public class HidePickupPointBubbleMarkerWithAnimCommand extends ViewCommand<OrderProcessingView> {

        public final PickupPointBubble bubbleMarker;

        HidePickupPointBubbleMarkerWithAnimCommand(PickupPointBubble message) {
            super("hidePickupPointBubbleMarkerWithAnim", SkipStrategy.class);
            this.bubbleMarker = message;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.dismissAlert(bubbleMarker);
        }
    }

    /**
     * showCallButton and hideCallButton both use SkipStrategy. A view attaching later keeps its
     * own button state until one of them is called again.
     */
    @Override
    public void showCallButton() {

        HideFixPriceDialogSceneRootCommand command = new HideFixPriceDialogSceneRootCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showCallButton();
        }

        viewCommands.afterApply(command);
    }

    public class HideFixPriceDialogSceneRootCommand extends ViewCommand<OrderProcessingView> {

        HideFixPriceDialogSceneRootCommand() {
            super("hideFixPriceDialogSceneRoot", SkipStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showCallButton();
        }
    }

    /**
     * AddToEndSingleStrategy keeps only the latest value. setLoading(true) and then
     * setLoading(false) while detached replays just false, and that value keeps replaying on each
     * later attach until the next call.
     */
    @Override
    public void setLoading(boolean loading) {

        IsEnabledClickableCommand command = new IsEnabledClickableCommand(loading);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.setLoading(loading);
        }

        viewCommands.afterApply(command);
    }

    public class IsEnabledClickableCommand extends ViewCommand<OrderProcessingView> {

        /**
         * Holds the loading argument as it is; apply passes it back to setLoading without changing
         * it.
         */
        public final boolean clickable;

        IsEnabledClickableCommand(boolean loading) {
            super("isEnabledClickable", AddToEndSingleStrategy.class);
            this.clickable = loading;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.setLoading(clickable);
        }
    }

    /**
     * hideRetry and showRetry both use SkipStrategy, so the retry control state is never replayed
     * to a newly attached view.
     */
    @Override
    public void hideRetry() {

        ShowChatBadgeCommand command = new ShowChatBadgeCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.hideRetry();
        }

        viewCommands.afterApply(command);

    }

    public class ShowChatBadgeCommand extends ViewCommand<OrderProcessingView> {

        ShowChatBadgeCommand() {
            super("showChatBadge", SkipStrategy.class);
        }


        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.hideRetry();
        }
    }

    /**
     * showDriverCard, hideCard, showDriverInfo, showOrderCard and showPriceCard all take a
     * PickupPointMarker and all use SkipStrategy. Each reaches only the views attached at the time
     * of the call.
     */
    @Override
    public void showDriverCard(PickupPointMarker message) {

        RemovePickupPointMarkerCommand command = new RemovePickupPointMarkerCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showDriverCard(message);
        }

        viewCommands.afterApply(command);

    }

    public class RemovePickupPointMarkerCommand extends ViewCommand<OrderProcessingView> {

        /**
         * Keeps the PickupPointMarker reference; apply passes the same object to showDriverCard.
         */
        public final PickupPointMarker pickupPoint;

        RemovePickupPointMarkerCommand(PickupPointMarker message) {
            super("removePickupPointMarker", SkipStrategy.class);
            this.pickupPoint = message;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showDriverCard(pickupPoint);
        }
    }

    /**
     * Live-only; a hide issued while detached does not reach a view that attaches later.
     */
    @Override
    public void hideCard(PickupPointMarker message) {

        HidePickupPointMarkerCommand command = new HidePickupPointMarkerCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.hideCard(message);
        }

        viewCommands.afterApply(command);

    }

    public class HidePickupPointMarkerCommand extends ViewCommand<OrderProcessingView> {

        public final PickupPointMarker pickupPoint;

        HidePickupPointMarkerCommand(PickupPointMarker message) {
            super("hidePickupPointMarker", SkipStrategy.class);
            this.pickupPoint = message;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.hideCard(pickupPoint);
        }
    }

    /**
     * showMap and hideMap both use SkipStrategy, so map visibility is not restored from this state
     * on attach.
     */
    @Override
    public void showMap() {

        ShowEditOrderButtonCommand command = new ShowEditOrderButtonCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showMap();
        }

        viewCommands.afterApply(command);
    }

    public class ShowEditOrderButtonCommand extends ViewCommand<OrderProcessingView> {

        ShowEditOrderButtonCommand() {
            super("showEditOrderButton", SkipStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showMap();
        }
    }

    /**
     * Dropped when no view is attached; only views present now receive hideMap.
     */
    @Override
    public void hideMap() {

        ShowCallDriverViaServerDialogCommand command = new ShowCallDriverViaServerDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.hideMap();
        }

        viewCommands.afterApply(command);

    }

    public class ShowCallDriverViaServerDialogCommand extends ViewCommand<OrderProcessingView> {

        ShowCallDriverViaServerDialogCommand() {
            super("showCallDriverViaServerDialog", SkipStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.hideMap();
        }
    }

    /**
     * AddToEndSingleStrategy: the latest address string replays on every attach. Calling
     * showAddress with "A" and then "B" keeps only the "B" entry.
     */
    @Override
    public void showAddress(String message) {

        SetCostIntCommand command = new SetCostIntCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showAddress(message);
        }

        viewCommands.afterApply(command);

    }

    public class SetCostIntCommand extends ViewCommand<OrderProcessingView> {

        /**
         * Holds the message argument; apply returns it to showAddress.
         */
        public final String value;

        SetCostIntCommand(String message) {
            super("setCostInt", AddToEndSingleStrategy.class);
            this.value = message;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showAddress(value);
        }
    }

    /**
     * SkipStrategy: the string goes only to views attached now and is not kept.
     */
    @Override
    public void showMessage2(String phone) {

        ShowCallDriverDialerCommand command = new ShowCallDriverDialerCommand(phone);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showMessage2(phone);
        }

        viewCommands.afterApply(command);

    }

    /**
     * Tag "showCallDriverDialer"; apply calls showMessage2.
     */
    public class ShowCallDriverDialerCommand extends ViewCommand<OrderProcessingView> {

        public final String phone;

        ShowCallDriverDialerCommand(String phone) {
            super("showCallDriverDialer", SkipStrategy.class);
            this.phone = phone;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showMessage2(phone);
        }
    }

    /**
     * SkipStrategy: a locale set while no view is attached is dropped. A view attaching later
     * keeps its own locale until setLocale is called again.
     */
    @Override
    public void setLocale(Locale locale) {

        ShowChooseCallTypeDialogCommand command = new ShowChooseCallTypeDialogCommand(locale);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.setLocale(locale);
        }

        viewCommands.afterApply(command);

    }

    /**
     * Tag "showChooseCallTypeDialog"; apply calls setLocale.
     */
    public class ShowChooseCallTypeDialogCommand extends ViewCommand<OrderProcessingView> {

        public final Locale locale;

        ShowChooseCallTypeDialogCommand(Locale locale) {
            super("showChooseCallTypeDialog", SkipStrategy.class);
            this.locale = locale;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.setLocale(locale);
        }
    }

    @Override
    public void showCarArrived() {

        // AddToEndSingleStrategy: once called, showCarArrived replays on every attach, at its
        // current place in the queue.
        DismissDialogsCommand command = new DismissDialogsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showCarArrived();
        }

        viewCommands.afterApply(command);

    }

    public class DismissDialogsCommand extends ViewCommand<OrderProcessingView> {
        DismissDialogsCommand() {
            super("dismissDialogs", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showCarArrived();
        }
    }


    /**
     * SkipStrategy: the driver information reaches only the views attached at the time.
     */
    @Override
    public void showDriverInfo(PickupPointMarker driver) {

        AddPickupPointMarkerCommand command = new AddPickupPointMarkerCommand(driver);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showDriverInfo(driver);
        }

        viewCommands.afterApply(command);

    }

    public class AddPickupPointMarkerCommand extends ViewCommand<OrderProcessingView> {

        public final PickupPointMarker pickupPoint;

        AddPickupPointMarkerCommand(PickupPointMarker driver) {
            super("addPickupPointMarker", SkipStrategy.class);
            this.pickupPoint = driver;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showDriverInfo(pickupPoint);
        }
    }


    /**
     * Live-only. apply calls showOrderCard with the stored marker, the same reference passed here.
     */
    @Override
    public void showOrderCard(PickupPointMarker message) {

        SmoothMoveToPickupPointCommand command = new SmoothMoveToPickupPointCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showOrderCard(message);
        }

        viewCommands.afterApply(command);
    }

    public class SmoothMoveToPickupPointCommand extends ViewCommand<OrderProcessingView> {

        public final PickupPointMarker pickupPoint;

        SmoothMoveToPickupPointCommand(PickupPointMarker message) {
            super("smoothMoveToPickupPoint", SkipStrategy.class);
            this.pickupPoint = message;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {

            mvpView.showOrderCard(pickupPoint);

        }
    }

    /**
     * clearRoute and hideRoute both use SkipStrategy. Neither removes queued commands of other
     * types, and neither is replayed.
     */
    @Override
    public void clearRoute() {

        RemoveRouteCommand command = new RemoveRouteCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.clearRoute();
        }

        viewCommands.afterApply(command);
    }

    public class RemoveRouteCommand extends ViewCommand<OrderProcessingView> {

        RemoveRouteCommand() {
            super("removeRoute", SkipStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.clearRoute();
        }
    }

    @Override
    public void hideCancelDialog() {
        // SkipStrategy, as is showCancelDialog: neither call reaches a view that attaches
        // later.
        ShowDispatcherCallButtonCommand command = new ShowDispatcherCallButtonCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.hideCancelDialog();
        }

        viewCommands.afterApply(command);

    }

    /**
     * Has no fields; apply calls hideCancelDialog.
     */
    public class ShowDispatcherCallButtonCommand extends ViewCommand<OrderProcessingView> {

        ShowDispatcherCallButtonCommand() {
            super("showDispatcherCallButton", SkipStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.hideCancelDialog();
        }
    }

    /**
     * Shown only to views attached at the time of the call; apply on the command routes to
     * showCancelDialog.
     */
    @Override
    public void showCancelDialog() {
        HideDispatcherCallButtonCommand command = new HideDispatcherCallButtonCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showCancelDialog();
        }

        viewCommands.afterApply(command);

    }

    public class HideDispatcherCallButtonCommand extends ViewCommand<OrderProcessingView> {

        HideDispatcherCallButtonCommand() {
            super("hideDispatcherCallButton", SkipStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showCancelDialog();
        }
    }

    /**
     * AddToEndSingleStrategy: the newest status string replays on every attach. showStatus("a")
     * and then showStatus("b") leaves one queued entry holding "b".
     */
    @Override
    public void showStatus(String status) {

        SetSignCommand command = new SetSignCommand(status);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showStatus(status);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Tag "setSign"; apply calls showStatus(String).
     */
    public class SetSignCommand extends ViewCommand<OrderProcessingView> {

        /**
         * Holds the status argument; apply passes it back to showStatus.
         */
        public final String sign;

        SetSignCommand(String status) {
            super("setSign", AddToEndSingleStrategy.class);
            this.sign = status;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showStatus(sign);
        }
    }


    /**
     * Live-only, like the other PickupPointMarker calls.
     */
    @Override
    public void showPriceCard(PickupPointMarker pickupPoint) {

        ShowPickupPointMarkerCommand command = new ShowPickupPointMarkerCommand(pickupPoint);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showPriceCard(pickupPoint);
        }

        viewCommands.afterApply(command);

    }

    /**
     * Tag "showPickupPointMarker"; apply calls showPriceCard.
     */
    public class ShowPickupPointMarkerCommand extends ViewCommand<OrderProcessingView> {

        public final PickupPointMarker pickupPoint;

        ShowPickupPointMarkerCommand(PickupPointMarker message) {
            super("showPickupPointMarker", SkipStrategy.class);
            this.pickupPoint = message;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showPriceCard(pickupPoint);
        }
    }

    /**
     * AddToEndSingleStrategy matches queued entries by command class, not by value.
     * showWaitingTime(10) and then showWaitingTime(7) leaves only the entry for 7, and that entry
     * replays on each attach.
     */
    @Override
    public void showWaitingTime(int resultCode) {

        ShowResultCancelOrderCommand command = new ShowResultCancelOrderCommand(resultCode);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showWaitingTime(resultCode);
        }

        viewCommands.afterApply(command);

    }

    public class ShowResultCancelOrderCommand extends ViewCommand<OrderProcessingView> {

        /**
         * Holds the int argument unchanged; apply passes it to showWaitingTime.
         */
        public final int resultCode;

        ShowResultCancelOrderCommand(int resultCode) {
            super("showResultCancelOrder", AddToEndSingleStrategy.class);
            this.resultCode = resultCode;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showWaitingTime(resultCode);
        }
    }


    /**
     * AddToEndSingleStrategy: the most recent Order reference stays queued and replays on each
     * attach until showOrder is called again.
     */
    @Override
    public void showOrder(Order widget) {

        ActivateWidgetCommand command = new ActivateWidgetCommand(widget);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showOrder(widget);
        }

        viewCommands.afterApply(command);
    }

    public class ActivateWidgetCommand extends ViewCommand<OrderProcessingView> {

        /**
         * Stores the Order reference itself, so a replay shows the object's state at replay time.
         */
        public final Order widget;

        ActivateWidgetCommand(Order widget) {
            super("activateWidget", AddToEndSingleStrategy.class);
            this.widget = widget;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showOrder(widget);
        }
    }

    /**
     * hideProgress2 and showProgress2 both use SkipStrategy, unlike hideProgress and showProgress,
     * so neither is replayed on attach.
     */
    @Override
    public void hideProgress2() {

        HideEditOrderButtonCommand command = new HideEditOrderButtonCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.hideProgress2();
        }

        viewCommands.afterApply(command);

    }

    public class HideEditOrderButtonCommand extends ViewCommand<OrderProcessingView> {

        HideEditOrderButtonCommand() {
            super("hideEditOrderButton", SkipStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.hideProgress2();
        }
    }

    /**
     * showDriverSearch and hideSearch both use SkipStrategy and are delivered only to the views
     * attached at the time.
     */
    @Override
    public void showDriverSearch() {
        ShowChatCommand command = new ShowChatCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showDriverSearch();
        }

        viewCommands.afterApply(command);

    }

    /**
     * Tag "showChat"; apply calls showDriverSearch.
     */
    public class ShowChatCommand extends ViewCommand<OrderProcessingView> {

        ShowChatCommand() {
            super("showChat", SkipStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showDriverSearch();
        }
    }

    @Override
    public void hideSearch() {
        HideChatCommand command = new HideChatCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.hideSearch();
        }

        viewCommands.afterApply(command);

    }

    /**
     * Tag "hideChat"; apply calls hideSearch.
     */
    public class HideChatCommand extends ViewCommand<OrderProcessingView> {

        HideChatCommand() {
            super("hideChat", SkipStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.hideSearch();
        }
    }

    /**
     * Live-only; apply on the command calls showProgress2.
     */
    @Override
    public void showProgress2() {
        HideChatBadgeCommand command = new HideChatBadgeCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showProgress2();
        }

        viewCommands.afterApply(command);
    }

    public class HideChatBadgeCommand extends ViewCommand<OrderProcessingView> {

        HideChatBadgeCommand() {
            super("hideChatBadge", SkipStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showProgress2();
        }
    }

    /**
     * SkipStrategy: the fixed cost and its text go only to attached views.
     */
    @Override
    public void showCost(BigDecimal fixedCost, String text) {

        ChangeFixedPriceCommand command = new ChangeFixedPriceCommand(fixedCost, text);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showCost(fixedCost, text);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Tag "changeFixedPrice"; apply calls showCost with price and comment in that order.
     */
    public class ChangeFixedPriceCommand extends ViewCommand<OrderProcessingView> {

        /**
         * price holds fixedCost and comment holds text.
         */
        public final BigDecimal price;
        public final String comment;

        ChangeFixedPriceCommand(BigDecimal costWrapper, String comment) {
            super("changeFixedPrice", SkipStrategy.class);
            this.price = costWrapper;
            this.comment = comment;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showCost(price, comment);
        }
    }


    @Override
    public void showRideStarted() {
        // AddToEndSingleStrategy: showRideStarted replays on every attach.
        ActivateMapCommand command = new ActivateMapCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showRideStarted();
        }

        viewCommands.afterApply(command);
    }

    public class ActivateMapCommand extends ViewCommand<OrderProcessingView> {

        ActivateMapCommand() {
            super("activateMap", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showRideStarted();
        }
    }

    /**
     * Dropped when no view is attached, like hideRetry.
     */
    @Override
    public void showRetry() {

        ShowFixPriceButtonSceneCommand command = new ShowFixPriceButtonSceneCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showRetry();
        }

        viewCommands.afterApply(command);

    }

    public class ShowFixPriceButtonSceneCommand extends ViewCommand<OrderProcessingView> {

        ShowFixPriceButtonSceneCommand() {
            super("showFixPriceButtonScene", SkipStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showRetry();
        }
    }

    /**
     * SkipStrategy: the hide request is not stored for views that attach later.
     */
    @Override
    public void hideCallButton() {

        ShowFixPriceDialogSceneRootCommand command = new ShowFixPriceDialogSceneRootCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.hideCallButton();
        }

        viewCommands.afterApply(command);

    }

    public class ShowFixPriceDialogSceneRootCommand extends ViewCommand<OrderProcessingView> {

        ShowFixPriceDialogSceneRootCommand() {
            super("showFixPriceDialogSceneRoot", SkipStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.hideCallButton();
        }
    }

    /**
     * SkipStrategy: a toast requested while detached is never shown, and attached views show it
     * once without any repeat on later attaches.
     */
    @Override
    public void showToast(String value) {

        SetPaidByBonusesCommand command = new SetPaidByBonusesCommand(value);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showToast(value);
        }

        viewCommands.afterApply(command);

    }

    public class SetPaidByBonusesCommand extends ViewCommand<OrderProcessingView> {

        /**
         * Holds the string passed to showToast; apply passes it back unchanged.
         */
        public final String value;

        SetPaidByBonusesCommand(String value) {
            super("setPaidByBonuses", SkipStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showToast(value);
        }
    }

    /**
     * Live-only: hiding the order card is not replayed.
     */
    @Override
    public void hideOrderCard() {

        SetYandexTileSourceCommand command = new SetYandexTileSourceCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.hideOrderCard();
        }

        viewCommands.afterApply(command);

    }

    public class SetYandexTileSourceCommand extends ViewCommand<OrderProcessingView> {

        SetYandexTileSourceCommand() {
            super("setYandexTileSource", SkipStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.hideOrderCard();
        }
    }

    /**
     * Dropped when no view is attached, like clearRoute.
     */
    @Override
    public void hideRoute() {

        SetDefaultTileSourceCommand command = new SetDefaultTileSourceCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.hideRoute();
        }

        viewCommands.afterApply(command);

    }

    public class SetDefaultTileSourceCommand extends ViewCommand<OrderProcessingView> {

        SetDefaultTileSourceCommand() {
            super("setDefaultTileSource", SkipStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.hideRoute();
        }
    }

    /**
     * SkipStrategy: the OrderState and the flag reach only attached views.
     */
    @Override
    public void showHistory(OrderState orderId, boolean order) {

        ShowOrderChangeBottomSheetCommand command = new ShowOrderChangeBottomSheetCommand(orderId, order);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showHistory(orderId, order);
        }

        viewCommands.afterApply(command);

    }

    public class ShowOrderChangeBottomSheetCommand extends ViewCommand<OrderProcessingView> {

        /**
         * order holds the orderId argument and expanded holds the boolean named order. apply
         * restores them to showHistory in their original positions.
         */
        public final OrderState order;
        public final boolean expanded;

        ShowOrderChangeBottomSheetCommand(OrderState orderId, boolean order) {
            super("showOrderChangeBottomSheet", SkipStrategy.class);
            this.order = orderId;
            this.expanded = order;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showHistory(order, expanded);
        }
    }

    /**
     * OneExecutionStateStrategy: a message sent while detached is delivered once to the next view
     * that attaches and is then removed, so it is not repeated on later attaches.
     */
    @Override
    public void showMessage(String orderID) {
        ReplaceMapCommand command = new ReplaceMapCommand(orderID);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showMessage(orderID);
        }

        viewCommands.afterApply(command);
    }

    public class ReplaceMapCommand extends ViewCommand<OrderProcessingView> {

        /**
         * Holds the orderID argument; apply passes it to showMessage.
         */
        public final String source;

        ReplaceMapCommand(String orderID) {
            super("replaceMap", OneExecutionStateStrategy.class);
            this.source = orderID;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showMessage(source);
        }
    }

    /**
     * AddToEndSingleStrategy: the latest int is replayed on every attach. showDistance(1) and then
     * showDistance(2) keeps only the entry holding 2.
     */
    @Override
    public void showDistance(int iconRes) {

        SetPaymentIconDrawableCommand command = new SetPaymentIconDrawableCommand(iconRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showDistance(iconRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetPaymentIconDrawableCommand extends ViewCommand<OrderProcessingView> {

        public final int iconRes;

        SetPaymentIconDrawableCommand(int iconRes) {
            super("setPaymentIconDrawable", AddToEndSingleStrategy.class);
            this.iconRes = iconRes;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showDistance(iconRes);
        }
    }

    /**
     * AddToEndSingleStrategy: only the latest comment text is kept and replayed on each attach.
     */
    @Override
    public void showComment(String text) {

        SetPaymentTextCommand command = new SetPaymentTextCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showComment(text);
        }

        viewCommands.afterApply(command);
    }

    public class SetPaymentTextCommand extends ViewCommand<OrderProcessingView> {

        public final String text;

        SetPaymentTextCommand(String text) {
            super("setPaymentText", AddToEndSingleStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showComment(text);
        }
    }

    /**
     * AddToEndSingleStrategy: the newest route name replaces any earlier queued one and replays on
     * every attach.
     */
    @Override
    public void showRouteName(String ride_reminder) {

        SetCostReminderCommand command = new SetCostReminderCommand(ride_reminder);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showRouteName(ride_reminder);
        }

        viewCommands.afterApply(command);

    }

    /**
     * Tag "setCostReminder"; apply calls showRouteName.
     */
    public class SetCostReminderCommand extends ViewCommand<OrderProcessingView> {

        public final String text;

        SetCostReminderCommand(String ride_reminder) {
            super("setCostReminder", AddToEndSingleStrategy.class);
            this.text = ride_reminder;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showRouteName(text);
        }
    }
    /**
     * AddToEndSingleStrategy: one entry with the latest title text is kept for replay.
     */
    @Override
    public void showTitle(String text) {

        CostPrefixTextCommand command = new CostPrefixTextCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showTitle(text);
        }

        viewCommands.afterApply(command);
    }

    public class CostPrefixTextCommand extends ViewCommand<OrderProcessingView> {

        public final String text;

        CostPrefixTextCommand(String text) {
            super("costPrefixText", AddToEndSingleStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showTitle(text);
        }
    }

    /**
     * Replacement matches by command class, not by prefixId. showRouteProgress(1, 14f) and then
     * showRouteProgress(2, 16f) leaves only the entry for (2, 16f).
     */
    @Override
    public void showRouteProgress(int prefixId, float textSize) {

        CostPrefixTextSizeCommand command = new CostPrefixTextSizeCommand(prefixId, textSize);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showRouteProgress(prefixId, textSize);
        }

        viewCommands.afterApply(command);
    }

    public class CostPrefixTextSizeCommand extends ViewCommand<OrderProcessingView> {

        /**
         * prefixId and textSize are stored as passed and returned to showRouteProgress in the same
         * order.
         */
        public final int prefixId;
        public final float textSize;

        CostPrefixTextSizeCommand(int prefixId, float textSize) {
            super("costPrefixTextSize", AddToEndSingleStrategy.class);
            this.prefixId = prefixId;
            this.textSize = textSize;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showRouteProgress(prefixId, textSize);
        }
    }

    @Override
    public void showEta(int bottom_panel_state) {

        // AddToEndSingleStrategy: the latest state is replayed on every attach.
        SetStateBottomPanelCommand command = new SetStateBottomPanelCommand(bottom_panel_state);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showEta(bottom_panel_state);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Tag "setStateBottomPanel"; apply calls showEta(int).
     */
    public class SetStateBottomPanelCommand extends ViewCommand<OrderProcessingView> {

        /**
         * Holds the int argument; apply passes it to showEta.
         */
        public final int bottomPanelState;

        SetStateBottomPanelCommand(int bottom_panel_state) {
            super("setStateBottomPanel", AddToEndSingleStrategy.class);
            this.bottomPanelState = bottom_panel_state;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showEta(bottomPanelState);
        }
    }

    /**
     * AddToEndSingleStrategy: the latest OrderState and text pair replays on every attach, and any
     * earlier pair is removed from the queue.
     */
    @Override
    public void showOrderState(OrderState orderId1, String text) {

        UpdateOrderStateDescriptionCommand command = new UpdateOrderStateDescriptionCommand(orderId1, text);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showOrderState(orderId1,text);
        }

        viewCommands.afterApply(command);
    }

    public class UpdateOrderStateDescriptionCommand extends ViewCommand<OrderProcessingView> {

        /**
         * order and description hold orderId1 and text; apply passes them back in that order.
         */
        public final OrderState order;
        public final String description;

        UpdateOrderStateDescriptionCommand(OrderState orderId1, String text) {
            super("updateOrderStateDescription", AddToEndSingleStrategy.class);
            order = orderId1;
            description = text;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showOrderState(order,description);
        }
    }

    /**
     * AddToEndSingleStrategy: the last error text keeps replaying on each attach until showError
     * is called with a new value.
     */
    @Override
    public void showError(String canelled_search_key) {

        UpdateOrderStatusSearchInfoTextCommand command = new UpdateOrderStatusSearchInfoTextCommand(canelled_search_key);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showError(canelled_search_key);
        }

        viewCommands.afterApply(command);

    }

    public class UpdateOrderStatusSearchInfoTextCommand extends ViewCommand<OrderProcessingView> {

        public final String text;

        UpdateOrderStatusSearchInfoTextCommand(String canelled_search_key) {
            super("updateOrderStatusSearchInfoText", AddToEndSingleStrategy.class);
            this.text = canelled_search_key;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showError(text);
        }
    }

    /**
     * showDriverName, showCarModel and showPhone each have their own command class. Each keeps its
     * own latest value, and a newer call of one does not remove the entries of the others.
     */
    @Override
    public void showDriverName(String value) {

        UpdateCarAliasCommand command = new UpdateCarAliasCommand(value);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showDriverName(value);
        }

        viewCommands.afterApply(command);

    }

    public class UpdateCarAliasCommand extends ViewCommand<OrderProcessingView> {

        /**
         * Holds the value argument; apply passes it to showDriverName.
         */
        public final String alias;

        UpdateCarAliasCommand(String value) {
            super("updateCarAlias", AddToEndSingleStrategy.class);
            this.alias = value;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showDriverName(alias);
        }
    }

    @Override
    public void showCarModel(String carColor) {

        UpdateCarColorCommand command = new UpdateCarColorCommand(carColor);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showCarModel(carColor);
        }

        viewCommands.afterApply(command);
    }

    public class UpdateCarColorCommand extends ViewCommand<OrderProcessingView> {

        /**
         * Holds carColor; apply passes it to showCarModel.
         */
        public final String color;

        UpdateCarColorCommand(String carColor) {
            super("updateCarColor", AddToEndSingleStrategy.class);
            color = carColor;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showCarModel(color);
        }
    }


    @Override
    public void showPhone(String carRegNum) {

        UpdateCarRegNumCommand command = new UpdateCarRegNumCommand(carRegNum);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showPhone(carRegNum);
        }

        viewCommands.afterApply(command);

    }

    public class UpdateCarRegNumCommand extends ViewCommand<OrderProcessingView> {
        /**
         * Holds carRegNum; apply passes it to showPhone.
         */
        public final String regNum;

        UpdateCarRegNumCommand(String carRegNum) {
            super("updateCarRegNum", AddToEndSingleStrategy.class);
            regNum = carRegNum;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showPhone(regNum);
        }
    }

    /**
     * AddToEndSingleStrategy: setLoadingState(true) and then setLoadingState(false) while detached
     * replays only false on attach.
     */
    @Override
    public void setLoadingState(boolean show) {

        ShowOrderStateItemCarContCommand command = new ShowOrderStateItemCarContCommand(show);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.setLoadingState(show);
        }

        viewCommands.afterApply(command);

    }

    public class ShowOrderStateItemCarContCommand extends ViewCommand<OrderProcessingView> {

        /**
         * Holds the show argument unchanged; apply passes it to setLoadingState.
         */
        public final boolean visible;

        ShowOrderStateItemCarContCommand(boolean show) {
            super("showOrderStateItemCarCont", AddToEndSingleStrategy.class);
            this.visible = show;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.setLoadingState(visible);
        }
    }

    /**
     * AddToEndSingleStrategy: once called, showOrderCancelled replays on every attach. The command
     * has no fields, so a repeat call only moves the single queued entry to the end of the queue.
     */
    @Override
    public void showOrderCancelled() {

        ShowCancelOrderAlertDialogCommand command = new ShowCancelOrderAlertDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showOrderCancelled();
        }

        viewCommands.afterApply(command);

    }


    public class ShowCancelOrderAlertDialogCommand extends ViewCommand<OrderProcessingView> {

        ShowCancelOrderAlertDialogCommand() {
            super("showCancelOrderAlertDialog", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showOrderCancelled();
        }
    }

    @Override
    public void hideOrderDetails() {

        // AddToEndSingleStrategy: hideOrderDetails replays on every attach.
        ActivateLottieAnimationCommand command = new ActivateLottieAnimationCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.hideOrderDetails();
        }

        viewCommands.afterApply(command);

    }


    /**
     * Has no fields; apply calls hideOrderDetails.
     */
    public class ActivateLottieAnimationCommand extends ViewCommand<OrderProcessingView> {

        ActivateLottieAnimationCommand() {
            super("activateLottieAnimation", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.hideOrderDetails();
        }
    }

    /**
     * AddToEndSingleStrategy: the latest OrderState passed here replays on each attach and
     * replaces any earlier queued one.
     */
    @Override
    public void showHistoryScreen(OrderState orderId) {


        UpdateUIScreenCommand command = new UpdateUIScreenCommand(orderId);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (OrderProcessingView view : views) {
            view.showHistoryScreen(orderId);
        }

        viewCommands.afterApply(command);
    }


    public class UpdateUIScreenCommand extends ViewCommand<OrderProcessingView> {

        /**
         * Holds the orderId argument; apply passes it to showHistoryScreen.
         */
        public final OrderState order;

        UpdateUIScreenCommand(OrderState orderId) {
            super("updateUIScreen", AddToEndSingleStrategy.class);
            order = orderId;
        }

        @Override
        public void apply(OrderProcessingView mvpView) {
            mvpView.showHistoryScreen(order);
        }
    }

}
