/*
 * Buffers and forwards every ItemsView call that a presenter makes, so that views which detach and
 * later reattach end up in a consistent state. Each interface method wraps its arguments in a
 * ViewCommand and lets that command's strategy update the shared viewCommands queue. It then calls
 * the same method on each currently attached view and lets the strategy finish. Commands left in
 * the queue are replayed through their apply method onto a view that attaches later. Which
 * commands stay is decided only by the strategy class passed to each command's constructor, and
 * each command's apply calls back the same ItemsView method that created it.
 */
package app.order.map;

import android.location.Location;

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

/**
 * Acts as the ItemsView the presenter talks to, while views (the attached views) and viewCommands
 * (the replay queue) are inherited from MvpViewState. Every method follows the same steps in the
 * same order, so adding an ItemsView method means adding both a forwarding method here and a
 * command class whose apply calls it back.
 */
public class OrderMapViewState extends MvpViewState<ItemsView> implements ItemsView {

    /**
     * Uses SkipStrategy, so the command is neither stored nor replayed. A showDriverCard made
     * while no view is attached is therefore lost, not delayed.
     */
    @Override
    public void showDriverCard(PickupPointMarker point) {
        RemovePickupPointMarkerCommand command = new RemovePickupPointMarkerCommand(point);
        // beforeApply runs before the attached-view check so that a storing strategy still queues
        // the command when no view is attached. For this Skip command it changes nothing.
        viewCommands.beforeApply(command);
        // With no view attached the method returns here and afterApply is never reached. A
        // one-execution command therefore stays queued until a view attaches and the queue is
        // replayed onto it.
        if (hasNotView()) {
            return;
        }
        // Attached views get the call directly, once each, in the iteration order of views.
        // Nothing already in the queue is replayed to them at this point.
        for (ItemsView view : views) {
            view.showDriverCard(point);
        }
        // afterApply runs once, after all attached views have been served. For a one-execution
        // command this is where it leaves the queue, so with two views attached both still receive
        // it before it is removed.
        viewCommands.afterApply(command);
    }

    /**
     * Uses AddToEndSingleStrategy, so the command stays queued after delivery and replaces any
     * earlier HideCityAddressCommand. A view attaching later gets hideProgress4 once, however many
     * times it was called.
     */
    @Override
    public void hideProgress4() {
        HideCityAddressCommand command = new HideCityAddressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.hideProgress4();
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy: the points and padding reach only views attached right now. A view that
     * attaches afterwards never receives this call.
     */
    @Override
    public void showRoute(List<GeoPoint> points, float padding) {
        SetAutoZoomCommand command = new SetAutoZoomCommand(points, padding);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showRoute(points, padding);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Paired with ShowInvalidTokenCommand under SkipStrategy, so the call is either delivered live
     * or not at all.
     */
    @Override
    public void showContent() {
        ShowInvalidTokenCommand command = new ShowInvalidTokenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showContent();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Only the latest city survives in the queue. For example, showError("A") then showError("B")
     * while detached leaves one command, and the next view gets showError("B") only.
     */
    @Override
    public void showError(String city) {
        SetCityDestinationAddressCommand command = new SetCityDestinationAddressCommand(city);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showError(city);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses OneExecutionStateStrategy. While no view is attached, the padding waits in the queue
     * and is applied to the next view that attaches, then dropped, so a further reattach does not
     * apply it again.
     */
    @Override
    public void setZoomLevel(float padding) {
        SetCopyrightOverlayPaddingBottomCommand command = new SetCopyrightOverlayPaddingBottomCommand(padding);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.setZoomLevel(padding);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Goes through ShowToBookCommand with SkipStrategy, so a call made with no view attached has
     * no effect.
     */
    @Override
    public void hideKeyboard() {
        ShowToBookCommand command = new ShowToBookCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.hideKeyboard();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses OneExecutionStateStrategy, which appends on every call. Three locations sent while
     * detached all queue up and are replayed in call order on the next attach, not just the last
     * one.
     */
    @Override
    public void showUserLocation(Location location) {
        MoveMapToPointInSearchOnMapScreenCommand command = new MoveMapToPointInSearchOnMapScreenCommand(location);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showUserLocation(location);
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy: address and index are forwarded as given, and this class does not check the
     * index range.
     */
    @Override
    public void showMessageWithCode(String address, int index) {
        ShowDestinationAddressesCommand command = new ShowDestinationAddressesCommand(address, index);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showMessageWithCode(address, index);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Tagged smoothMoveToPickupPoint with SkipStrategy, so the call reaches only views attached
     * when it is made.
     */
    @Override
    public void showOrderCard(PickupPointMarker point) {
        SmoothMovePickupPointCommand command = new SmoothMovePickupPointCommand(point);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showOrderCard(point);
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy; the same PickupPointMarker object is passed to every attached view.
     */
    @Override
    public void showDriverInfo(PickupPointMarker point) {
        AddPickupPointMarkerCommand command = new AddPickupPointMarkerCommand(point);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showDriverInfo(point);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses AddToEndSingleStrategy with HideCityDestinationAddressCommand. This is a different
     * command from the one hideProgress4 stores, so both can sit in the queue at once and replay
     * in the order of their latest calls.
     */
    @Override
    public void showLoading() {
        HideCityDestinationAddressCommand command = new HideCityDestinationAddressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showLoading();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses OneExecutionStateStrategy with AddCarMarkerCommand. Each car passed in while detached
     * is handed to the next attaching view once and then dropped.
     */
    @Override
    public void showPickupAddress(MapMarker2 car) {
        AddCarMarkerCommand command = new AddCarMarkerCommand(car);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showPickupAddress(car);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses OneExecutionStateStrategy. A clearMap issued while detached still runs once on the next
     * view, at its own position in the queue relative to the other stored commands.
     */
    @Override
    public void clearMap() {
        ClearMapCommand command = new ClearMapCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.clearMap();
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy: the tariff list is not kept, so a view that attaches later only sees tariffs
     * if the presenter calls showItems again.
     */
    @Override
    public void showItems(List<Tariff> tariffs, int index) {
        ShowTariffsCommand command = new ShowTariffsCommand(tariffs, index);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showItems(tariffs, index);
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy: each segment goes to attached views only. Segments sent while no view was
     * attached are absent after a reattach.
     */
    @Override
    public void drawRouteSegment(int zIndex, float padding, GeoPoint point) {
        AddPolylinePositionCommand command = new AddPolylinePositionCommand(zIndex, padding, point);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.drawRouteSegment(zIndex, padding, point);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Both point lists are forwarded by reference, and SkipStrategy retains neither of them.
     */
    @Override
    public void showGroups(List<GeoPoint> points, List<GeoPoint> alternatives) {
        BuildRouteCommand command = new BuildRouteCommand(points, alternatives);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showGroups(points, alternatives);
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy with AddPickupPointBubbleMarkerCommand; bubble calls made while detached are
     * not replayed.
     */
    @Override
    public void showNotification(PickupPointBubble point) {
        AddPickupPointBubbleMarkerCommand command = new AddPickupPointBubbleMarkerCommand(point);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showNotification(point);
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy; the width is passed unchanged to each attached view.
     */
    @Override
    public void showRoutePreview(List<GeoPoint> points, float width) {
        ShowRoutePolylineCommand command = new ShowRoutePolylineCommand(points, width);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showRoutePreview(points, width);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Tagged setYandexTileSource under SkipStrategy, so the call is delivered only to views
     * attached at call time.
     */
    @Override
    public void hideOrderCard() {
        SetYandexTileSourceCommand command = new SetYandexTileSourceCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.hideOrderCard();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Tagged setDefaultTileSource under SkipStrategy. As with hideOrderCard, nothing is stored, so
     * neither call is repeated on a later attach.
     */
    @Override
    public void hideRoute() {
        SetDefaultTileSourceCommand command = new SetDefaultTileSourceCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.hideRoute();
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy with UpdateEstimateTokenCommand; no state is kept for later views.
     */
    @Override
    public void clearList() {
        UpdateEstimateTokenCommand command = new UpdateEstimateTokenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.clearList();
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy with ShowContentCommand, a different class from the ShowInvalidTokenCommand
     * used by showContent.
     */
    @Override
    public void hideLoading() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy keeps only the newest flag. For example, setLoading(true) then
     * setLoading(false) while detached leaves a single EnabledClickableCommand(false), so the next
     * view gets setLoading(false) once.
     */
    @Override
    public void setLoading(boolean enabled) {
        EnabledClickableCommand command = new EnabledClickableCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.setLoading(enabled);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The most recent index stays queued and is reapplied to every view that attaches later;
     * earlier indexes are discarded.
     */
    @Override
    public void showTitleRes(int index) {
        SetDestinationAddressCommand command = new SetDestinationAddressCommand(index);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showTitleRes(index);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses AddToEndSingleStrategy: the last visible flag is replayed whenever a view attaches, and
     * earlier flags are discarded.
     */
    @Override
    public void setRefreshing(boolean visible) {
        ShowOrHideCommentCheckMarkCommand command = new ShowOrHideCommentCheckMarkCommand(visible);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.setRefreshing(visible);
        }
        viewCommands.afterApply(command);
    }

    /**
     * CameraZoomPlusCommand is kept under AddToEndSingleStrategy. Repeated calls collapse into one
     * queue entry, so a reattached view gets showProgress once, not once per call.
     */
    @Override
    public void showProgress() {
        CameraZoomPlusCommand command = new CameraZoomPlusCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showProgress();
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy with AddFlagMarkerCommand; the marker is handed over by reference and not kept.
     */
    @Override
    public void showOrderStatus(CustomMarker marker) {
        AddFlagMarkerCommand command = new AddFlagMarkerCommand(marker);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showOrderStatus(marker);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Keeps the newest color only. For example, setStatusColor(c1) then setStatusColor(c2) leaves
     * one command holding c2 for replay.
     */
    @Override
    public void setStatusColor(int color) {
        SetColorDestinationTextCommand command = new SetColorDestinationTextCommand(color);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.setStatusColor(color);
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy with HidePickupPointMarkerCommand; the call is delivered live only.
     */
    @Override
    public void showPriceCard(PickupPointMarker point) {
        HidePickupPointMarkerCommand command = new HidePickupPointMarkerCommand(point);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showPriceCard(point);
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy with HideOrderTimeDelayCommand, so openSettings is never repeated on a
     * reattach.
     */
    @Override
    public void openSettings() {
        HideOrderTimeDelayCommand command = new HideOrderTimeDelayCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.openSettings();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses AddToEndSingleStrategy with HideDistanceCommand, which is separate from showWarning's
     * ShowDistanceCommand. For example, showWarning("2"), showEmpty(), showWarning("3") leaves
     * HideDistance then ShowDistance("3") in the queue, replayed as showEmpty then
     * showWarning("3").
     */
    @Override
    public void showEmpty() {
        HideDistanceCommand command = new HideDistanceCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showEmpty();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses OneExecutionStateStrategy. A location sent while detached is applied once on the next
     * attach, while a call made with a view attached leaves nothing in the queue.
     */
    @Override
    public void centerOnLocation(Location location) {
        ShowCurrentLocationMarkerCommand command = new ShowCurrentLocationMarkerCommand(location);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.centerOnLocation(location);
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy with ShowToOrderCommand; there is no replay.
     */
    @Override
    public void hideEmpty() {
        ShowToOrderCommand command = new ShowToOrderCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.hideEmpty();
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy: both corner locations and the zoom go straight to attached views and are not
     * stored for a later one.
     */
    @Override
    public void showDistanceBetween(Location topLeft, Location bottomRight, double zoom) {
        RestoreMapLocationAndZoomLevelCommand command = new RestoreMapLocationAndZoomLevelCommand(topLeft, bottomRight, zoom);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showDistanceBetween(topLeft, bottomRight, zoom);
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy with AddCustomMarkerCommand. This is a distinct command from the
     * AddFlagMarkerCommand used by showOrderStatus, although both carry a CustomMarker.
     */
    @Override
    public void updateOrderStatus(CustomMarker marker) {
        AddCustomMarkerCommand command = new AddCustomMarkerCommand(marker);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.updateOrderStatus(marker);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses OneExecutionStateStrategy with HideCarMarkerCommand: queued while detached, applied
     * once, then removed.
     */
    @Override
    public void showDestinationAddress(MapMarker2 car) {
        HideCarMarkerCommand command = new HideCarMarkerCommand(car);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showDestinationAddress(car);
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy with ShowAlertInDebtDialogCommand, so a showRetry made while detached is not
     * shown later.
     */
    @Override
    public void showRetry() {
        ShowAlertInDebtDialogCommand command = new ShowAlertInDebtDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showRetry();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses OneExecutionStateStrategy. A message sent while no view is attached is shown once to
     * the next view rather than lost, and not again after that.
     */
    @Override
    public void showMessage(String text) {
        ReplaceMapCommand command = new ReplaceMapCommand(text);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showMessage(text);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses AddToEndSingleStrategy: the latest sign is kept and reapplied to each view that
     * attaches, so it repeats on every reattach.
     */
    @Override
    public void showToast(String sign) {
        SetCurrencySignCommand command = new SetCurrencySignCommand(sign);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showToast(sign);
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy with RequestGpsPermissionCommand; nothing is stored.
     */
    @Override
    public void hideRetry() {
        RequestGpsPermissionCommand command = new RequestGpsPermissionCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.hideRetry();
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy with ShowTariffDescriptionDialogCommand; the tariffs list and index are
     * forwarded as they are.
     */
    @Override
    public void appendItems(List<Tariff> tariffs, int index) {
        ShowTariffDescriptionDialogCommand command = new ShowTariffDescriptionDialogCommand(tariffs, index);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.appendItems(tariffs, index);
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy with DisableMyLocationButtonCommand, the counterpart of hideBanner's
     * EnableMyLocationButtonCommand. Neither of them is replayed.
     */
    @Override
    public void hideRefresh() {
        DisableMyLocationButtonCommand command = new DisableMyLocationButtonCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.hideRefresh();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses AddToEndSingleStrategy: only the last text stays queued, and it is reapplied on each
     * attach.
     */
    @Override
    public void showSnack(String text) {
        SetCostAndShortDescriptionCommand command = new SetCostAndShortDescriptionCommand(text);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showSnack(text);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses AddToEndSingleStrategy to keep the latest payment method, so a view attaching later
     * receives showPopup with that value.
     */
    @Override
    public void showPopup(ApiModels.PaymentMethod payPrefer) {
        ShowPayPreferCommand command = new ShowPayPreferCommand(payPrefer);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showPopup(payPrefer);
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy: a hint text given while detached is not kept.
     */
    @Override
    public void showHint(String text) {
        ShowOrderTimeDelayCommand command = new ShowOrderTimeDelayCommand(text);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showHint(text);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses AddToEndSingleStrategy with ShowAddAddressIconCommand, so finishScreen stays queued and
     * is called again on each later attach. goBack uses a separate command class and does not
     * remove it.
     */
    @Override
    public void finishScreen() {
        ShowAddAddressIconCommand command = new ShowAddAddressIconCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.finishScreen();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses OneExecutionStateStrategy with ShowCarMarkerCommand: each car is delivered once, live
     * or on the next attach.
     */
    @Override
    public void showStopAddress(MapMarker2 car) {
        ShowCarMarkerCommand command = new ShowCarMarkerCommand(car);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showStopAddress(car);
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy: the departure address and the animated flag reach only views that are
     * attached.
     */
    @Override
    public void updateItem(ClientAddress departure, boolean animated) {
        ShowDepartureAddressCommand command = new ShowDepartureAddressCommand(departure, animated);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.updateItem(departure, animated);
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy with ShowNoServiceZoneCommand; the call is not replayed.
     */
    @Override
    public void hideDriverCard() {
        ShowNoServiceZoneCommand command = new ShowNoServiceZoneCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.hideDriverCard();
        }
        viewCommands.afterApply(command);
    }

    /**
     * CameraZoomMinusCommand is a separate class from showProgress's CameraZoomPlusCommand, so
     * both can stay queued. For example, showProgress, showNoDrivers, showProgress leaves minus
     * then plus, replayed in that order.
     */
    @Override
    public void showNoDrivers() {
        CameraZoomMinusCommand command = new CameraZoomMinusCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showNoDrivers();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses AddToEndSingleStrategy: a stream of locations keeps only the newest in the queue, so a
     * reattached view receives moveMarkerTo once with the last location.
     */
    @Override
    public void moveMarkerTo(Location location) {
        UpdatePositionOfCurrentLocationMarkerCommand command = new UpdatePositionOfCurrentLocationMarkerCommand(location);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.moveMarkerTo(location);
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy: the index and the point go to attached views only.
     */
    @Override
    public void updateRouteItem(int index, GeoPoint address) {
        AddMarkersCircleAddressCommand command = new AddMarkersCircleAddressCommand(index, address);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.updateRouteItem(index, address);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses OneExecutionStateStrategy with SetOrderDelayMenuStatusCommand. Unlike setLoading, a
     * flag set while a view is attached is not replayed later, and one set while detached is
     * applied once.
     */
    @Override
    public void setMyLocationEnabled(boolean enabled) {
        SetOrderDelayMenuStatusCommand command = new SetOrderDelayMenuStatusCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.setMyLocationEnabled(enabled);
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy with EnableMyLocationButtonCommand; the call is not stored.
     */
    @Override
    public void hideBanner() {
        EnableMyLocationButtonCommand command = new EnableMyLocationButtonCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.hideBanner();
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy with ShowPickupPointMarkerCommand; delivered to attached views only.
     */
    @Override
    public void hideCard(PickupPointMarker point) {
        ShowPickupPointMarkerCommand command = new ShowPickupPointMarkerCommand(point);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.hideCard(point);
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy with ShowPickupPointBubbleMarkerCommand; delivered to attached views only.
     */
    @Override
    public void showAlert(PickupPointBubble point) {
        ShowPickupPointBubbleMarkerCommand command = new ShowPickupPointBubbleMarkerCommand(point);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showAlert(point);
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy with RequestGeocodingPermissionCommand, so a showBanner made with no view
     * attached is dropped.
     */
    @Override
    public void showBanner() {
        RequestGeocodingPermissionCommand command = new RequestGeocodingPermissionCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showBanner();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses OneExecutionStateStrategy with RestoreCopyrightCommand. It does not cancel a queued
     * CameraZoomPlusCommand from showProgress, which stays in the queue for replay.
     */
    @Override
    public void hideProgress() {
        RestoreCopyrightCommand command = new RestoreCopyrightCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy with ShowNotEnoughMoneyCommand; nothing is stored.
     */
    @Override
    public void resetState() {
        ShowNotEnoughMoneyCommand command = new ShowNotEnoughMoneyCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.resetState();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses AddToEndSingleStrategy: the count string given last is reapplied to each view that
     * attaches.
     */
    @Override
    public void showOptionsCount(String count) {
        ShowOptionsCountCommand command = new ShowOptionsCountCommand(count);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showOptionsCount(count);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses AddToEndSingleStrategy with HideAddAddressIconCommand, so goBack stays in the queue and
     * is called again on every later attach.
     */
    @Override
    public void goBack() {
        HideAddAddressIconCommand command = new HideAddAddressIconCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.goBack();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses OneExecutionStateStrategy with MoveMapToPointCommand. This is separate from
     * showUserLocation's command, so both can be pending at once.
     */
    @Override
    public void showLocationMarker(Location location) {
        MoveMapToPointCommand command = new MoveMapToPointCommand(location);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showLocationMarker(location);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses OneExecutionStateStrategy with RemoveCarMarkerCommand and does not cancel a pending
     * AddCarMarkerCommand. While detached, an add followed by a remove of the same car replays as
     * both calls, in order.
     */
    @Override
    public void hideAddress(MapMarker2 car) {
        RemoveCarMarkerCommand command = new RemoveCarMarkerCommand(car);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.hideAddress(car);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses AddToEndSingleStrategy with ShowDistanceCommand; how it interleaves with showEmpty's
     * command is traced at showEmpty.
     */
    @Override
    public void showWarning(String distance) {
        ShowDistanceCommand command = new ShowDistanceCommand(distance);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showWarning(distance);
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy with RemoveRouteCommand, so unlike clearMap it is not stored while detached.
     */
    @Override
    public void clearRoute() {
        RemoveRouteCommand command = new RemoveRouteCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.clearRoute();
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy: the driver and the animated flag are forwarded and not kept.
     */
    @Override
    public void showRouteOptions(Driver driver, boolean animated) {
        AddDriverMarkerCommand command = new AddDriverMarkerCommand(driver, animated);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showRouteOptions(driver, animated);
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy, unlike setZoomLevel, whose padding is queued once. This padding is lost if no
     * view is attached.
     */
    @Override
    public void setMapPadding(float padding) {
        SetYCentrePaddingByDpCommand command = new SetYCentrePaddingByDpCommand(padding);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.setMapPadding(padding);
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy with RemovePickupPointBubbleMarkerCommand; delivered live only.
     */
    @Override
    public void hideNotification(PickupPointBubble point) {
        RemovePickupPointBubbleMarkerCommand command = new RemovePickupPointBubbleMarkerCommand(point);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.hideNotification(point);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses AddToEndSingleStrategy with HideCurrentLocationMarkerCommand. It stays queued for
     * replay and does not cancel any pending location command.
     */
    @Override
    public void showSearch() {
        HideCurrentLocationMarkerCommand command = new HideCurrentLocationMarkerCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.showSearch();
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy with ShowBonusesCommand; nothing is stored.
     */
    @Override
    public void hideSheet() {
        ShowBonusesCommand command = new ShowBonusesCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.hideSheet();
        }
        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy with HidePickupPointBubbleMarkerWithAnimCommand; the call reaches live views
     * only.
     */
    @Override
    public void dismissAlert(PickupPointBubble point) {
        HidePickupPointBubbleMarkerWithAnimCommand command = new HidePickupPointBubbleMarkerWithAnimCommand(point);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            view.dismissAlert(point);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Stored by OneExecutionStateStrategy until its first delivery, after which apply is not run
     * again. Being a non-static inner class, each instance also holds a reference to this view
     * state.
     */
    public class SetOrderDelayMenuStatusCommand extends ViewCommand {
        public final boolean enabled;

        SetOrderDelayMenuStatusCommand(boolean enabled) {
            // The tag string is only a label. The strategy class is what decides whether the
            // command is stored, replaced or removed.
            super("setOrderDelayMenuStatus", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }

        /**
         * The cast relies on every view given to this view state being an ItemsView, which the
         * generic type of MvpViewState ensures.
         */
        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).setMyLocationEnabled(enabled);
        }
    }

    /**
     * Captures zIndex, padding and point for drawRouteSegment. Under SkipStrategy it is never
     * stored, so it exists only for the beforeApply and afterApply calls.
     */
    public class AddPolylinePositionCommand extends ViewCommand {
        public final int zIndex;
        public final float padding;
        public final GeoPoint point;

        AddPolylinePositionCommand(int zIndex, float padding, GeoPoint point) {
            super("addPolylinePosition", SkipStrategy.class);
            this.zIndex = zIndex;
            this.padding = padding;
            this.point = point;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).drawRouteSegment(zIndex, padding, point);
        }
    }

    /**
     * Takes no arguments and replays clearRoute, although SkipStrategy never leaves it in the
     * queue.
     */
    public class RemoveRouteCommand extends ViewCommand {

        RemoveRouteCommand() {
            super("removeRoute", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).clearRoute();
        }
    }

    /**
     * Tagged smoothMoveToPickupPoint; apply hands the stored marker to showOrderCard.
     */
    public class SmoothMovePickupPointCommand extends ViewCommand {
        public final PickupPointMarker point;

        SmoothMovePickupPointCommand(PickupPointMarker point) {
            super("smoothMoveToPickupPoint", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showOrderCard(point);
        }
    }

    /**
     * Holds a PickupPointMarker for hideCard and is never queued, because it uses SkipStrategy.
     */
    public class ShowPickupPointMarkerCommand extends ViewCommand {
        public final PickupPointMarker point;

        ShowPickupPointMarkerCommand(PickupPointMarker point) {
            super("showPickupPointMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).hideCard(point);
        }
    }

    /**
     * Holds a PickupPointMarker for showPriceCard under SkipStrategy.
     */
    public class HidePickupPointMarkerCommand extends ViewCommand {
        public final PickupPointMarker point;

        HidePickupPointMarkerCommand(PickupPointMarker point) {
            super("hidePickupPointMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showPriceCard(point);
        }
    }

    /**
     * Holds a PickupPointMarker for showDriverCard under SkipStrategy.
     */
    public class RemovePickupPointMarkerCommand extends ViewCommand {
        public final PickupPointMarker point;

        RemovePickupPointMarkerCommand(PickupPointMarker point) {
            super("removePickupPointMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showDriverCard(point);
        }
    }

    /**
     * Holds a PickupPointMarker for showDriverInfo under SkipStrategy.
     */
    public class AddPickupPointMarkerCommand extends ViewCommand {
        public final PickupPointMarker point;

        AddPickupPointMarkerCommand(PickupPointMarker point) {
            super("addPickupPointMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showDriverInfo(point);
        }
    }

    /**
     * Holds a PickupPointBubble for dismissAlert; with SkipStrategy it is discarded once the live
     * views are served.
     */
    public class HidePickupPointBubbleMarkerWithAnimCommand extends ViewCommand {
        public final PickupPointBubble point;

        HidePickupPointBubbleMarkerWithAnimCommand(PickupPointBubble point) {
            super("hidePickupPointBubbleMarkerWithAnim", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).dismissAlert(point);
        }
    }

    /**
     * Holds a PickupPointBubble for showAlert under SkipStrategy.
     */
    public class ShowPickupPointBubbleMarkerCommand extends ViewCommand {
        public final PickupPointBubble point;

        ShowPickupPointBubbleMarkerCommand(PickupPointBubble point) {
            super("showPickupPointBubbleMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showAlert(point);
        }
    }

    /**
     * Holds a PickupPointBubble for hideNotification under SkipStrategy.
     */
    public class RemovePickupPointBubbleMarkerCommand extends ViewCommand {
        public final PickupPointBubble point;

        RemovePickupPointBubbleMarkerCommand(PickupPointBubble point) {
            super("removePickupPointBubbleMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).hideNotification(point);
        }
    }

    /**
     * Holds a PickupPointBubble for showNotification under SkipStrategy.
     */
    public class AddPickupPointBubbleMarkerCommand extends ViewCommand {
        public final PickupPointBubble point;

        AddPickupPointBubbleMarkerCommand(PickupPointBubble point) {
            super("addPickupPointBubbleMarker", SkipStrategy.class);
            this.point = point;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showNotification(point);
        }
    }

    /**
     * Kept by AddToEndSingleStrategy, so at most one instance, carrying the newest flag, is in the
     * queue at any time, and it is replayed on every attach.
     */
    public class EnabledClickableCommand extends ViewCommand {
        public final boolean enabled;

        EnabledClickableCommand(boolean enabled) {
            super("isEnabledClickable", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).setLoading(enabled);
        }
    }

    /**
     * Holds the Driver and the animated flag for showRouteOptions; SkipStrategy means no replay.
     */
    public class AddDriverMarkerCommand extends ViewCommand {
        public final Driver driver;
        public final boolean animated;

        AddDriverMarkerCommand(Driver driver, boolean animated) {
            super("addDriverMarker", SkipStrategy.class);
            this.driver = driver;
            this.animated = animated;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showRouteOptions(driver, animated);
        }
    }

    /**
     * Carries a CustomMarker for updateOrderStatus; SkipStrategy, so it is not stored.
     */
    public class AddCustomMarkerCommand extends ViewCommand {
        public final CustomMarker marker;

        AddCustomMarkerCommand(CustomMarker marker) {
            super("addCustomMarker", SkipStrategy.class);
            this.marker = marker;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).updateOrderStatus(marker);
        }
    }

    /**
     * Takes no arguments and is stored by AddToEndSingleStrategy. It is replaced only by another
     * CameraZoomMinusCommand, never by CameraZoomPlusCommand.
     */
    public class CameraZoomMinusCommand extends ViewCommand {

        CameraZoomMinusCommand() {
            super("cameraZoomMinus", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showNoDrivers();
        }
    }

    /**
     * Takes no arguments and is stored by AddToEndSingleStrategy, so repeated showProgress calls
     * leave a single entry.
     */
    public class CameraZoomPlusCommand extends ViewCommand {

        CameraZoomPlusCommand() {
            super("cameraZoomPlus", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showProgress();
        }
    }

    /**
     * Carries a CustomMarker for showOrderStatus; SkipStrategy, so it is not stored.
     */
    public class AddFlagMarkerCommand extends ViewCommand {
        public final CustomMarker marker;

        AddFlagMarkerCommand(CustomMarker marker) {
            super("addFlagMarker", SkipStrategy.class);
            this.marker = marker;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showOrderStatus(marker);
        }
    }

    /**
     * Stored by AddToEndSingleStrategy and replays showSearch on each attach until a newer
     * instance replaces it.
     */
    public class HideCurrentLocationMarkerCommand extends ViewCommand {

        HideCurrentLocationMarkerCommand() {
            super("hideCurrentLocationMarker", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showSearch();
        }
    }

    /**
     * Holds the index and GeoPoint for updateRouteItem under SkipStrategy.
     */
    public class AddMarkersCircleAddressCommand extends ViewCommand {
        public final int index;
        public final GeoPoint address;

        AddMarkersCircleAddressCommand(int index, GeoPoint address) {
            super("addMarkersCircleAddress", SkipStrategy.class);
            this.index = index;
            this.address = address;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).updateRouteItem(index, address);
        }
    }

    public class ShowRoutePolylineCommand extends ViewCommand {
        /**
         * Holds the caller's list by reference rather than a copy, so any later change to that
         * list is visible through this field.
         */
        public final List<GeoPoint> points;
        public final float width;

        ShowRoutePolylineCommand(List<GeoPoint> points, float width) {
            super("showRoutePolyline", SkipStrategy.class);
            this.points = points;
            this.width = width;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showRoutePreview(points, width);
        }
    }

    /**
     * Keeps both corner locations and the zoom for showDistanceBetween; SkipStrategy, so it is
     * used only for live delivery.
     */
    public class RestoreMapLocationAndZoomLevelCommand extends ViewCommand {
        public final Location topLeft;
        public final Location bottomRight;
        public final double zoom;

        RestoreMapLocationAndZoomLevelCommand(Location topLeft, Location bottomRight, double zoom) {
            super("restoreMapLocationAndZoomLevel", SkipStrategy.class);
            this.topLeft = topLeft;
            this.bottomRight = bottomRight;
            this.zoom = zoom;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showDistanceBetween(topLeft, bottomRight, zoom);
        }
    }

    /**
     * Removed by afterApply after its first delivery, whether that delivery is live or a replay on
     * attach.
     */
    public class ClearMapCommand extends ViewCommand {

        ClearMapCommand() {
            super("clearMap", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).clearMap();
        }
    }

    /**
     * Holds the points list and padding for showRoute under SkipStrategy.
     */
    public class SetAutoZoomCommand extends ViewCommand {
        public final List<GeoPoint> points;
        public final float padding;

        SetAutoZoomCommand(List<GeoPoint> points, float padding) {
            super("setAutoZoom", SkipStrategy.class);
            this.points = points;
            this.padding = padding;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showRoute(points, padding);
        }
    }

    /**
     * Holds the padding for setMapPadding under SkipStrategy.
     */
    public class SetYCentrePaddingByDpCommand extends ViewCommand {
        public final float padding;

        SetYCentrePaddingByDpCommand(float padding) {
            super("setYCentrePaddingByDp", SkipStrategy.class);
            this.padding = padding;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).setMapPadding(padding);
        }
    }

    /**
     * Holds the padding for setZoomLevel and is queued only until it has been applied once.
     */
    public class SetCopyrightOverlayPaddingBottomCommand extends ViewCommand {
        public final float padding;

        SetCopyrightOverlayPaddingBottomCommand(float padding) {
            super("setCopyrightOverlayPaddingBottom", OneExecutionStateStrategy.class);
            this.padding = padding;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).setZoomLevel(padding);
        }
    }

    /**
     * Kept by AddToEndSingleStrategy, so the queue holds just the newest location for
     * moveMarkerTo.
     */
    public class UpdatePositionOfCurrentLocationMarkerCommand extends ViewCommand {
        /**
         * Holds the caller's Location object itself, so if the caller later mutates it, a replay
         * applies the changed values.
         */
        public final Location location;

        UpdatePositionOfCurrentLocationMarkerCommand(Location location) {
            super("updatePositionOfCurrentLocationMarker", AddToEndSingleStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).moveMarkerTo(location);
        }
    }

    /**
     * Queued once for centerOnLocation and removed after its first application.
     */
    public class ShowCurrentLocationMarkerCommand extends ViewCommand {
        public final Location location;

        ShowCurrentLocationMarkerCommand(Location location) {
            super("showCurrentLocationMarker", OneExecutionStateStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).centerOnLocation(location);
        }
    }

    /**
     * Queued once for hideAddress and removed after delivery. It is independent of any
     * AddCarMarkerCommand still in the queue.
     */
    public class RemoveCarMarkerCommand extends ViewCommand {
        public final MapMarker2 car;

        RemoveCarMarkerCommand(MapMarker2 car) {
            super("removeCarMarker", OneExecutionStateStrategy.class);
            this.car = car;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).hideAddress(car);
        }
    }

    /**
     * Queued once for showPickupAddress; several instances can be pending at the same time.
     */
    public class AddCarMarkerCommand extends ViewCommand {
        public final MapMarker2 car;

        AddCarMarkerCommand(MapMarker2 car) {
            super("addCarMarker", OneExecutionStateStrategy.class);
            this.car = car;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showPickupAddress(car);
        }
    }

    /**
     * Queued once for showStopAddress and removed after its first application.
     */
    public class ShowCarMarkerCommand extends ViewCommand {
        public final MapMarker2 car;

        ShowCarMarkerCommand(MapMarker2 car) {
            super("showCarMarker", OneExecutionStateStrategy.class);
            this.car = car;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showStopAddress(car);
        }
    }

    /**
     * Queued once for showDestinationAddress and removed after its first application.
     */
    public class HideCarMarkerCommand extends ViewCommand {
        public final MapMarker2 car;

        HideCarMarkerCommand(MapMarker2 car) {
            super("hideCarMarker", OneExecutionStateStrategy.class);
            this.car = car;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showDestinationAddress(car);
        }
    }

    /**
     * Queued once for showUserLocation and dropped after its first application.
     */
    public class MoveMapToPointInSearchOnMapScreenCommand extends ViewCommand {
        public final Location location;

        MoveMapToPointInSearchOnMapScreenCommand(Location location) {
            super("moveMapToPointInSearchOnMapScreen", OneExecutionStateStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showUserLocation(location);
        }
    }

    /**
     * Queued once for showLocationMarker and dropped after its first application.
     */
    public class MoveMapToPointCommand extends ViewCommand {
        public final Location location;

        MoveMapToPointCommand(Location location) {
            super("moveMapToPoint", OneExecutionStateStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showLocationMarker(location);
        }
    }

    /**
     * Takes no arguments; queued once for hideProgress and then dropped.
     */
    public class RestoreCopyrightCommand extends ViewCommand {

        RestoreCopyrightCommand() {
            super("restoreCopyright", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).hideProgress();
        }
    }

    /**
     * Takes no arguments and replays hideDriverCard; SkipStrategy keeps it out of the queue.
     */
    public class ShowNoServiceZoneCommand extends ViewCommand {

        ShowNoServiceZoneCommand() {
            super("showNoServiceZone", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).hideDriverCard();
        }
    }

    /**
     * Takes no arguments and replays hideLoading; not stored.
     */
    public class ShowContentCommand extends ViewCommand {

        ShowContentCommand() {
            super("showContent", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).hideLoading();
        }
    }

    /**
     * Takes no arguments and replays hideRoute; not stored.
     */
    public class SetDefaultTileSourceCommand extends ViewCommand {

        SetDefaultTileSourceCommand() {
            super("setDefaultTileSource", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).hideRoute();
        }
    }

    /**
     * Takes no arguments and replays hideOrderCard; not stored.
     */
    public class SetYandexTileSourceCommand extends ViewCommand {

        SetYandexTileSourceCommand() {
            super("setYandexTileSource", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).hideOrderCard();
        }
    }

    /**
     * Holds the text for showMessage, queued until the first view receives it.
     */
    public class ReplaceMapCommand extends ViewCommand {
        public final String text;

        ReplaceMapCommand(String text) {
            super("replaceMap", OneExecutionStateStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showMessage(text);
        }
    }

    /**
     * Takes no arguments and replays resetState; SkipStrategy.
     */
    public class ShowNotEnoughMoneyCommand extends ViewCommand {

        ShowNotEnoughMoneyCommand() {
            super("showNotEnoughMoney", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).resetState();
        }
    }

    /**
     * Takes no arguments and replays showContent; SkipStrategy.
     */
    public class ShowInvalidTokenCommand extends ViewCommand {

        ShowInvalidTokenCommand() {
            super("showInvalidToken", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showContent();
        }
    }

    /**
     * Takes no arguments and replays hideSheet; SkipStrategy.
     */
    public class ShowBonusesCommand extends ViewCommand {

        ShowBonusesCommand() {
            super("showBonuses", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).hideSheet();
        }
    }

    /**
     * Takes no arguments and replays clearList; SkipStrategy.
     */
    public class UpdateEstimateTokenCommand extends ViewCommand {

        UpdateEstimateTokenCommand() {
            super("updateEstimateToken", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).clearList();
        }
    }

    /**
     * Holds the tariffs list by reference and the index for showItems, under SkipStrategy.
     */
    public class ShowTariffsCommand extends ViewCommand {
        public final List<Tariff> tariffs;
        public final int index;

        ShowTariffsCommand(List<Tariff> tariffs, int index) {
            super("showTariffs", SkipStrategy.class);
            this.tariffs = tariffs;
            this.index = index;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showItems(tariffs, index);
        }
    }

    /**
     * Takes no arguments and replays showBanner; not stored.
     */
    public class RequestGeocodingPermissionCommand extends ViewCommand {

        RequestGeocodingPermissionCommand() {
            super("requestGeocodingPermission", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showBanner();
        }
    }

    /**
     * Takes no arguments and replays hideRetry; not stored.
     */
    public class RequestGpsPermissionCommand extends ViewCommand {

        RequestGpsPermissionCommand() {
            super("requestGpsPermission", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).hideRetry();
        }
    }

    /**
     * Takes no arguments and replays hideBanner; not stored.
     */
    public class EnableMyLocationButtonCommand extends ViewCommand {

        EnableMyLocationButtonCommand() {
            super("enableMyLocationButton", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).hideBanner();
        }
    }

    /**
     * Takes no arguments and replays hideRefresh; not stored.
     */
    public class DisableMyLocationButtonCommand extends ViewCommand {

        DisableMyLocationButtonCommand() {
            super("disableMyLocationButton", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).hideRefresh();
        }
    }

    /**
     * Takes no arguments and replays showRetry; not stored.
     */
    public class ShowAlertInDebtDialogCommand extends ViewCommand {

        ShowAlertInDebtDialogCommand() {
            super("showAlertInDebtDialog", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showRetry();
        }
    }

    /**
     * Holds the tariffs list by reference and the index for appendItems, under SkipStrategy.
     */
    public class ShowTariffDescriptionDialogCommand extends ViewCommand {
        public final List<Tariff> tariffs;
        public final int index;

        ShowTariffDescriptionDialogCommand(List<Tariff> tariffs, int index) {
            super("showTariffDescriptionDialog", SkipStrategy.class);
            this.tariffs = tariffs;
            this.index = index;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).appendItems(tariffs, index);
        }
    }

    /**
     * Takes no arguments and replays openSettings; not stored.
     */
    public class HideOrderTimeDelayCommand extends ViewCommand {

        HideOrderTimeDelayCommand() {
            super("hideOrderTimeDelay", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).openSettings();
        }
    }

    /**
     * Takes no arguments and replays hideKeyboard; not stored.
     */
    public class ShowToBookCommand extends ViewCommand {

        ShowToBookCommand() {
            super("showToBook", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).hideKeyboard();
        }
    }

    /**
     * Takes no arguments and replays hideEmpty; not stored.
     */
    public class ShowToOrderCommand extends ViewCommand {

        ShowToOrderCommand() {
            super("showToOrder", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).hideEmpty();
        }
    }

    /**
     * Holds the text for showHint under SkipStrategy.
     */
    public class ShowOrderTimeDelayCommand extends ViewCommand {
        public final String text;

        ShowOrderTimeDelayCommand(String text) {
            super("showOrderTimeDelay", SkipStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showHint(text);
        }
    }

    /**
     * Keeps the latest payment method for showPopup, and it replaces any earlier instance in the
     * queue.
     */
    public class ShowPayPreferCommand extends ViewCommand {
        public final ApiModels.PaymentMethod payPrefer;

        ShowPayPreferCommand(ApiModels.PaymentMethod payPrefer) {
            super("showPayPrefer", AddToEndSingleStrategy.class);
            this.payPrefer = payPrefer;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showPopup(payPrefer);
        }
    }

    /**
     * Keeps the latest text for showSnack, replacing any earlier instance.
     */
    public class SetCostAndShortDescriptionCommand extends ViewCommand {
        public final String text;

        SetCostAndShortDescriptionCommand(String text) {
            super("setCostAndShortDescription", AddToEndSingleStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showSnack(text);
        }
    }

    /**
     * Keeps the latest count string for showOptionsCount, replacing any earlier instance.
     */
    public class ShowOptionsCountCommand extends ViewCommand {
        public final String count;

        ShowOptionsCountCommand(String count) {
            super("showOptionsCount", AddToEndSingleStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showOptionsCount(count);
        }
    }

    /**
     * Keeps the latest visible flag for setRefreshing, replacing any earlier instance.
     */
    public class ShowOrHideCommentCheckMarkCommand extends ViewCommand {
        public final boolean visible;

        ShowOrHideCommentCheckMarkCommand(boolean visible) {
            super("showOrHideCommentCheckMark", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).setRefreshing(visible);
        }
    }

    /**
     * Takes no arguments; one instance at most stays queued and replays showEmpty on each attach.
     */
    public class HideDistanceCommand extends ViewCommand {

        HideDistanceCommand() {
            super("hideDistance", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showEmpty();
        }
    }

    /**
     * Keeps the latest distance string for showWarning; it is not removed by HideDistanceCommand.
     */
    public class ShowDistanceCommand extends ViewCommand {
        public final String distance;

        ShowDistanceCommand(String distance) {
            super("showDistance", AddToEndSingleStrategy.class);
            this.distance = distance;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showWarning(distance);
        }
    }

    /**
     * Keeps the latest color for setStatusColor, replacing any earlier instance.
     */
    public class SetColorDestinationTextCommand extends ViewCommand {
        public final int color;

        SetColorDestinationTextCommand(int color) {
            super("setColorDestinationText", AddToEndSingleStrategy.class);
            this.color = color;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).setStatusColor(color);
        }
    }

    /**
     * Keeps the latest index for showTitleRes, replacing any earlier instance.
     */
    public class SetDestinationAddressCommand extends ViewCommand {
        public final int index;

        SetDestinationAddressCommand(int index) {
            super("setDestinationAddress", AddToEndSingleStrategy.class);
            this.index = index;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showTitleRes(index);
        }
    }

    /**
     * Keeps the latest city for showError, replacing any earlier instance.
     */
    public class SetCityDestinationAddressCommand extends ViewCommand {
        public final String city;

        SetCityDestinationAddressCommand(String city) {
            super("setCityDestinationAddress", AddToEndSingleStrategy.class);
            this.city = city;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showError(city);
        }
    }

    /**
     * Takes no arguments; one instance at most stays queued for hideProgress4.
     */
    public class HideCityAddressCommand extends ViewCommand {

        HideCityAddressCommand() {
            super("hideCityAddress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).hideProgress4();
        }
    }

    /**
     * Takes no arguments; one instance at most stays queued for showLoading.
     */
    public class HideCityDestinationAddressCommand extends ViewCommand {

        HideCityDestinationAddressCommand() {
            super("hideCityDestinationAddress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showLoading();
        }
    }

    /**
     * Takes no arguments; one instance at most stays queued for goBack, replayed on every attach.
     */
    public class HideAddAddressIconCommand extends ViewCommand {

        HideAddAddressIconCommand() {
            super("hideAddAddressIcon", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).goBack();
        }
    }

    /**
     * Takes no arguments; one instance at most stays queued for finishScreen, replayed on every
     * attach.
     */
    public class ShowAddAddressIconCommand extends ViewCommand {

        ShowAddAddressIconCommand() {
            super("showAddAddressIcon", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).finishScreen();
        }
    }

    /**
     * Holds the address and index for showMessageWithCode under SkipStrategy.
     */
    public class ShowDestinationAddressesCommand extends ViewCommand {
        public final String address;
        public final int index;

        ShowDestinationAddressesCommand(String address, int index) {
            super("showDestinationAddresses", SkipStrategy.class);
            this.address = address;
            this.index = index;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showMessageWithCode(address, index);
        }
    }

    /**
     * Holds the departure and the animated flag for updateItem under SkipStrategy.
     */
    public class ShowDepartureAddressCommand extends ViewCommand {
        public final ClientAddress departure;
        public final boolean animated;

        ShowDepartureAddressCommand(ClientAddress departure, boolean animated) {
            super("showDepartureAddress", SkipStrategy.class);
            this.departure = departure;
            this.animated = animated;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).updateItem(departure, animated);
        }
    }

    /**
     * Keeps the latest sign for showToast, replacing any earlier instance.
     */
    public class SetCurrencySignCommand extends ViewCommand {
        public final String sign;

        SetCurrencySignCommand(String sign) {
            super("setCurrencySign", AddToEndSingleStrategy.class);
            this.sign = sign;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showToast(sign);
        }
    }

    /**
     * Holds both point lists by reference for showGroups; SkipStrategy, so it is never replayed.
     */
    public class BuildRouteCommand extends ViewCommand {
        public final List<GeoPoint> points;
        public final List<GeoPoint> alternatives;

        BuildRouteCommand(List<GeoPoint> points, List<GeoPoint> alternatives) {
            super("buildRoute", SkipStrategy.class);
            this.points = points;
            this.alternatives = alternatives;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ItemsView) mvpView).showGroups(points, alternatives);
        }
    }

}
