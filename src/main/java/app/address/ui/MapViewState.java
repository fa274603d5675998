/*
 * Buffers calls from a presenter to the map and address-list screen so they can be replayed to
 * views that attach later, using Moxy's view-state mechanism. Each override here wraps its
 * arguments in a ViewCommand, passes it to viewCommands.beforeApply, forwards the call straight to
 * every attached view, and then calls viewCommands.afterApply. The strategy class given to each
 * command's constructor decides what stays in the shared command queue. AddToEndSingleStrategy
 * keeps only the newest command of that class, OneExecutionStateStrategy keeps a command until one
 * delivery completes, and SkipStrategy keeps nothing. When a view attaches, the base class replays
 * the queued commands in order through each command's apply, which calls back into the matching
 * view method.
 */
package app.address.ui;

import android.location.Location;

import java.util.List;

import app.model2.CustomMarker;
import app.model2.Driver;
import app.model2.GeoPoint;
import app.model2.MapMarker2;
import app.model2.PickupPointBubble;
import app.model2.PickupPointMarker;
import app.model2.SavedAddress;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import ui.pin.PinState;

/**
 * The views set and the viewCommands queue come from MvpViewState and are shared by every method
 * below, so the order of calls across methods decides the replay order on attach. The inner
 * command classes are non-static, so each instance keeps a reference to this view state. Their
 * constructors are package-private, so they are only created from within app.address.ui.
 */
public class MapViewState extends MvpViewState<AddressListView> implements AddressListView {

    /**
     * Uses AddToEndSingleStrategy, so it stays queued after delivery and is applied again to each
     * view that attaches later. Adding a new instance removes the older instance of the same
     * class.
     */
    public class LockAcceptAndNavigationButtonsCommand extends ViewCommand<AddressListView> {

        LockAcceptAndNavigationButtonsCommand() {
            // AddToEndSingleStrategy matches existing queue entries by command class, so the tag
            // text does not decide which entry is replaced.
            super("lockAcceptAndNavigationButtons", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.lockAcceptAndNavigationButtons();
        }
    }

    public class UnlockAcceptAndNavigationButtonsCommand extends ViewCommand<AddressListView> {

        UnlockAcceptAndNavigationButtonsCommand() {
            super("unlockAcceptAndNavigationButtons", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.unlockAcceptAndNavigationButtons();
        }
    }

    /**
     * Serves as the template for every other override in this class: record first, deliver live if
     * a view exists, then let the strategy finish its bookkeeping.
     */
    @Override
    public void lockAcceptAndNavigationButtons() {
        LockAcceptAndNavigationButtonsCommand command = new LockAcceptAndNavigationButtonsCommand();
        // Runs before the hasNotView check so the command is recorded even when no view is
        // attached; skipping it would lose the state a view needs when it attaches later.
        viewCommands.beforeApply(command);

        // Returning here skips afterApply. For OneExecutionStateStrategy commands this leaves the
        // command queued, so the next view to attach receives it once.
        if (hasNotView()) {
            return;
        }

        // The live call goes straight to the view method rather than through command.apply; apply
        // is used only when queued commands are replayed on attach.
        for (AddressListView view : views) {
            view.lockAcceptAndNavigationButtons();
        }

        // Does nothing for AddToEndSingleStrategy, so the command remains for replay; for
        // OneExecutionStateStrategy it removes the command once delivery to the attached views has
        // completed.
        viewCommands.afterApply(command);
    }

    /**
     * Lock and unlock use separate command classes, so the queue can hold one of each, and the
     * later one ends up last. Example: lock, unlock, lock leaves [Unlock, Lock], so a reattached
     * view replays unlock and then lock and ends up locked.
     */
    @Override
    public void unlockAcceptAndNavigationButtons() {
        UnlockAcceptAndNavigationButtonsCommand command = new UnlockAcceptAndNavigationButtonsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.unlockAcceptAndNavigationButtons();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Uses SkipStrategy, so the command is never stored; a view attaching afterwards is not asked
     * again for geocoding permission.
     */
    public class RequestGeocodingPermissionCommand extends ViewCommand<AddressListView> {

        RequestGeocodingPermissionCommand() {
            super("requestGeocodingPermission", SkipStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.requestGeocodingPermission();
        }
    }

    /**
     * With no view attached the request is dropped entirely, since SkipStrategy adds nothing to
     * the queue and the early return skips delivery.
     */
    @Override
    public void requestGeocodingPermission() {
        RequestGeocodingPermissionCommand command = new RequestGeocodingPermissionCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.requestGeocodingPermission();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Uses SkipStrategy like the geocoding request, so a GPS permission request reaches only views
     * that are attached at the moment of the call.
     */
    public class RequestGpsPermissionCommand extends ViewCommand<AddressListView> {

        RequestGpsPermissionCommand() {
            super("requestGpsPermission", SkipStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.requestGpsPermission();
        }
    }

    /**
     * A caller that needs the request to survive a view being detached has to issue it again after
     * a view attaches.
     */
    @Override
    public void requestGpsPermission() {
        RequestGpsPermissionCommand command = new RequestGpsPermissionCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.requestGpsPermission();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a HidePickupPointBubbleMarkerWithAnimCommand, whose apply calls dismissAlert with
     * the same bubble. It uses SkipStrategy, so the dismissal reaches only the views currently
     * attached.
     */
    @Override
    public void dismissAlert(PickupPointBubble point) {
        HidePickupPointBubbleMarkerWithAnimCommand command = new HidePickupPointBubbleMarkerWithAnimCommand(point);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.dismissAlert(point);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a SetOrderDelayMenuStatusCommand, whose apply calls setMyLocationEnabled. It uses
     * OneExecutionStateStrategy without deduplication. Example: false then true while detached
     * leaves both queued, and the next view receives false and then true once each.
     */
    @Override
    public void setMyLocationEnabled(boolean isEnabled) {
        SetOrderDelayMenuStatusCommand command = new SetOrderDelayMenuStatusCommand(isEnabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.setMyLocationEnabled(isEnabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records an AddFlagMarkerCommand, whose apply calls showOrderStatus. It uses SkipStrategy, so
     * the marker point is never kept for a view that attaches later.
     */
    @Override
    public void showOrderStatus(CustomMarker point) {
        AddFlagMarkerCommand command = new AddFlagMarkerCommand(point);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showOrderStatus(point);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records an AddCustomMarkerCommand, whose apply calls updateOrderStatus. It uses
     * SkipStrategy, so nothing is stored and a detached view misses the update.
     */
    @Override
    public void updateOrderStatus(CustomMarker point) {
        AddCustomMarkerCommand command = new AddCustomMarkerCommand(point);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.updateOrderStatus(point);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a RemovePickupPointMarkerCommand, whose apply calls showDriverCard with the same
     * marker. It uses SkipStrategy, so the call goes to attached views only.
     */
    @Override
    public void showDriverCard(PickupPointMarker driver) {
        RemovePickupPointMarkerCommand command = new RemovePickupPointMarkerCommand(driver);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showDriverCard(driver);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a HidePickupPointMarkerCommand, whose apply calls showPriceCard. It uses
     * SkipStrategy, so nothing is replayed on attach.
     */
    @Override
    public void showPriceCard(PickupPointMarker driver) {
        HidePickupPointMarkerCommand command = new HidePickupPointMarkerCommand(driver);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showPriceCard(driver);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a SmoothMoveToPickupPointCommand, whose apply calls showOrderCard. It uses
     * SkipStrategy, so only views attached now receive the marker.
     */
    @Override
    public void showOrderCard(PickupPointMarker driver) {
        SmoothMoveToPickupPointCommand command = new SmoothMoveToPickupPointCommand(driver);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showOrderCard(driver);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a ShowNoServiceZoneCommand, whose apply calls hideDriverCard. It uses SkipStrategy,
     * so a view attaching later does not get this hide.
     */
    @Override
    public void hideDriverCard() {
        ShowNoServiceZoneCommand command = new ShowNoServiceZoneCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.hideDriverCard();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a ShowPickupPointMarkerCommand, whose apply calls hideCard with the marker. It uses
     * SkipStrategy, so delivery is live only.
     */
    @Override
    public void hideCard(PickupPointMarker driver) {
        ShowPickupPointMarkerCommand command = new ShowPickupPointMarkerCommand(driver);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.hideCard(driver);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records an AddPickupPointBubbleMarkerCommand, whose apply calls showNotification. It uses
     * SkipStrategy, so the bubble is not shown to views that attach afterwards.
     */
    @Override
    public void showNotification(PickupPointBubble point) {
        AddPickupPointBubbleMarkerCommand command = new AddPickupPointBubbleMarkerCommand(point);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showNotification(point);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a ShowPickupPointBubbleMarkerCommand, whose apply calls showAlert. It uses
     * SkipStrategy, so only attached views see the alert.
     */
    @Override
    public void showAlert(PickupPointBubble point) {
        ShowPickupPointBubbleMarkerCommand command = new ShowPickupPointBubbleMarkerCommand(point);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showAlert(point);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a RemovePickupPointBubbleMarkerCommand, whose apply calls hideNotification. It uses
     * SkipStrategy, so nothing is queued.
     */
    @Override
    public void hideNotification(PickupPointBubble point) {
        RemovePickupPointBubbleMarkerCommand command = new RemovePickupPointBubbleMarkerCommand(point);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.hideNotification(point);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a SetClickableEnabledCommand with AddToEndSingleStrategy, so only the newest flag is
     * kept. Example: setLoading(true) then setLoading(false) leaves a single command holding
     * false, which is all a reattached view replays.
     */
    @Override
    public void setLoading(boolean isEnabled) {
        SetClickableEnabledCommand command = new SetClickableEnabledCommand(isEnabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.setLoading(isEnabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Its command uses SkipStrategy and its apply calls hideOrderCard, so hiding the order card
     * reaches only the views attached now.
     */
    @Override
    public void hideOrderCard() {
        SetYandexTileSourceCommand command = new SetYandexTileSourceCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.hideOrderCard();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records an AddPickupPointMarkerCommand, whose apply calls showDriverInfo. It uses
     * SkipStrategy, so the marker is not kept for later views.
     */
    @Override
    public void showDriverInfo(PickupPointMarker driver) {
        AddPickupPointMarkerCommand command = new AddPickupPointMarkerCommand(driver);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showDriverInfo(driver);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a ShowLocationButtonCommand, whose apply calls clearSearch. It uses
     * AddToEndSingleStrategy, so the clear is replayed to every view that attaches afterwards.
     */
    @Override
    public void clearSearch() {
        ShowLocationButtonCommand command = new ShowLocationButtonCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.clearSearch();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a ShowRoutePolylineCommand with SkipStrategy; the points list and padding reach
     * attached views only and are not held for replay.
     */
    @Override
    public void showRoutePreview(List<GeoPoint> points, float zoomPadding) {
        ShowRoutePolylineCommand command = new ShowRoutePolylineCommand(points, zoomPadding);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showRoutePreview(points, zoomPadding);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a SetAddressNameCommand with AddToEndSingleStrategy, whose apply calls showMessage3.
     * Only the latest string survives. Example: "A" then "B" leaves "B" for replay.
     */
    @Override
    public void showMessage3(String action) {
        SetAddressNameCommand command = new SetAddressNameCommand(action);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showMessage3(action);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a ShowCurrentLocationMarkerCommand, whose apply calls centerOnLocation. It uses
     * OneExecutionStateStrategy, so a call made while detached is delivered once to the next view
     * and then removed.
     */
    @Override
    public void centerOnLocation(Location location) {
        ShowCurrentLocationMarkerCommand command = new ShowCurrentLocationMarkerCommand(location);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.centerOnLocation(location);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a RestoreMapLocationAndZoomLevelCommand with SkipStrategy. The two locations and the
     * factor go to attached views unchanged and are not kept.
     */
    @Override
    public void showDistanceBetween(Location center, Location target, double factor) {
        RestoreMapLocationAndZoomLevelCommand command = new RestoreMapLocationAndZoomLevelCommand(center, target, factor);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showDistanceBetween(center, target, factor);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records an AddCarMarkerCommand, whose apply calls showPickupAddress. Under
     * OneExecutionStateStrategy, several calls made while detached stay queued and are each
     * delivered once, in call order.
     */
    @Override
    public void showPickupAddress(MapMarker2 address) {
        AddCarMarkerCommand command = new AddCarMarkerCommand(address);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showPickupAddress(address);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a HideToolbarRegistrationCommand, whose apply calls hideEmptyState, with
     * AddToEndSingleStrategy. It is kept for replay alongside the separate command recorded by
     * showEmptyState.
     */
    @Override
    public void hideEmptyState() {
        HideToolbarRegistrationCommand command = new HideToolbarRegistrationCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.hideEmptyState();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a HideDriversCommand, whose apply calls showEmptyState, with AddToEndSingleStrategy.
     * Whether hideEmptyState or showEmptyState runs last on replay depends on which of the two was
     * called most recently.
     */
    @Override
    public void showEmptyState() {
        HideDriversCommand command = new HideDriversCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showEmptyState();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a ShowToolbarRegistrationCommand, whose apply calls hideKeyboard. Because it uses
     * AddToEndSingleStrategy, the keyboard hide runs again on every view that attaches later.
     */
    @Override
    public void hideKeyboard() {
        ShowToolbarRegistrationCommand command = new ShowToolbarRegistrationCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.hideKeyboard();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records an UpdateDriverPositionCommand with AddToEndSingleStrategy, whose apply calls
     * showAddresses. The command holds the caller's list reference, so a replay passes whatever
     * that list contains at the time of replay.
     */
    @Override
    public void showAddresses(List<Driver> addresses) {
        UpdateDriverPositionCommand command = new UpdateDriverPositionCommand(addresses);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showAddresses(addresses);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a HideToolbarCommand, whose apply calls hideSaveButton. It uses
     * AddToEndSingleStrategy, so this state is replayed alongside showSaveButton's separate
     * command.
     */
    @Override
    public void hideSaveButton() {
        HideToolbarCommand command = new HideToolbarCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.hideSaveButton();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a SetDefaultTileSourceCommand, whose apply calls hideRoute. It uses SkipStrategy, so
     * views attaching later are not told to hide the route.
     */
    @Override
    public void hideRoute() {
        SetDefaultTileSourceCommand command = new SetDefaultTileSourceCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.hideRoute();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a ShowToolbarCommand with AddToEndSingleStrategy. Example: hideSaveButton then
     * showSaveButton leaves [HideToolbar, ShowToolbar], so a reattached view ends up with the
     * button shown.
     */
    @Override
    public void showSaveButton() {
        ShowToolbarCommand command = new ShowToolbarCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showSaveButton();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a RestoreCopyrightCommand, whose apply calls hideProgress. It uses
     * OneExecutionStateStrategy, so a hide issued while detached is delivered once to the next
     * view.
     */
    @Override
    public void hideProgress() {
        RestoreCopyrightCommand command = new RestoreCopyrightCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a HideCarMarkerCommand, whose apply calls showDestinationAddress. Under
     * OneExecutionStateStrategy, each call is delivered exactly once, to the current views or to
     * the next attached view.
     */
    @Override
    public void showDestinationAddress(MapMarker2 address) {
        HideCarMarkerCommand command = new HideCarMarkerCommand(address);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showDestinationAddress(address);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a ShowMyAddressesCommand with SkipStrategy, so the saved-address list is shown only
     * to attached views and is not replayed.
     */
    @Override
    public void showMyAddresses(List<SavedAddress> addresses) {
        ShowMyAddressesCommand command = new ShowMyAddressesCommand(addresses);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showMyAddresses(addresses);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records an UpdatePinCommand, whose apply calls showAddressDetails. It uses SkipStrategy, so
     * the pin state is not kept for views that attach later.
     */
    @Override
    public void showAddressDetails(PinState pinState) {
        UpdatePinCommand command = new UpdatePinCommand(pinState);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showAddressDetails(pinState);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a ShowCarMarkerCommand, whose apply calls showStopAddress. It uses
     * OneExecutionStateStrategy, so a call made while detached waits for one delivery.
     */
    @Override
    public void showStopAddress(MapMarker2 address) {
        ShowCarMarkerCommand command = new ShowCarMarkerCommand(address);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showStopAddress(address);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a SetCopyrightOverlayPaddingBottomCommand, whose apply calls setMapPadding. Under
     * OneExecutionStateStrategy, repeated calls made while detached are all replayed in order, not
     * collapsed to the last value.
     */
    @Override
    public void setMapPadding(float paddingInDp) {
        SetCopyrightOverlayPaddingBottomCommand command = new SetCopyrightOverlayPaddingBottomCommand(paddingInDp);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.setMapPadding(paddingInDp);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a MoveMapToPointCommand, whose apply calls showLocationMarker. It uses
     * OneExecutionStateStrategy, so a location sent while detached is delivered once on the next
     * attach.
     */
    @Override
    public void showLocationMarker(Location location) {
        MoveMapToPointCommand command = new MoveMapToPointCommand(location);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showLocationMarker(location);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a MoveMapToPointInSearchOnMapScreenCommand, whose apply calls showUserLocation. It
     * uses OneExecutionStateStrategy, so it is removed from the queue after its first completed
     * delivery.
     */
    @Override
    public void showUserLocation(Location location) {
        MoveMapToPointInSearchOnMapScreenCommand command = new MoveMapToPointInSearchOnMapScreenCommand(location);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showUserLocation(location);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records an UpdatePinPositionCommand with AddToEndSingleStrategy. Example: (10, 20) then (30,
     * 40) replaces the first command, so a reattached view receives only showMapPosition(30, 40).
     */
    @Override
    public void showMapPosition(int pinX, int pinY) {
        UpdatePinPositionCommand command = new UpdatePinPositionCommand(pinX, pinY);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showMapPosition(pinX, pinY);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a HideCurrentLocationMarkerCommand, whose apply calls showSearch. It uses
     * AddToEndSingleStrategy, so the search is shown again on every later attach.
     */
    @Override
    public void showSearch() {
        HideCurrentLocationMarkerCommand command = new HideCurrentLocationMarkerCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showSearch();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a HideLocationButtonCommand, whose apply calls hideRefreshing. It uses
     * AddToEndSingleStrategy, so the call is kept and replayed, separately from the command that
     * setRefreshing records.
     */
    @Override
    public void hideRefreshing() {
        HideLocationButtonCommand command = new HideLocationButtonCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.hideRefreshing();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a ShowFooterCommand, whose apply calls showSearchResults. It uses
     * AddToEndSingleStrategy and is kept apart from hideContent's HideFooterCommand, so the later
     * of the two wins on replay.
     */
    @Override
    public void showSearchResults() {
        ShowFooterCommand command = new ShowFooterCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showSearchResults();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a DisableMyLocationButtonCommand with SkipStrategy. It pairs with openMap's
     * EnableMyLocationButtonCommand, and neither is replayed, so a newly attached view gets no
     * button state from here.
     */
    @Override
    public void disableMyLocationButton() {
        DisableMyLocationButtonCommand command = new DisableMyLocationButtonCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.disableMyLocationButton();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a ShowDriversCommand with AddToEndSingleStrategy, whose apply calls showContent. It
     * does not use the ShowContentCommand class, which is recorded by hideLoading.
     */
    @Override
    public void showContent() {
        ShowDriversCommand command = new ShowDriversCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a HideLayoutAddressCommand, whose apply calls finishSelection. It uses
     * AddToEndSingleStrategy, so the call is replayed on each later attach.
     */
    @Override
    public void finishSelection() {
        HideLayoutAddressCommand command = new HideLayoutAddressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.finishSelection();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records an AddMarkersCircleAddressCommand with SkipStrategy. The index and point are passed
     * through unchanged and are not stored.
     */
    @Override
    public void updateRouteItem(int index, GeoPoint point) {
        AddMarkersCircleAddressCommand command = new AddMarkersCircleAddressCommand(index, point);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.updateRouteItem(index, point);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records an AddPolylinePositionCommand with SkipStrategy, so each segment update reaches only
     * the views attached at that moment; a view attaching mid-sequence does not receive earlier
     * segments from here.
     */
    @Override
    public void drawRouteSegment(int offset, float progress, GeoPoint point) {
        AddPolylinePositionCommand command = new AddPolylinePositionCommand(offset, progress, point);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.drawRouteSegment(offset, progress, point);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a HideFooterCommand, whose apply calls hideContent, with AddToEndSingleStrategy.
     * Example: showSearchResults then hideContent leaves [ShowFooter, HideFooter], so on replay
     * the content ends hidden.
     */
    @Override
    public void hideContent() {
        HideFooterCommand command = new HideFooterCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.hideContent();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a RemoveRouteCommand, whose apply calls clearRoute. It uses SkipStrategy, so
     * clearing a route while detached has no effect on a later view.
     */
    @Override
    public void clearRoute() {
        RemoveRouteCommand command = new RemoveRouteCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.clearRoute();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records an OpenDrawerCommand, whose apply calls showEmptyMessage. It uses SkipStrategy, so
     * the message reaches attached views only.
     */
    @Override
    public void showEmptyMessage() {
        OpenDrawerCommand command = new OpenDrawerCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showEmptyMessage();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a RemoveCarMarkerCommand, whose apply calls hideAddress. Under
     * OneExecutionStateStrategy, a removal issued while detached is delivered once to the next
     * view.
     */
    @Override
    public void hideAddress(MapMarker2 address) {
        RemoveCarMarkerCommand command = new RemoveCarMarkerCommand(address);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.hideAddress(address);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a SetAutoZoomCommand with SkipStrategy. The zoomLevel argument is stored in the
     * command's zoomPadding field and is passed back unchanged as showRoute's second argument.
     */
    @Override
    public void showRoute(List<GeoPoint> points, float zoomLevel) {
        SetAutoZoomCommand command = new SetAutoZoomCommand(points, zoomLevel);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showRoute(points, zoomLevel);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records an InitToolbarCommand with AddToEndSingleStrategy, whose apply calls
     * setButtonEnabled. Only the latest flag is replayed; for example, true then false replays
     * false.
     */
    @Override
    public void setButtonEnabled(boolean isEnabled) {
        InitToolbarCommand command = new InitToolbarCommand(isEnabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.setButtonEnabled(isEnabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a ClearMapCommand with OneExecutionStateStrategy, so a clear issued while detached
     * runs once on the next attached view and is then dropped from the queue.
     */
    @Override
    public void clearMap() {
        ClearMapCommand command = new ClearMapCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.clearMap();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a ShowContentCommand, whose apply calls hideLoading. It uses SkipStrategy, so,
     * unlike showLoading, hiding the loader is not replayed.
     */
    @Override
    public void hideLoading() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a ShowLayoutAddressCommand, whose apply calls showLoading, with
     * AddToEndSingleStrategy. Because hideLoading stores nothing, a view attaching after
     * showLoading then hideLoading still replays showLoading.
     */
    @Override
    public void showLoading() {
        ShowLayoutAddressCommand command = new ShowLayoutAddressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a CameraZoomPlusCommand, whose apply calls showProgress. It uses
     * AddToEndSingleStrategy, while hideProgress uses OneExecutionStateStrategy, so the two are
     * kept under different rules.
     */
    @Override
    public void showProgress() {
        CameraZoomPlusCommand command = new CameraZoomPlusCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a CameraZoomMinusCommand, whose apply calls showNoDrivers, with
     * AddToEndSingleStrategy, so the call is replayed on every later attach.
     */
    @Override
    public void showNoDrivers() {
        CameraZoomMinusCommand command = new CameraZoomMinusCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showNoDrivers();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a SetRefreshingCommand with AddToEndSingleStrategy. Only the latest visibility flag
     * is replayed; for example, true then false leaves false.
     */
    @Override
    public void setRefreshing(boolean isVisible) {
        SetRefreshingCommand command = new SetRefreshingCommand(isVisible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.setRefreshing(isVisible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records a ReplaceMapCommand, whose apply calls showMessage. It uses
     * OneExecutionStateStrategy, so a string sent while detached is delivered once to the next
     * view.
     */
    @Override
    public void showMessage(String mapName) {
        ReplaceMapCommand command = new ReplaceMapCommand(mapName);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showMessage(mapName);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records an UpdatePositionOfCurrentLocationMarkerCommand with AddToEndSingleStrategy, so a
     * reattached view receives only the most recent location passed here.
     */
    @Override
    public void moveMarkerTo(Location location) {
        UpdatePositionOfCurrentLocationMarkerCommand command = new UpdatePositionOfCurrentLocationMarkerCommand(location);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.moveMarkerTo(location);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records an EnableMyLocationButtonCommand, whose apply calls openMap. It uses SkipStrategy,
     * so the call is lost if no view is attached.
     */
    @Override
    public void openMap() {
        EnableMyLocationButtonCommand command = new EnableMyLocationButtonCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.openMap();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records an AddDriverMarkerCommand with SkipStrategy. The driver and isNew flag reach
     * attached views only and are not stored.
     */
    @Override
    public void showRouteOptions(Driver driver, boolean isNew) {
        AddDriverMarkerCommand command = new AddDriverMarkerCommand(driver, isNew);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showRouteOptions(driver, isNew);
        }

        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy: attached views only; a view attaching later does not receive this zoom level.
     */
    @Override
    public void setZoomLevel(float paddingInDp) {
        SetYCentrePaddingByDpCommand command = new SetYCentrePaddingByDpCommand(paddingInDp);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.setZoomLevel(paddingInDp);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the message for showError under AddToEndSingleStrategy, so the most recent error stays
     * queued and is shown again to each view that attaches, until another error replaces it.
     */
    public class LoadMessageCommand extends ViewCommand<AddressListView> {
        public final String message;

        LoadMessageCommand(String message) {
            super("loadMessage", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showError(message);
        }
    }

    /**
     * Example: showError("x") then showError("y") leaves one LoadMessageCommand holding "y" in the
     * queue.
     */
    @Override
    public void showError(String message) {
        LoadMessageCommand command = new LoadMessageCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showError(message);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Its apply calls showDialog. With AddToEndSingleStrategy it sits in the queue next to the
     * separate HideDialogCommand, so the later of showDialog and hideDialog decides what a
     * reattached view ends with.
     */
    public class HideMessageCommand extends ViewCommand<AddressListView> {

        HideMessageCommand() {
            super("hideMessage", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showDialog();
        }
    }

    /**
     * The dialog call is replayed on each attach until the queue no longer holds a
     * HideMessageCommand.
     */
    @Override
    public void showDialog() {
        HideMessageCommand command = new HideMessageCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showDialog();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replay target for showContent; its apply forwards to showContent with no arguments.
     */
    public class ShowDriversCommand extends ViewCommand<AddressListView> {

        ShowDriversCommand() {
            super("showDrivers", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showContent();
        }
    }

    /**
     * Replay target for showEmptyState; kept under AddToEndSingleStrategy like its counterpart
     * ShowDriversCommand.
     */
    public class HideDriversCommand extends ViewCommand<AddressListView> {

        HideDriversCommand() {
            super("hideDrivers", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showEmptyState();
        }
    }

    public class UpdateDriverPositionCommand extends ViewCommand<AddressListView> {

        /**
         * Holds the caller's list reference as given, so the replayed view sees the list's current
         * contents rather than a snapshot.
         */
        public final List<Driver> drivers;

        UpdateDriverPositionCommand(List<Driver> drivers) {
            super("updateDriverPosition", AddToEndSingleStrategy.class);
            this.drivers = drivers;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showAddresses(drivers);
        }
    }

    public class HidePickupPointMarkerCommand extends ViewCommand<AddressListView> {
        /**
         * Carries the marker passed to showPriceCard; under SkipStrategy the command is discarded
         * straight after construction.
         */
        public final PickupPointMarker point;

        HidePickupPointMarkerCommand(PickupPointMarker point) {
            super("hidePickupPointMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showPriceCard(point);
        }
    }

    public class ShowPickupPointMarkerCommand extends ViewCommand<AddressListView> {
        public final PickupPointMarker point;

        ShowPickupPointMarkerCommand(PickupPointMarker point) {
            super("showPickupPointMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.hideCard(point);
        }
    }

    public class RemovePickupPointMarkerCommand extends ViewCommand<AddressListView> {
        public final PickupPointMarker point;

        RemovePickupPointMarkerCommand(PickupPointMarker point) {
            super("removePickupPointMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showDriverCard(point);
        }
    }

    public class AddPickupPointMarkerCommand extends ViewCommand<AddressListView> {
        public final PickupPointMarker point;

        AddPickupPointMarkerCommand(PickupPointMarker point) {
            super("addPickupPointMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showDriverInfo(point);
        }
    }

    /**
     * Carries the bubble for dismissAlert; like the other pickup-point commands it uses
     * SkipStrategy and is never queued.
     */
    public class HidePickupPointBubbleMarkerWithAnimCommand extends ViewCommand<AddressListView> {
        public final PickupPointBubble point;

        HidePickupPointBubbleMarkerWithAnimCommand(PickupPointBubble point) {
            super("hidePickupPointBubbleMarkerWithAnim", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.dismissAlert(point);
        }
    }

    public class ShowPickupPointBubbleMarkerCommand extends ViewCommand<AddressListView> {
        public final PickupPointBubble point;

        ShowPickupPointBubbleMarkerCommand(PickupPointBubble point) {
            super("showPickupPointBubbleMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showAlert(point);
        }
    }

    public class RemovePickupPointBubbleMarkerCommand extends ViewCommand<AddressListView> {
        public final PickupPointBubble point;

        RemovePickupPointBubbleMarkerCommand(PickupPointBubble point) {
            super("removePickupPointBubbleMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.hideNotification(point);
        }
    }

    public class AddPickupPointBubbleMarkerCommand extends ViewCommand<AddressListView> {
        public final PickupPointBubble point;

        AddPickupPointBubbleMarkerCommand(PickupPointBubble point) {
            super("addPickupPointBubbleMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showNotification(point);
        }
    }

    public class SmoothMoveToPickupPointCommand extends ViewCommand<AddressListView> {
        public final PickupPointMarker point;

        SmoothMoveToPickupPointCommand(PickupPointMarker point) {
            super("smoothMoveToPickupPoint", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showOrderCard(point);
        }
    }

    public class HideToolbarCommand extends ViewCommand<AddressListView> {

        HideToolbarCommand() {
            super("hideToolbar", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.hideSaveButton();
        }
    }

    public class ShowToolbarCommand extends ViewCommand<AddressListView> {

        ShowToolbarCommand() {
            super("showToolbar", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showSaveButton();
        }
    }

    public class HideToolbarRegistrationCommand extends ViewCommand<AddressListView> {

        HideToolbarRegistrationCommand() {
            super("hideToolbarRegistration", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.hideEmptyState();
        }
    }

    public class ShowToolbarRegistrationCommand extends ViewCommand<AddressListView> {

        ShowToolbarRegistrationCommand() {
            super("showToolbarRegistration", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.hideKeyboard();
        }
    }

    /**
     * Holds the string passed to showMessage3; AddToEndSingleStrategy keeps only the newest
     * instance.
     */
    public class SetAddressNameCommand extends ViewCommand<AddressListView> {

        public final String name;

        SetAddressNameCommand(String name) {
            super("setAddressName", AddToEndSingleStrategy.class);
            this.name = name;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showMessage3(name);
        }
    }

    public class ShowLocationButtonCommand extends ViewCommand<AddressListView> {

        ShowLocationButtonCommand() {
            super("showLocationButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.clearSearch();
        }
    }

    public class HideLocationButtonCommand extends ViewCommand<AddressListView> {

        HideLocationButtonCommand() {
            super("hideLocationButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.hideRefreshing();
        }
    }

    public class ShowFooterCommand extends ViewCommand<AddressListView> {

        ShowFooterCommand() {
            super("showFooter", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showSearchResults();
        }
    }

    public class HideFooterCommand extends ViewCommand<AddressListView> {

        HideFooterCommand() {
            super("hideFooter", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.hideContent();
        }
    }

    public class CameraZoomPlusCommand extends ViewCommand<AddressListView> {

        CameraZoomPlusCommand() {
            super("cameraZoomPlus", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showProgress();
        }
    }

    public class CameraZoomMinusCommand extends ViewCommand<AddressListView> {

        CameraZoomMinusCommand() {
            super("cameraZoomMinus", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showNoDrivers();
        }
    }

    public class HideLayoutAddressCommand extends ViewCommand<AddressListView> {

        HideLayoutAddressCommand() {
            super("hideLayoutAddress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.finishSelection();
        }
    }

    public class ShowLayoutAddressCommand extends ViewCommand<AddressListView> {

        ShowLayoutAddressCommand() {
            super("showLayoutAddress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showLoading();
        }
    }

    public class HideCurrentLocationMarkerCommand extends ViewCommand<AddressListView> {

        HideCurrentLocationMarkerCommand() {
            super("hideCurrentLocationMarker", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showSearch();
        }
    }

    /**
     * Stores both coordinates so that replay repeats showMapPosition with the exact pair from the
     * latest call.
     */
    public class UpdatePinPositionCommand extends ViewCommand<AddressListView> {
        public final int pinX;
        public final int pinY;

        UpdatePinPositionCommand(int pinX, int pinY) {
            super("updatePinPosition", AddToEndSingleStrategy.class);
            this.pinX = pinX;
            this.pinY = pinY;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showMapPosition(pinX, pinY);
        }
    }

    public class SetYandexTileSourceCommand extends ViewCommand<AddressListView> {

        SetYandexTileSourceCommand() {
            super("setYandexTileSource", SkipStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.hideOrderCard();
        }
    }

    public class SetDefaultTileSourceCommand extends ViewCommand<AddressListView> {

        SetDefaultTileSourceCommand() {
            super("setDefaultTileSource", SkipStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.hideRoute();
        }
    }

    /**
     * Its apply calls hideProgress. OneExecutionStateStrategy keeps it only until afterApply runs
     * after a completed live delivery or a replay.
     */
    public class RestoreCopyrightCommand extends ViewCommand<AddressListView> {

        RestoreCopyrightCommand() {
            super("restoreCopyright", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowNoServiceZoneCommand extends ViewCommand<AddressListView> {

        ShowNoServiceZoneCommand() {
            super("showNoServiceZone", SkipStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.hideDriverCard();
        }
    }

    public class ShowContentCommand extends ViewCommand<AddressListView> {

        ShowContentCommand() {
            super("showContent", SkipStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.hideLoading();
        }
    }

    /**
     * Bundles the route points and padding for showRoutePreview; SkipStrategy means the list
     * reference is not retained past the call.
     */
    public class ShowRoutePolylineCommand extends ViewCommand<AddressListView> {
        public final List<GeoPoint> points;
        public final float zoomPadding;

        ShowRoutePolylineCommand(List<GeoPoint> points, float zoomPadding) {
            super("showRoutePolyline", SkipStrategy.class);
            this.points = points;
            this.zoomPadding = zoomPadding;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showRoutePreview(points, zoomPadding);
        }
    }

    /**
     * Carries both locations and the factor unchanged; apply passes them back in the same order.
     */
    public class RestoreMapLocationAndZoomLevelCommand extends ViewCommand<AddressListView> {
        public final Location center;
        public final Location target;
        public final double factor;

        RestoreMapLocationAndZoomLevelCommand(Location center, Location target, double factor) {
            super("restoreMapLocationAndZoomLevel", SkipStrategy.class);
            this.center = center;
            this.target = target;
            this.factor = factor;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showDistanceBetween(center, target, factor);
        }
    }

    public class ShowMyAddressesCommand extends ViewCommand<AddressListView> {
        public final List<SavedAddress> addresses;

        ShowMyAddressesCommand(List<SavedAddress> addresses) {
            super("showMyAddresses", SkipStrategy.class);
            this.addresses = addresses;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showMyAddresses(addresses);
        }
    }

    public class RemoveRouteCommand extends ViewCommand<AddressListView> {

        RemoveRouteCommand() {
            super("removeRoute", SkipStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.clearRoute();
        }
    }

    /**
     * Its fields mirror drawRouteSegment's parameters in order: offset, progress, then point.
     */
    public class AddPolylinePositionCommand extends ViewCommand<AddressListView> {
        public final int offset;
        public final float progress;
        public final GeoPoint point;

        AddPolylinePositionCommand(int offset, float progress, GeoPoint point) {
            super("addPolylinePosition", SkipStrategy.class);
            this.offset = offset;
            this.progress = progress;
            this.point = point;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.drawRouteSegment(offset, progress, point);
        }
    }

    public class AddMarkersCircleAddressCommand extends ViewCommand<AddressListView> {
        public final int index;
        public final GeoPoint point;

        AddMarkersCircleAddressCommand(int index, GeoPoint point) {
            super("addMarkersCircleAddress", SkipStrategy.class);
            this.index = index;
            this.point = point;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.updateRouteItem(index, point);
        }
    }

    /**
     * Its apply calls showUserLocation. With OneExecutionStateStrategy, a queued instance is
     * removed once it has been delivered.
     */
    public class MoveMapToPointInSearchOnMapScreenCommand extends ViewCommand<AddressListView> {
        public final Location location;

        MoveMapToPointInSearchOnMapScreenCommand(Location location) {
            super("moveMapToPointInSearchOnMapScreen", OneExecutionStateStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showUserLocation(location);
        }
    }

    public class MoveMapToPointCommand extends ViewCommand<AddressListView> {
        public final Location location;

        MoveMapToPointCommand(Location location) {
            super("moveMapToPoint", OneExecutionStateStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showLocationMarker(location);
        }
    }

    /**
     * Its apply calls showMessage with the stored string, once, under OneExecutionStateStrategy.
     */
    public class ReplaceMapCommand extends ViewCommand<AddressListView> {
        public final String mapName;

        ReplaceMapCommand(String mapName) {
            super("replaceMap", OneExecutionStateStrategy.class);
            this.mapName = mapName;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showMessage(mapName);
        }
    }

    public class HideCarMarkerCommand extends ViewCommand<AddressListView> {
        public final MapMarker2 address;

        HideCarMarkerCommand(MapMarker2 address) {
            super("hideCarMarker", OneExecutionStateStrategy.class);
            this.address = address;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showDestinationAddress(address);
        }
    }

    public class ShowCarMarkerCommand extends ViewCommand<AddressListView> {
        public final MapMarker2 address;

        ShowCarMarkerCommand(MapMarker2 address) {
            super("showCarMarker", OneExecutionStateStrategy.class);
            this.address = address;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showStopAddress(address);
        }
    }

    public class RemoveCarMarkerCommand extends ViewCommand<AddressListView> {
        public final MapMarker2 address;

        RemoveCarMarkerCommand(MapMarker2 address) {
            super("removeCarMarker", OneExecutionStateStrategy.class);
            this.address = address;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.hideAddress(address);
        }
    }

    /**
     * Its apply calls showPickupAddress. OneExecutionStateStrategy does not collapse duplicates,
     * so two detached calls produce two queued commands.
     */
    public class AddCarMarkerCommand extends ViewCommand<AddressListView> {
        public final MapMarker2 address;

        AddCarMarkerCommand(MapMarker2 address) {
            super("addCarMarker", OneExecutionStateStrategy.class);
            this.address = address;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showPickupAddress(address);
        }
    }

    public class ShowCurrentLocationMarkerCommand extends ViewCommand<AddressListView> {
        public final Location location;

        ShowCurrentLocationMarkerCommand(Location location) {
            super("showCurrentLocationMarker", OneExecutionStateStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.centerOnLocation(location);
        }
    }

    /**
     * Uses AddToEndSingleStrategy rather than the one-shot strategy of the other location
     * commands, so the latest marker position persists across attaches.
     */
    public class UpdatePositionOfCurrentLocationMarkerCommand extends ViewCommand<AddressListView> {
        public final Location location;

        UpdatePositionOfCurrentLocationMarkerCommand(Location location) {
            super("updatePositionOfCurrentLocationMarker", AddToEndSingleStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.moveMarkerTo(location);
        }
    }

    public class EnableMyLocationButtonCommand extends ViewCommand<AddressListView> {

        EnableMyLocationButtonCommand() {
            super("enableMyLocationButton", SkipStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.openMap();
        }
    }

    public class DisableMyLocationButtonCommand extends ViewCommand<AddressListView> {

        DisableMyLocationButtonCommand() {
            super("disableMyLocationButton", SkipStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.disableMyLocationButton();
        }
    }

    /**
     * The tag is "isEnabledClickable", but replacement in the queue is by command class, so only
     * the latest setLoading flag is kept.
     */
    public class SetClickableEnabledCommand extends ViewCommand<AddressListView> {

        public final boolean isEnabled;

        SetClickableEnabledCommand(boolean isEnabled) {
            super("isEnabledClickable", AddToEndSingleStrategy.class);
            this.isEnabled = isEnabled;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.setLoading(isEnabled);
        }
    }

    public class OpenDrawerCommand extends ViewCommand<AddressListView> {

        OpenDrawerCommand() {
            super("openDrawer", SkipStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showEmptyMessage();
        }
    }

    /**
     * The zoomPadding field receives showRoute's zoomLevel argument and is handed back as the same
     * parameter on apply.
     */
    public class SetAutoZoomCommand extends ViewCommand<AddressListView> {
        public final List<GeoPoint> points;
        public final float zoomPadding;

        SetAutoZoomCommand(List<GeoPoint> points, float zoomPadding) {
            super("setAutoZoom", SkipStrategy.class);
            this.points = points;
            this.zoomPadding = zoomPadding;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showRoute(points, zoomPadding);
        }
    }

    public class InitToolbarCommand extends ViewCommand<AddressListView> {

        public final boolean isEnabled;

        InitToolbarCommand(boolean isEnabled) {
            super("initToolbar", AddToEndSingleStrategy.class);
            this.isEnabled = isEnabled;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.setButtonEnabled(isEnabled);
        }
    }

    public class AddCustomMarkerCommand extends ViewCommand<AddressListView> {
        public final CustomMarker point;

        AddCustomMarkerCommand(CustomMarker point) {
            super("addCustomMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.updateOrderStatus(point);
        }
    }

    public class AddDriverMarkerCommand extends ViewCommand<AddressListView> {
        public final Driver driver;
        public final boolean isNew;

        AddDriverMarkerCommand(Driver driver, boolean isNew) {
            super("addDriverMarker", SkipStrategy.class);
            this.driver = driver;
            this.isNew = isNew;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showRouteOptions(driver, isNew);
        }
    }

    /**
     * Holds the value given to setZoomLevel and hands it back to setZoomLevel on apply.
     */
    public class SetYCentrePaddingByDpCommand extends ViewCommand<AddressListView> {
        public final float paddingInDp;

        SetYCentrePaddingByDpCommand(float paddingInDp) {
            super("setYCentrePaddingByDp", SkipStrategy.class);
            this.paddingInDp = paddingInDp;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.setZoomLevel(paddingInDp);
        }
    }

    /**
     * Its apply calls setMapPadding. It uses OneExecutionStateStrategy, so it is not replayed
     * after a completed delivery.
     */
    public class SetCopyrightOverlayPaddingBottomCommand extends ViewCommand<AddressListView> {
        public final float paddingInDp;

        SetCopyrightOverlayPaddingBottomCommand(float paddingInDp) {
            super("setCopyrightOverlayPaddingBottom", OneExecutionStateStrategy.class);
            this.paddingInDp = paddingInDp;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.setMapPadding(paddingInDp);
        }
    }

    /**
     * Its apply calls setMyLocationEnabled with the stored flag. It is removed from the queue
     * after one completed delivery.
     */
    public class SetOrderDelayMenuStatusCommand extends ViewCommand<AddressListView> {
        public final boolean isEnabled;

        SetOrderDelayMenuStatusCommand(boolean isEnabled) {
            super("setOrderDelayMenuStatus", OneExecutionStateStrategy.class);
            this.isEnabled = isEnabled;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.setMyLocationEnabled(isEnabled);
        }
    }

    public class AddFlagMarkerCommand extends ViewCommand<AddressListView> {
        public final CustomMarker point;

        AddFlagMarkerCommand(CustomMarker point) {
            super("addFlagMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showOrderStatus(point);
        }
    }

    /**
     * The tag is "toggleToolbar", but replacement under AddToEndSingleStrategy is by command
     * class, so only the newest setRefreshing flag remains.
     */
    public class SetRefreshingCommand extends ViewCommand<AddressListView> {

        public final boolean isVisible;

        SetRefreshingCommand(boolean isVisible) {
            super("toggleToolbar", AddToEndSingleStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.setRefreshing(isVisible);
        }
    }

    /**
     * Uses OneExecutionStateStrategy, so a clearMap issued while no view is attached is kept until
     * the next attach and then removed.
     */
    public class ClearMapCommand extends ViewCommand<AddressListView> {

        ClearMapCommand() {
            super("clearMap", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.clearMap();
        }
    }

    /**
     * Carries the PinState for showAddressDetails; SkipStrategy means it is never stored.
     */
    public class UpdatePinCommand extends ViewCommand<AddressListView> {
        public final PinState pinState;

        UpdatePinCommand(PinState pinState) {
            super("updatePin", SkipStrategy.class);
            this.pinState = pinState;
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showAddressDetails(pinState);
        }
    }

    /**
     * Records a CloseScreenCommand with SkipStrategy, so a close requested while no view is
     * attached is dropped and not replayed on a later attach.
     */
    @Override
    public void closeScreen() {
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.closeScreen();
        }

        viewCommands.afterApply(command);
    }

    public class CloseScreenCommand extends ViewCommand<AddressListView> {

        CloseScreenCommand() {
            super("closeScreen", SkipStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.closeScreen();
        }
    }

    /**
     * Records a HideProgress3Command with AddToEndSingleStrategy, so the hide is replayed to each
     * view that attaches later.
     */
    @Override
    public void hideProgress3() {
        HideProgress3Command command = new HideProgress3Command();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.hideProgress3();
        }

        viewCommands.afterApply(command);
    }

    public class HideProgress3Command extends ViewCommand<AddressListView> {

        HideProgress3Command() {
            super("hideProgress3", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.hideProgress3();
        }
    }

    /**
     * Records a ShowRetryCommand with SkipStrategy, while hideRetry uses AddToEndSingleStrategy.
     * Example: showRetry then hideRetry while attached, then a new attach, replays only hideRetry.
     */
    @Override
    public void showRetry() {
        ShowRetryCommand command = new ShowRetryCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showRetry();
        }

        viewCommands.afterApply(command);
    }

    public class ShowRetryCommand extends ViewCommand<AddressListView> {

        ShowRetryCommand() {
            super("showRetry", SkipStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.showRetry();
        }
    }

    /**
     * Because its command stays queued, every later attach replays hideRetry even when showRetry
     * has been called since, since showRetry adds nothing to the queue.
     */
    @Override
    public void hideRetry() {
        HideRetryCommand command = new HideRetryCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.hideRetry();
        }

        viewCommands.afterApply(command);
    }

    public class HideRetryCommand extends ViewCommand<AddressListView> {

        HideRetryCommand() {
            super("hideRetry", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.hideRetry();
        }
    }

    /**
     * Records a HideDialogCommand with AddToEndSingleStrategy. Example: showDialog then hideDialog
     * leaves [HideMessage, HideDialog], so a reattached view shows and then hides the dialog.
     */
    @Override
    public void hideDialog() {
        HideDialogCommand command = new HideDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.hideDialog();
        }

        viewCommands.afterApply(command);
    }

    public class HideDialogCommand extends ViewCommand<AddressListView> {

        HideDialogCommand() {
            super("hideDialog", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddressListView mvpView) {
            mvpView.hideDialog();
        }
    }
}
