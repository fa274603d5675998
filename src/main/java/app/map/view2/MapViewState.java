/*
 * Buffers and forwards ClientOrdersView calls for the Moxy MVP library. Each interface method
 * wraps its arguments in an inner ViewCommand, hands it to the inherited viewCommands queue, and
 * then calls the same method on every attached view. The steps always run in one order:
 * beforeApply, the no-view check, the loop over views, then afterApply. When no view is attached
 * the method returns right after beforeApply, so only commands that their strategy stored in the
 * queue survive to be replayed when a view attaches. Each command's apply calls back the same view
 * method it was built in, which is how the queue replays it. The strategy class given in each
 * command's constructor decides whether a call is dropped, replayed once, or kept as the latest of
 * its class.
 */
package app.map.view2;

import android.location.Location;

import java.util.List;

import app.model2.CustomMarker;
import app.model2.Driver;
import app.model2.GeoPoint;
import app.model2.MapMarker2;
import app.model2.PickupPointBubble;
import app.model2.PickupPointMarker;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Extending MvpViewState supplies the views collection, hasNotView and the viewCommands queue that
 * every method below uses. Implementing ClientOrdersView lets a presenter call this object as if
 * it were the view itself.
 */
public class MapViewState extends MvpViewState<ClientOrdersView> implements ClientOrdersView {

    /**
     * Wraps the marker in a RemovePickupPointMarkerCommand, whose SkipStrategy keeps nothing in
     * the queue. With no attached view the call is simply lost rather than replayed later.
     */
    @Override
    public void showDriverCard(PickupPointMarker point) {
        RemovePickupPointMarkerCommand command = new RemovePickupPointMarkerCommand(point);
        // beforeApply must run before the no-view check because that is where the strategy puts a
        // command into the queue. A command meant for a later view is therefore saved even when
        // the method returns at the next step.
        viewCommands.beforeApply(command);
        // hasNotView is true when no view is attached. Returning here skips afterApply, which for
        // OneExecutionStateStrategy leaves the command queued for the next view.
        if (hasNotView()) {
            return;
        }
        // Every attached view gets the call directly, not through command.apply. apply is used
        // only when queued commands are replayed to a newly attached view.
        for (ClientOrdersView view : views) {
            view.showDriverCard(point);
        }
        // afterApply runs once, after all views have been called. For OneExecutionStateStrategy it
        // removes the command again so it is not replayed to a later view.
        viewCommands.afterApply(command);
    }

    /**
     * Route points and width go into an AddAutoZoomCommand under SkipStrategy. A view attaching
     * afterwards never receives this route, so it reaches only views present at the time of the
     * call.
     */
    @Override
    public void showRoute(List<GeoPoint> routePoints, float width) {
        AddAutoZoomCommand command = new AddAutoZoomCommand(routePoints, width);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showRoute(routePoints, width);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses ShowDoneButtonCommand under AddToEndSingleStrategy, so the queue keeps only the newest
     * command of this class. Calling showLoading three times while detached replays it just once
     * on attach.
     */
    @Override
    public void showLoading() {
        ShowDoneButtonCommand command = new ShowDoneButtonCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showLoading();
        }
        viewCommands.afterApply(command);
    }

    /**
     * The zoom level travels in a SetCopyrightOverlayPaddingBottomCommand under
     * OneExecutionStateStrategy. If no view is attached it stays queued, runs on the next view to
     * attach, and is then dropped.
     */
    @Override
    public void setZoomLevel(float zoomLevel) {
        SetCopyrightOverlayPaddingBottomCommand command = new SetCopyrightOverlayPaddingBottomCommand(zoomLevel);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.setZoomLevel(zoomLevel);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Queued as MoveMapToPointInSearchOnMapScreenCommand with OneExecutionStateStrategy, so a
     * location sent while detached is delivered once when a view attaches. Two such calls while
     * detached are both delivered, in call order.
     */
    @Override
    public void showUserLocation(Location location) {
        MoveMapToPointInSearchOnMapScreenCommand command = new MoveMapToPointInSearchOnMapScreenCommand(location);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showUserLocation(location);
        }
        viewCommands.afterApply(command);
    }

    /**
     * SmoothMoveToPickupPointCommand is under SkipStrategy, so the order card reaches only the
     * views attached at this moment.
     */
    @Override
    public void showOrderCard(PickupPointMarker point) {
        SmoothMoveToPickupPointCommand command = new SmoothMoveToPickupPointCommand(point);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showOrderCard(point);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Sends the marker through AddPickupPointMarkerCommand, which is under SkipStrategy, so
     * nothing is stored. With several views attached, each one receives showDriverInfo in the
     * iteration order of views.
     */
    @Override
    public void showDriverInfo(PickupPointMarker point) {
        AddPickupPointMarkerCommand command = new AddPickupPointMarkerCommand(point);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showDriverInfo(point);
        }
        viewCommands.afterApply(command);
    }

    /**
     * HideTitleCommand is AddToEndSingle, so it is kept for replay. It is a different class from
     * the ShowTitleCommand used by hideEmptyView, so both may sit in the queue at once and replay
     * in the order they were last issued.
     */
    @Override
    public void hideLoading3() {
        HideTitleCommand command = new HideTitleCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.hideLoading3();
        }
        viewCommands.afterApply(command);
    }

    /**
     * AddCarMarkerCommand holds the marker under OneExecutionStateStrategy. Each call while
     * detached adds another entry, so three calls replay showPickupAddress three times, each with
     * its own marker.
     */
    @Override
    public void showPickupAddress(MapMarker2 marker2) {
        AddCarMarkerCommand command = new AddCarMarkerCommand(marker2);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showPickupAddress(marker2);
        }
        viewCommands.afterApply(command);
    }

    /**
     * ClearMapCommand is OneExecution. A clear issued while detached runs once on the next
     * attached view, before any commands queued after it.
     */
    @Override
    public void clearMap() {
        ClearMapCommand command = new ClearMapCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.clearMap();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Index, radius and point are packed into an AddPolylinePositionCommand, with the parameter
     * segmentRadius stored in the command's radius field. Under SkipStrategy, segments drawn while
     * detached are not replayed.
     */
    @Override
    public void drawRouteSegment(int segmentIndex, float segmentRadius, GeoPoint segment) {
        AddPolylinePositionCommand command = new AddPolylinePositionCommand(segmentIndex, segmentRadius, segment);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.drawRouteSegment(segmentIndex, segmentRadius, segment);
        }
        viewCommands.afterApply(command);
    }

    /**
     * HideDoneButtonCommand keeps the newest showRefreshing for replay. With showLoading, then
     * showRefreshing, then showLoading while detached, the queue ends as HideDoneButton followed
     * by ShowDoneButton. Re-adding removes the older entry of the same class and appends the new
     * one at the end.
     */
    @Override
    public void showRefreshing() {
        HideDoneButtonCommand command = new HideDoneButtonCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showRefreshing();
        }
        viewCommands.afterApply(command);
    }

    /**
     * AddPickupPointBubbleMarkerCommand is under SkipStrategy, so the bubble is shown only on the
     * views attached now.
     */
    @Override
    public void showNotification(PickupPointBubble point) {
        AddPickupPointBubbleMarkerCommand command = new AddPickupPointBubbleMarkerCommand(point);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showNotification(point);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The route preview goes through ShowRoutePolylineCommand under SkipStrategy. This is a
     * separate class from showRoute's AddAutoZoomCommand, and neither one is stored.
     */
    @Override
    public void showRoutePreview(List<GeoPoint> routePoints, float width) {
        ShowRoutePolylineCommand command = new ShowRoutePolylineCommand(routePoints, width);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showRoutePreview(routePoints, width);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The command built here is under SkipStrategy, so hideOrderCard has an effect only on the
     * views attached when it is called.
     */
    @Override
    public void hideOrderCard() {
        SetYandexTileSourceCommand command = new SetYandexTileSourceCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.hideOrderCard();
        }
        viewCommands.afterApply(command);
    }

    /**
     * SetDefaultTileSourceCommand is also SkipStrategy: no state is kept and nothing is replayed.
     */
    @Override
    public void hideRoute() {
        SetDefaultTileSourceCommand command = new SetDefaultTileSourceCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.hideRoute();
        }
        viewCommands.afterApply(command);
    }

    /**
     * ShowContentCommand is under SkipStrategy, so a hideLoading sent while detached is not
     * stored. This differs from showLoading, whose command is kept for replay.
     */
    @Override
    public void hideLoading() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    /**
     * SetEnabledClickableCommand with AddToEndSingleStrategy keeps only the latest flag. Calling
     * setLoading(true) then setLoading(false) while detached replays just setLoading(false).
     */
    @Override
    public void setLoading(boolean enabled) {
        SetEnabledClickableCommand command = new SetEnabledClickableCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.setLoading(enabled);
        }
        viewCommands.afterApply(command);
    }

    /**
     * ShowLayoutAddressCommand is AddToEndSingle. It and the HideLayoutAddressCommand from
     * showNetworkError are separate classes, so each keeps its own newest entry in the queue.
     */
    @Override
    public void hideRefreshing() {
        ShowLayoutAddressCommand command = new ShowLayoutAddressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.hideRefreshing();
        }
        viewCommands.afterApply(command);
    }

    /**
     * The no-argument showProgress uses CameraZoomPlusCommand, a different class from the
     * UpdatePinPositionCommand used by showProgress(int, int). The two overloads therefore never
     * replace each other in the queue.
     */
    @Override
    public void showProgress() {
        CameraZoomPlusCommand command = new CameraZoomPlusCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showProgress();
        }
        viewCommands.afterApply(command);
    }

    /**
     * AddFlagMarkerCommand, under SkipStrategy, carries the marker. updateOrderStatus uses a
     * separate AddCustomMarkerCommand that is also not stored.
     */
    @Override
    public void showOrderStatus(CustomMarker marker) {
        AddFlagMarkerCommand command = new AddFlagMarkerCommand(marker);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showOrderStatus(marker);
        }
        viewCommands.afterApply(command);
    }

    /**
     * HideLocateMeButtonCommand keeps the newest showRetry for replay, alongside the
     * ShowLocateMeButtonCommand from hideProgress5 if both were issued.
     */
    @Override
    public void showRetry() {
        HideLocateMeButtonCommand command = new HideLocateMeButtonCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showRetry();
        }
        viewCommands.afterApply(command);
    }

    /**
     * HidePickupPointMarkerCommand is under SkipStrategy, so the price card reaches only the
     * currently attached views.
     */
    @Override
    public void showPriceCard(PickupPointMarker point) {
        HidePickupPointMarkerCommand command = new HidePickupPointMarkerCommand(point);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showPriceCard(point);
        }
        viewCommands.afterApply(command);
    }

    /**
     * SetAddressNameCommand keeps only the latest string. Calling showMessage4 with one string and
     * then another while detached replays only the second.
     */
    @Override
    public void showMessage4(String message) {
        SetAddressNameCommand command = new SetAddressNameCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showMessage4(message);
        }
        viewCommands.afterApply(command);
    }

    /**
     * ShowCurrentLocationMarkerCommand is OneExecution. If no view is attached, the location is
     * delivered once to the next view and then removed from the queue in afterApply.
     */
    @Override
    public void centerOnLocation(Location location) {
        ShowCurrentLocationMarkerCommand command = new ShowCurrentLocationMarkerCommand(location);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.centerOnLocation(location);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Both locations and the radius go into RestoreMapLocationAndZoomLevelCommand under
     * SkipStrategy, so nothing is replayed to a later view.
     */
    @Override
    public void showDistanceBetween(Location location1, Location location2, double radius) {
        RestoreMapLocationAndZoomLevelCommand command = new RestoreMapLocationAndZoomLevelCommand(location1, location2, radius);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showDistanceBetween(location1, location2, radius);
        }
        viewCommands.afterApply(command);
    }

    /**
     * AddCustomMarkerCommand is skipped rather than stored, so updates made while detached are not
     * replayed.
     */
    @Override
    public void updateOrderStatus(CustomMarker marker) {
        AddCustomMarkerCommand command = new AddCustomMarkerCommand(marker);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.updateOrderStatus(marker);
        }
        viewCommands.afterApply(command);
    }

    /**
     * HideCarMarkerCommand is OneExecution. It is queued if detached and delivered once, and each
     * call while detached becomes a separate queued entry.
     */
    @Override
    public void showDestinationAddress(MapMarker2 marker2) {
        HideCarMarkerCommand command = new HideCarMarkerCommand(marker2);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showDestinationAddress(marker2);
        }
        viewCommands.afterApply(command);
    }

    /**
     * HideMessageCommand (AddToEndSingle) keeps one showEmptyView for replay. hideEmptyView uses
     * ShowTitleCommand, another class, so both may be replayed in the order they were last issued.
     */
    @Override
    public void showEmptyView() {
        HideMessageCommand command = new HideMessageCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showEmptyView();
        }
        viewCommands.afterApply(command);
    }

    /**
     * The message is stored in ReplaceMapCommand's name field under OneExecutionStateStrategy.
     * Messages sent while detached each reach the next attached view once, in call order.
     * showWarning uses a different class, ShowMessageCommand.
     */
    @Override
    public void showMessage(String message) {
        ReplaceMapCommand command = new ReplaceMapCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showMessage(message);
        }
        viewCommands.afterApply(command);
    }

    /**
     * ShowTitleCommand is AddToEndSingle, so only the latest hideEmptyView is kept.
     */
    @Override
    public void hideEmptyView() {
        ShowTitleCommand command = new ShowTitleCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.hideEmptyView();
        }
        viewCommands.afterApply(command);
    }

    /**
     * UpdatePinPositionCommand keeps only the newest coordinates. Calls with (10, 20) and then
     * (30, 40) while detached replay only showProgress(30, 40).
     */
    @Override
    public void showProgress(int x, int y) {
        UpdatePinPositionCommand command = new UpdatePinPositionCommand(x, y);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showProgress(x, y);
        }
        viewCommands.afterApply(command);
    }

    /**
     * ShowLocateMeButtonCommand is AddToEndSingle, so one hideProgress5 is retained for replay.
     */
    @Override
    public void hideProgress5() {
        ShowLocateMeButtonCommand command = new ShowLocateMeButtonCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.hideProgress5();
        }
        viewCommands.afterApply(command);
    }

    /**
     * ShowCarMarkerCommand is OneExecution: every call made while detached is queued and replayed
     * once with its own marker.
     */
    @Override
    public void showStopAddress(MapMarker2 marker2) {
        ShowCarMarkerCommand command = new ShowCarMarkerCommand(marker2);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showStopAddress(marker2);
        }
        viewCommands.afterApply(command);
    }

    /**
     * ShowNoServiceZoneCommand is SkipStrategy, so hideDriverCard is not replayed.
     */
    @Override
    public void hideDriverCard() {
        ShowNoServiceZoneCommand command = new ShowNoServiceZoneCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.hideDriverCard();
        }
        viewCommands.afterApply(command);
    }

    /**
     * CameraZoomMinusCommand keeps one showNoDrivers for replay, so repeated calls do not pile up
     * in the queue.
     */
    @Override
    public void showNoDrivers() {
        CameraZoomMinusCommand command = new CameraZoomMinusCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showNoDrivers();
        }
        viewCommands.afterApply(command);
    }

    /**
     * UpdatePositionOfCurrentLocationMarkerCommand is AddToEndSingle, so among many moves made
     * while detached only the last location is replayed. centerOnLocation differs: its
     * OneExecution commands replay every call.
     */
    @Override
    public void moveMarkerTo(Location location) {
        UpdatePositionOfCurrentLocationMarkerCommand command = new UpdatePositionOfCurrentLocationMarkerCommand(location);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.moveMarkerTo(location);
        }
        viewCommands.afterApply(command);
    }

    /**
     * AddMarkersCircleAddressCommand, under SkipStrategy, carries the index and point; nothing is
     * kept.
     */
    @Override
    public void updateRouteItem(int index, GeoPoint point) {
        AddMarkersCircleAddressCommand command = new AddMarkersCircleAddressCommand(index, point);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.updateRouteItem(index, point);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The flag goes into SetOrderDelayMenuStatusCommand under OneExecutionStateStrategy. Unlike
     * setLoading, two calls while detached, such as true then false, replay both values in that
     * order.
     */
    @Override
    public void setMyLocationEnabled(boolean enabled) {
        SetOrderDelayMenuStatusCommand command = new SetOrderDelayMenuStatusCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.setMyLocationEnabled(enabled);
        }
        viewCommands.afterApply(command);
    }

    /**
     * ShowPickupPointMarkerCommand is under SkipStrategy, so only attached views receive hideCard.
     */
    @Override
    public void hideCard(PickupPointMarker point) {
        ShowPickupPointMarkerCommand command = new ShowPickupPointMarkerCommand(point);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.hideCard(point);
        }
        viewCommands.afterApply(command);
    }

    /**
     * ShowPickupPointBubbleMarkerCommand is SkipStrategy, so the alert is delivered only to views
     * attached now. The matching dismissAlert is likewise not stored.
     */
    @Override
    public void showAlert(PickupPointBubble point) {
        ShowPickupPointBubbleMarkerCommand command = new ShowPickupPointBubbleMarkerCommand(point);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showAlert(point);
        }
        viewCommands.afterApply(command);
    }

    /**
     * RestoreCopyrightCommand is OneExecution: a call made while detached is delivered once and
     * removed afterwards.
     */
    @Override
    public void hideProgress() {
        RestoreCopyrightCommand command = new RestoreCopyrightCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    /**
     * The warning is wrapped in ShowMessageCommand (AddToEndSingle), so only the latest warning
     * survives for replay.
     */
    @Override
    public void showWarning(String warning) {
        ShowMessageCommand command = new ShowMessageCommand(warning);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showWarning(warning);
        }
        viewCommands.afterApply(command);
    }

    /**
     * MoveMapToPointCommand is OneExecution: it is queued when detached and delivered once.
     */
    @Override
    public void showLocationMarker(Location location) {
        MoveMapToPointCommand command = new MoveMapToPointCommand(location);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showLocationMarker(location);
        }
        viewCommands.afterApply(command);
    }

    /**
     * ShowPinCommand is AddToEndSingle, so the queue keeps one clearOrders for replay.
     */
    @Override
    public void clearOrders() {
        ShowPinCommand command = new ShowPinCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.clearOrders();
        }
        viewCommands.afterApply(command);
    }

    /**
     * RemoveCarMarkerCommand is OneExecution. Each call made while detached is queued and replayed
     * once with its marker, after any AddCarMarkerCommand queued earlier.
     */
    @Override
    public void hideAddress(MapMarker2 marker2) {
        RemoveCarMarkerCommand command = new RemoveCarMarkerCommand(marker2);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.hideAddress(marker2);
        }
        viewCommands.afterApply(command);
    }

    /**
     * RemoveRouteCommand is SkipStrategy, so clearRoute affects only the attached views.
     */
    @Override
    public void clearRoute() {
        RemoveRouteCommand command = new RemoveRouteCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.clearRoute();
        }
        viewCommands.afterApply(command);
    }

    /**
     * HideLayoutAddressCommand is AddToEndSingle, so the newest showNetworkError is kept and
     * replayed.
     */
    @Override
    public void showNetworkError() {
        HideLayoutAddressCommand command = new HideLayoutAddressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showNetworkError();
        }
        viewCommands.afterApply(command);
    }

    /**
     * The driver and scrollTo go into AddDriverMarkerCommand, whose field is named
     * driverForMarker. It is SkipStrategy, so there is no replay.
     */
    @Override
    public void showRouteOptions(Driver driver, boolean scrollTo) {
        AddDriverMarkerCommand command = new AddDriverMarkerCommand(driver, scrollTo);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showRouteOptions(driver, scrollTo);
        }
        viewCommands.afterApply(command);
    }

    /**
     * HidePinCommand keeps the newest hideNetworkError. It does not remove the
     * HideLayoutAddressCommand left by showNetworkError, so a later view may replay both in queue
     * order.
     */
    @Override
    public void hideNetworkError() {
        HidePinCommand command = new HidePinCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.hideNetworkError();
        }
        viewCommands.afterApply(command);
    }

    /**
     * SetYCentrePaddingByDpCommand is under SkipStrategy, so padding set while detached is not
     * restored later.
     */
    @Override
    public void setMapPadding(float dpi) {
        SetYCentrePaddingByDpCommand command = new SetYCentrePaddingByDpCommand(dpi);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.setMapPadding(dpi);
        }
        viewCommands.afterApply(command);
    }

    /**
     * RemovePickupPointBubbleMarkerCommand is SkipStrategy, so the bubble is removed only on the
     * views attached when this runs.
     */
    @Override
    public void hideNotification(PickupPointBubble point) {
        RemovePickupPointBubbleMarkerCommand command = new RemovePickupPointBubbleMarkerCommand(point);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.hideNotification(point);
        }
        viewCommands.afterApply(command);
    }

    /**
     * HideCurrentLocationMarkerCommand is AddToEndSingle, so showSearch is kept once for replay.
     */
    @Override
    public void showSearch() {
        HideCurrentLocationMarkerCommand command = new HideCurrentLocationMarkerCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.showSearch();
        }
        viewCommands.afterApply(command);
    }

    /**
     * HidePickupPointBubbleMarkerWithAnimCommand is under SkipStrategy; like hideNotification, it
     * is not stored.
     */
    @Override
    public void dismissAlert(PickupPointBubble point) {
        HidePickupPointBubbleMarkerWithAnimCommand command = new HidePickupPointBubbleMarkerWithAnimCommand(point);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ClientOrdersView view : views) {
            view.dismissAlert(point);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Like every command below, this is a non-static inner class, so each instance holds a
     * reference to its MapViewState. Its package-private constructor limits creation to
     * app.map.view2. The string passed to super is the command's tag. OneExecutionStateStrategy
     * means the flag is replayed once if no view was attached.
     */
    public class SetOrderDelayMenuStatusCommand extends ViewCommand<ClientOrdersView> {
        public final boolean enabled;

        SetOrderDelayMenuStatusCommand(boolean enabled) {
            super("setOrderDelayMenuStatus", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.setMyLocationEnabled(enabled);
        }
    }

    /**
     * Carries segmentIndex, radius and segment for drawRouteSegment. The constructor takes radius
     * between index and point, matching drawRouteSegment's argument order.
     */
    public class AddPolylinePositionCommand extends ViewCommand<ClientOrdersView> {
        public final float radius;
        public final int segmentIndex;
        public final GeoPoint segment;

        AddPolylinePositionCommand(int segmentIndex, float radius, GeoPoint segment) {
            super("addPolylinePosition", SkipStrategy.class);
            this.segmentIndex = segmentIndex;
            this.radius = radius;
            this.segment = segment;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.drawRouteSegment(segmentIndex, radius, segment);
        }
    }

    /**
     * Holds no data; apply just calls clearRoute. SkipStrategy means the queue never stores it.
     */
    public class RemoveRouteCommand extends ViewCommand<ClientOrdersView> {
        RemoveRouteCommand() {
            super("removeRoute", SkipStrategy.class);
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.clearRoute();
        }
    }

    /**
     * Holds a PickupPointMarker and replays showOrderCard with it.
     */
    public class SmoothMoveToPickupPointCommand extends ViewCommand<ClientOrdersView> {
        public final PickupPointMarker point;

        SmoothMoveToPickupPointCommand(PickupPointMarker point) {
            super("smoothMoveToPickupPoint", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showOrderCard(point);
        }
    }

    /**
     * apply passes the stored marker to showPriceCard.
     */
    public class HidePickupPointMarkerCommand extends ViewCommand<ClientOrdersView> {
        public final PickupPointMarker point;

        HidePickupPointMarkerCommand(PickupPointMarker point) {
            super("hidePickupPointMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showPriceCard(point);
        }
    }

    /**
     * apply passes the stored marker to hideCard. It is skipped, so it is never queued.
     */
    public class ShowPickupPointMarkerCommand extends ViewCommand<ClientOrdersView> {
        public final PickupPointMarker point;

        ShowPickupPointMarkerCommand(PickupPointMarker point) {
            super("showPickupPointMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.hideCard(point);
        }
    }

    /**
     * Holds the marker that apply hands to showDriverCard.
     */
    public class RemovePickupPointMarkerCommand extends ViewCommand<ClientOrdersView> {
        public final PickupPointMarker point;

        RemovePickupPointMarkerCommand(PickupPointMarker point) {
            super("removePickupPointMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showDriverCard(point);
        }
    }

    /**
     * Holds the marker that apply hands to showDriverInfo.
     */
    public class AddPickupPointMarkerCommand extends ViewCommand<ClientOrdersView> {
        public final PickupPointMarker point;

        AddPickupPointMarkerCommand(PickupPointMarker point) {
            super("addPickupPointMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showDriverInfo(point);
        }
    }

    /**
     * Holds the bubble passed to dismissAlert.
     */
    public class HidePickupPointBubbleMarkerWithAnimCommand extends ViewCommand<ClientOrdersView> {
        public final PickupPointBubble point;

        HidePickupPointBubbleMarkerWithAnimCommand(PickupPointBubble point) {
            super("hidePickupPointBubbleMarkerWithAnim", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.dismissAlert(point);
        }
    }

    /**
     * Holds the bubble that apply hands to showAlert.
     */
    public class ShowPickupPointBubbleMarkerCommand extends ViewCommand<ClientOrdersView> {
        public final PickupPointBubble point;

        ShowPickupPointBubbleMarkerCommand(PickupPointBubble point) {
            super("showPickupPointBubbleMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showAlert(point);
        }
    }

    /**
     * Holds the bubble that apply hands to hideNotification.
     */
    public class RemovePickupPointBubbleMarkerCommand extends ViewCommand<ClientOrdersView> {
        public final PickupPointBubble point;

        RemovePickupPointBubbleMarkerCommand(PickupPointBubble point) {
            super("removePickupPointBubbleMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.hideNotification(point);
        }
    }

    /**
     * Holds the bubble that apply hands to showNotification.
     */
    public class AddPickupPointBubbleMarkerCommand extends ViewCommand<ClientOrdersView> {
        public final PickupPointBubble point;

        AddPickupPointBubbleMarkerCommand(PickupPointBubble point) {
            super("addPickupPointBubbleMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showNotification(point);
        }
    }

    /**
     * Stores the flag for setLoading. AddToEndSingleStrategy matches queued entries by command
     * class, so the tag string plays no part in which older entry is removed.
     */
    public class SetEnabledClickableCommand extends ViewCommand<ClientOrdersView> {
        public final boolean enabled;

        SetEnabledClickableCommand(boolean enabled) {
            super("isEnabledClickable", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.setLoading(enabled);
        }
    }

    /**
     * Carries the driver and scroll flag to showRouteOptions.
     */
    public class AddDriverMarkerCommand extends ViewCommand<ClientOrdersView> {
        public final Driver driverForMarker;
        public final boolean scrollTo;

        AddDriverMarkerCommand(Driver driverForMarker, boolean scrollTo) {
            super("addDriverMarker", SkipStrategy.class);
            this.driverForMarker = driverForMarker;
            this.scrollTo = scrollTo;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showRouteOptions(driverForMarker, scrollTo);
        }
    }

    /**
     * Carries the marker to updateOrderStatus. It is skipped and never queued.
     */
    public class AddCustomMarkerCommand extends ViewCommand<ClientOrdersView> {
        public final CustomMarker marker;

        AddCustomMarkerCommand(CustomMarker marker) {
            super("addCustomMarker", SkipStrategy.class);
            this.marker = marker;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.updateOrderStatus(marker);
        }
    }

    /**
     * Holds no data and replays showNoDrivers, with at most one copy kept in the queue.
     */
    public class CameraZoomMinusCommand extends ViewCommand<ClientOrdersView> {
        CameraZoomMinusCommand() {
            super("cameraZoomMinus", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showNoDrivers();
        }
    }

    /**
     * Holds no data and replays the no-argument showProgress, with at most one copy queued.
     */
    public class CameraZoomPlusCommand extends ViewCommand<ClientOrdersView> {
        CameraZoomPlusCommand() {
            super("cameraZoomPlus", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * Carries the marker to showOrderStatus.
     */
    public class AddFlagMarkerCommand extends ViewCommand<ClientOrdersView> {
        public final CustomMarker marker;

        AddFlagMarkerCommand(CustomMarker marker) {
            super("addFlagMarker", SkipStrategy.class);
            this.marker = marker;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showOrderStatus(marker);
        }
    }

    /**
     * Holds no data; apply calls showSearch. AddToEndSingle keeps one instance in the queue.
     */
    public class HideCurrentLocationMarkerCommand extends ViewCommand<ClientOrdersView> {
        HideCurrentLocationMarkerCommand() {
            super("hideCurrentLocationMarker", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showSearch();
        }
    }

    /**
     * Carries the index and point to updateRouteItem.
     */
    public class AddMarkersCircleAddressCommand extends ViewCommand<ClientOrdersView> {
        public final int index;
        public final GeoPoint point;

        AddMarkersCircleAddressCommand(int index, GeoPoint point) {
            super("addMarkersCircleAddress", SkipStrategy.class);
            this.index = index;
            this.point = point;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.updateRouteItem(index, point);
        }
    }

    /**
     * Stores the caller's list reference without copying it. Under SkipStrategy the command is not
     * queued, so it does not keep the list after the call returns.
     */
    public class ShowRoutePolylineCommand extends ViewCommand<ClientOrdersView> {
        public final List<GeoPoint> points;
        public final float width;

        ShowRoutePolylineCommand(List<GeoPoint> points, float width) {
            super("showRoutePolyline", SkipStrategy.class);
            this.points = points;
            this.width = width;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showRoutePreview(points, width);
        }
    }

    /**
     * Carries two locations and a radius to showDistanceBetween.
     */
    public class RestoreMapLocationAndZoomLevelCommand extends ViewCommand<ClientOrdersView> {
        public final Location location1;
        public final Location location2;
        public final double radius;

        RestoreMapLocationAndZoomLevelCommand(Location location1, Location location2, double radius) {
            super("restoreMapLocationAndZoomLevel", SkipStrategy.class);
            this.location1 = location1;
            this.location2 = location2;
            this.radius = radius;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showDistanceBetween(location1, location2, radius);
        }
    }

    /**
     * Holds no data. OneExecutionStateStrategy keeps it queued until a view has run clearMap, then
     * removes it in afterApply.
     */
    public class ClearMapCommand extends ViewCommand<ClientOrdersView> {
        ClearMapCommand() {
            super("clearMap", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.clearMap();
        }
    }

    /**
     * Stores the route list reference and width for showRoute, under the tag setAutoZoom.
     */
    public class AddAutoZoomCommand extends ViewCommand<ClientOrdersView> {
        public final List<GeoPoint> routePoints;
        public final float width;

        AddAutoZoomCommand(List<GeoPoint> routePoints, float width) {
            super("setAutoZoom", SkipStrategy.class);
            this.routePoints = routePoints;
            this.width = width;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showRoute(routePoints, width);
        }
    }

    /**
     * Carries the float passed to setMapPadding.
     */
    public class SetYCentrePaddingByDpCommand extends ViewCommand<ClientOrdersView> {
        public final float dpi;

        SetYCentrePaddingByDpCommand(float dpi) {
            super("setYCentrePaddingByDp", SkipStrategy.class);
            this.dpi = dpi;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.setMapPadding(dpi);
        }
    }

    /**
     * Carries the zoom level to setZoomLevel. It is OneExecution, so a call made while detached is
     * replayed exactly once.
     */
    public class SetCopyrightOverlayPaddingBottomCommand extends ViewCommand<ClientOrdersView> {
        public final float zoomLevel;

        SetCopyrightOverlayPaddingBottomCommand(float zoomLevel) {
            super("setCopyrightOverlayPaddingBottom", OneExecutionStateStrategy.class);
            this.zoomLevel = zoomLevel;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.setZoomLevel(zoomLevel);
        }
    }

    /**
     * Location for moveMarkerTo; only the latest instance is kept in the queue.
     */
    public class UpdatePositionOfCurrentLocationMarkerCommand extends ViewCommand<ClientOrdersView> {
        public final Location location;

        UpdatePositionOfCurrentLocationMarkerCommand(Location location) {
            super("updatePositionOfCurrentLocationMarker", AddToEndSingleStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.moveMarkerTo(location);
        }
    }

    /**
     * Location for centerOnLocation, replayed once if it was queued.
     */
    public class ShowCurrentLocationMarkerCommand extends ViewCommand<ClientOrdersView> {
        public final Location location;

        ShowCurrentLocationMarkerCommand(Location location) {
            super("showCurrentLocationMarker", OneExecutionStateStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.centerOnLocation(location);
        }
    }

    /**
     * Marker for hideAddress; one entry is queued per call made while detached.
     */
    public class RemoveCarMarkerCommand extends ViewCommand<ClientOrdersView> {
        public final MapMarker2 marker2;

        RemoveCarMarkerCommand(MapMarker2 marker2) {
            super("removeCarMarker", OneExecutionStateStrategy.class);
            this.marker2 = marker2;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.hideAddress(marker2);
        }
    }

    /**
     * Marker for showPickupAddress, under OneExecutionStateStrategy.
     */
    public class AddCarMarkerCommand extends ViewCommand<ClientOrdersView> {
        public final MapMarker2 marker2;

        AddCarMarkerCommand(MapMarker2 marker2) {
            super("addCarMarker", OneExecutionStateStrategy.class);
            this.marker2 = marker2;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showPickupAddress(marker2);
        }
    }

    /**
     * Marker for showStopAddress, under OneExecutionStateStrategy.
     */
    public class ShowCarMarkerCommand extends ViewCommand<ClientOrdersView> {
        public final MapMarker2 marker2;

        ShowCarMarkerCommand(MapMarker2 marker2) {
            super("showCarMarker", OneExecutionStateStrategy.class);
            this.marker2 = marker2;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showStopAddress(marker2);
        }
    }

    /**
     * Marker for showDestinationAddress, under OneExecutionStateStrategy.
     */
    public class HideCarMarkerCommand extends ViewCommand<ClientOrdersView> {
        public final MapMarker2 marker2;

        HideCarMarkerCommand(MapMarker2 marker2) {
            super("hideCarMarker", OneExecutionStateStrategy.class);
            this.marker2 = marker2;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showDestinationAddress(marker2);
        }
    }

    /**
     * Location for showUserLocation, under OneExecutionStateStrategy.
     */
    public class MoveMapToPointInSearchOnMapScreenCommand extends ViewCommand<ClientOrdersView> {
        public final Location location;

        MoveMapToPointInSearchOnMapScreenCommand(Location location) {
            super("moveMapToPointInSearchOnMapScreen", OneExecutionStateStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showUserLocation(location);
        }
    }

    /**
     * Holds no data and calls hideDriverCard. Under SkipStrategy it is never queued.
     */
    public class ShowNoServiceZoneCommand extends ViewCommand<ClientOrdersView> {
        ShowNoServiceZoneCommand() {
            super("showNoServiceZone", SkipStrategy.class);
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.hideDriverCard();
        }
    }

    /**
     * Location for showLocationMarker, under OneExecutionStateStrategy.
     */
    public class MoveMapToPointCommand extends ViewCommand<ClientOrdersView> {
        public final Location location;

        MoveMapToPointCommand(Location location) {
            super("moveMapToPoint", OneExecutionStateStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showLocationMarker(location);
        }
    }

    /**
     * Holds no data and calls hideProgress, once per queued call.
     */
    public class RestoreCopyrightCommand extends ViewCommand<ClientOrdersView> {
        RestoreCopyrightCommand() {
            super("restoreCopyright", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Holds no data and calls hideLoading; it is skipped, not queued.
     */
    public class ShowContentCommand extends ViewCommand<ClientOrdersView> {
        ShowContentCommand() {
            super("showContent", SkipStrategy.class);
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.hideLoading();
        }
    }

    /**
     * Holds no data and calls hideRoute; it is skipped, not queued.
     */
    public class SetDefaultTileSourceCommand extends ViewCommand<ClientOrdersView> {
        SetDefaultTileSourceCommand() {
            super("setDefaultTileSource", SkipStrategy.class);
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.hideRoute();
        }
    }

    /**
     * Holds no data and calls hideOrderCard; it is skipped, not queued.
     */
    public class SetYandexTileSourceCommand extends ViewCommand<ClientOrdersView> {
        SetYandexTileSourceCommand() {
            super("setYandexTileSource", SkipStrategy.class);
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.hideOrderCard();
        }
    }

    /**
     * The string passed to showMessage is kept in the field name and replayed once under
     * OneExecutionStateStrategy.
     */
    public class ReplaceMapCommand extends ViewCommand<ClientOrdersView> {
        public final String name;

        ReplaceMapCommand(String name) {
            super("replaceMap", OneExecutionStateStrategy.class);
            this.name = name;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showMessage(name);
        }
    }

    /**
     * x and y for showProgress(int, int); only the newest pair is kept in the queue.
     */
    public class UpdatePinPositionCommand extends ViewCommand<ClientOrdersView> {
        public final int x;
        public final int y;

        UpdatePinPositionCommand(int x, int y) {
            super("updatePinPosition", AddToEndSingleStrategy.class);
            this.x = x;
            this.y = y;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showProgress(x, y);
        }
    }

    /**
     * The string given to showMessage4 is kept in the field address, and only the newest is
     * retained.
     */
    public class SetAddressNameCommand extends ViewCommand<ClientOrdersView> {
        public final String address;

        SetAddressNameCommand(String address) {
            super("setAddressName", AddToEndSingleStrategy.class);
            this.address = address;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showMessage4(address);
        }
    }

    /**
     * Holds no data and replays hideRefreshing.
     */
    public class ShowLayoutAddressCommand extends ViewCommand<ClientOrdersView> {
        ShowLayoutAddressCommand() {
            super("showLayoutAddress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.hideRefreshing();
        }
    }

    /**
     * Holds no data and replays showNetworkError.
     */
    public class HideLayoutAddressCommand extends ViewCommand<ClientOrdersView> {
        HideLayoutAddressCommand() {
            super("hideLayoutAddress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showNetworkError();
        }
    }

    /**
     * Holds no data and replays showLoading.
     */
    public class ShowDoneButtonCommand extends ViewCommand<ClientOrdersView> {
        ShowDoneButtonCommand() {
            super("showDoneButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showLoading();
        }
    }

    /**
     * Holds no data and replays showRefreshing.
     */
    public class HideDoneButtonCommand extends ViewCommand<ClientOrdersView> {
        HideDoneButtonCommand() {
            super("hideDoneButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showRefreshing();
        }
    }

    /**
     * Holds no data and replays showEmptyView.
     */
    public class HideMessageCommand extends ViewCommand<ClientOrdersView> {
        HideMessageCommand() {
            super("hideMessage", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showEmptyView();
        }
    }

    /**
     * Holds the warning string, in the field message, for showWarning.
     */
    public class ShowMessageCommand extends ViewCommand<ClientOrdersView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showWarning(message);
        }
    }

    /**
     * Holds no data and replays hideProgress5.
     */
    public class ShowLocateMeButtonCommand extends ViewCommand<ClientOrdersView> {
        ShowLocateMeButtonCommand() {
            super("showLocateMeButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.hideProgress5();
        }
    }

    /**
     * Holds no data and replays showRetry.
     */
    public class HideLocateMeButtonCommand extends ViewCommand<ClientOrdersView> {
        HideLocateMeButtonCommand() {
            super("hideLocateMeButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.showRetry();
        }
    }

    /**
     * Holds no data and replays hideNetworkError.
     */
    public class HidePinCommand extends ViewCommand<ClientOrdersView> {
        HidePinCommand() {
            super("hidePin", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.hideNetworkError();
        }
    }

    /**
     * Holds no data and replays clearOrders.
     */
    public class ShowPinCommand extends ViewCommand<ClientOrdersView> {
        ShowPinCommand() {
            super("showPin", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.clearOrders();
        }
    }

    /**
     * Holds no data and replays hideLoading3.
     */
    public class HideTitleCommand extends ViewCommand<ClientOrdersView> {
        HideTitleCommand() {
            super("hideTitle", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.hideLoading3();
        }
    }

    /**
     * Holds no data and replays hideEmptyView.
     */
    public class ShowTitleCommand extends ViewCommand<ClientOrdersView> {
        ShowTitleCommand() {
            super("showTitle", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ClientOrdersView mvpView) {
            mvpView.hideEmptyView();
        }
    }
}
