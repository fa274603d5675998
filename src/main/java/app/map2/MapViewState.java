/*
 * Every MapScreenView call made on this object goes through one of the forwarding methods at the
 * bottom. Each one builds the matching command, lets the inherited command queue record it, passes
 * the same arguments to each attached view, and then lets the queue settle the command. The
 * strategy decides what happens to the call. With SkipStrategy it reaches only the views attached
 * at that moment. With AddToEndSingleStrategy the newest call of that kind is kept for views that
 * attach later. With OneExecutionStateStrategy the call is kept only until it has been delivered
 * once. A command is paired with a view method only by its apply body and the forwarding method
 * that builds it, not by its class name or tag.
 */
package app.map2;

import android.location.Location;

import app.map.MapScreenView;

import app.model2.CustomMarker;
import app.model2.Driver;
import app.model2.GeoPoint;
import app.model2.MapMarker2;
import app.model2.PickupPointBubble;
import app.model2.PickupPointMarker;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Moxy view state for MapScreenView: each interface call is wrapped in a command, queued by its
 * strategy, and delivered straight to every attached view. When a view attaches, the stored queue
 * is replayed through the commands' apply methods. Which calls survive until then depends only on
 * the strategy class passed to each command's constructor.
 */
public class MapViewState
    extends MvpViewState<MapScreenView>
    implements MapScreenView {
  /**
   * Replays clearMap. Under OneExecutionStateStrategy, a clear issued while no view is attached
   * stays queued. It is delivered to the next view that attaches and is then removed.
   */
  public class ClearMapCommand
      extends ViewCommand<MapScreenView> {
    ClearMapCommand() {
      super("clearMap", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.clearMap();
    }
  }

  /**
   * Replays updateOrderStatus with the captured marker. SkipStrategy never stores the command, so
   * a call made while no view is attached is lost.
   */
  public class AddCustomMarkerCommand
      extends ViewCommand<MapScreenView> {
    /**
     * Kept as the same reference the caller passed; this constructor makes no copy.
     */
    public final CustomMarker marker;

    AddCustomMarkerCommand(CustomMarker marker) {
      super("addCustomMarker", SkipStrategy.class);
      this.marker = marker;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.updateOrderStatus(this.marker);
    }
  }

  /**
   * Replays showPickupAddress. It stays queued only until one delivery, so a pickup address set
   * while detached reaches the next attaching view once.
   */
  public class AddCarMarkerCommand
      extends ViewCommand<MapScreenView> {
    public final MapMarker2 carMarker;

    AddCarMarkerCommand(MapMarker2 carMarker) {
      super("addCarMarker", OneExecutionStateStrategy.class);
      this.carMarker = carMarker;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.showPickupAddress(this.carMarker);
    }
  }

  /**
   * Replays showRouteOptions with both captured values, in the same argument order as the
   * forwarding method. Skipped when no view is attached.
   */
  public class AddDriverMarkerCommand
      extends ViewCommand<MapScreenView> {
    public final boolean animated;
    public final Driver driver;

    AddDriverMarkerCommand(Driver driver, boolean animated) {
      super("addDriverMarker", SkipStrategy.class);
      this.driver = driver;
      this.animated = animated;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.showRouteOptions(this.driver, this.animated);
    }
  }

  /**
   * Replays showOrderStatus. Not stored, so only views attached at call time see it.
   */
  public class AddFlagMarkerCommand
      extends ViewCommand<MapScreenView> {
    public final CustomMarker marker;

    AddFlagMarkerCommand(CustomMarker marker) {
      super("addFlagMarker", SkipStrategy.class);
      this.marker = marker;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.showOrderStatus(this.marker);
    }
  }

  /**
   * Replays updateRouteItem(index, point). Because SkipStrategy keeps nothing, a run of updates
   * made while detached, say for indexes 0, 1 and 2, is not rebuilt when a view attaches.
   */
  public class AddMarkersCircleAddressCommand
      extends ViewCommand<MapScreenView> {
    public final int index;
    public final GeoPoint point;

    AddMarkersCircleAddressCommand(int index, GeoPoint point) {
      super("addMarkersCircleAddress", SkipStrategy.class);
      this.index = index;
      this.point = point;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.updateRouteItem(this.index, this.point);
    }
  }

  /**
   * Replays showNotification with the captured bubble. Delivered only to views attached at call
   * time.
   */
  public class AddPickupPointBubbleMarkerCommand
      extends ViewCommand<MapScreenView> {
    public final PickupPointBubble bubbleMarker;

    AddPickupPointBubbleMarkerCommand(PickupPointBubble bubbleMarker) {
      super("addPickupPointBubbleMarker", SkipStrategy.class);
      this.bubbleMarker = bubbleMarker;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.showNotification(this.bubbleMarker);
    }
  }

  /**
   * Replays showDriverInfo with the captured pickup point. Not queued.
   */
  public class AddPickupPointMarkerCommand
      extends ViewCommand<MapScreenView> {
    public final PickupPointMarker pickupPoint;

    AddPickupPointMarkerCommand(PickupPointMarker pickupPoint) {
      super("addPickupPointMarker", SkipStrategy.class);
      this.pickupPoint = pickupPoint;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.showDriverInfo(this.pickupPoint);
    }
  }

  /**
   * Replays drawRouteSegment with index, offset and position in that order. Segments drawn while
   * no view is attached are not redrawn on attach.
   */
  public class AddPolylinePositionCommand
      extends ViewCommand<MapScreenView> {
    public final int index;
    public final float offset;
    public final GeoPoint position;

    AddPolylinePositionCommand(int index, float offset, GeoPoint position) {
      super("addPolylinePosition", SkipStrategy.class);
      this.index = index;
      this.offset = offset;
      this.position = position;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.drawRouteSegment(this.index, this.offset, this.position);
    }
  }

  /**
   * Replays showNoDrivers. AddToEndSingleStrategy drops an earlier queued command of this kind and
   * appends the new one, so three calls while detached leave one queued entry that replays once.
   * The entry stays queued after delivery.
   */
  public class CameraZoomMinusCommand
      extends ViewCommand<MapScreenView> {
    CameraZoomMinusCommand() {
      super("cameraZoomMinus", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.showNoDrivers();
    }
  }

  /**
   * Replays showProgress under AddToEndSingleStrategy, while hideProgress uses
   * OneExecutionStateStrategy. Trace showProgress then hideProgress while detached: the queue
   * holds both, and replay shows and then hides. Only the hide entry is removed after delivery;
   * the show entry stays queued.
   */
  public class CameraZoomPlusCommand
      extends ViewCommand<MapScreenView> {
    CameraZoomPlusCommand() {
      super("cameraZoomPlus", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.showProgress();
    }
  }

  /**
   * Replays setLoading with the captured flag. Under AddToEndSingleStrategy, calling
   * setLoading(true) and then setLoading(false) while detached leaves only the false command. An
   * attaching view therefore receives setLoading(false) once.
   */
  public class EnableClickableCommand
      extends ViewCommand<MapScreenView> {
    public final boolean enabled;

    EnableClickableCommand(boolean enabled) {
      super("isEnabledClickable", AddToEndSingleStrategy.class);
      this.enabled = enabled;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.setLoading(this.enabled);
    }
  }

  /**
   * Replays hideAddress with the captured marker. It is queued until it has been delivered once.
   */
  public class HideCarMarkerCommand
      extends ViewCommand<MapScreenView> {
    public final MapMarker2 carMarker;

    HideCarMarkerCommand(MapMarker2 carMarker) {
      super("hideCarMarker", OneExecutionStateStrategy.class);
      this.carMarker = carMarker;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.hideAddress(this.carMarker);
    }
  }

  /**
   * Replays showSearch. AddToEndSingleStrategy keeps it queued after delivery, so views that
   * attach later receive it too until a newer command of this kind replaces it.
   */
  public class HideCurrentLocationMarkerCommand
      extends ViewCommand<MapScreenView> {
    HideCurrentLocationMarkerCommand() {
      super("hideCurrentLocationMarker", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.showSearch();
    }
  }

  /**
   * Replays dismissAlert with the captured bubble. Lost if no view is attached at call time.
   */
  public class HidePickupPointBubbleMarkerWithAnimCommand
      extends ViewCommand<MapScreenView> {
    public final PickupPointBubble bubbleMarker;

    HidePickupPointBubbleMarkerWithAnimCommand(PickupPointBubble bubbleMarker) {
      super("hidePickupPointBubbleMarkerWithAnim", SkipStrategy.class);
      this.bubbleMarker = bubbleMarker;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.dismissAlert(this.bubbleMarker);
    }
  }

  /**
   * Replays hideCard. SkipStrategy keeps nothing to replay.
   */
  public class HidePickupPointMarkerCommand
      extends ViewCommand<MapScreenView> {
    public final PickupPointMarker pickupPoint;

    HidePickupPointMarkerCommand(PickupPointMarker pickupPoint) {
      super("hidePickupPointMarker", SkipStrategy.class);
      this.pickupPoint = pickupPoint;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.hideCard(this.pickupPoint);
    }
  }

  /**
   * Replays showLocationMarker with the captured Location. It survives detachment only until its
   * first delivery.
   */
  public class MoveMapToPointCommand
      extends ViewCommand<MapScreenView> {
    public final Location location;

    MoveMapToPointCommand(Location location) {
      super("moveMapToPoint", OneExecutionStateStrategy.class);
      this.location = location;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.showLocationMarker(this.location);
    }
  }

  /**
   * Replays showUserLocation. It is queued under the same one-delivery rule as the command above,
   * but as a separate command and tag.
   */
  public class MoveMapToPointInSearchOnMapScreenCommand
      extends ViewCommand<MapScreenView> {
    public final Location location;

    MoveMapToPointInSearchOnMapScreenCommand(Location location) {
      super("moveMapToPointInSearchOnMapScreen", OneExecutionStateStrategy.class);
      this.location = location;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.showUserLocation(this.location);
    }
  }

  /**
   * Replays showDestinationAddress with the captured marker. It is kept until delivered once.
   */
  public class RemoveCarMarkerCommand
      extends ViewCommand<MapScreenView> {
    public final MapMarker2 carMarker;

    RemoveCarMarkerCommand(MapMarker2 carMarker) {
      super("removeCarMarker", OneExecutionStateStrategy.class);
      this.carMarker = carMarker;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.showDestinationAddress(this.carMarker);
    }
  }

  /**
   * Replays hideNotification. Never stored.
   */
  public class RemovePickupPointBubbleMarkerCommand
      extends ViewCommand<MapScreenView> {
    public final PickupPointBubble bubbleMarker;

    RemovePickupPointBubbleMarkerCommand(PickupPointBubble bubbleMarker) {
      super("removePickupPointBubbleMarker", SkipStrategy.class);
      this.bubbleMarker = bubbleMarker;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.hideNotification(this.bubbleMarker);
    }
  }

  /**
   * Replays showDriverCard with the captured pickup point. Never stored.
   */
  public class RemovePickupPointMarkerCommand
      extends ViewCommand<MapScreenView> {
    public final PickupPointMarker pickupPoint;

    RemovePickupPointMarkerCommand(PickupPointMarker pickupPoint) {
      super("removePickupPointMarker", SkipStrategy.class);
      this.pickupPoint = pickupPoint;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.showDriverCard(this.pickupPoint);
    }
  }

  /**
   * Replays clearRoute under SkipStrategy. clearMap is queued for a later view, but a route clear
   * made while detached is dropped.
   */
  public class RemoveRouteCommand
      extends ViewCommand<MapScreenView> {
    RemoveRouteCommand() {
      super("removeRoute", SkipStrategy.class);
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.clearRoute();
    }
  }

  /**
   * Replays showMessage with the captured string. If showMessage("a") and then showMessage("b")
   * are called while detached, both stay queued, because this strategy adds without replacing. An
   * attaching view gets "a" and then "b", and each is then removed.
   */
  public class ReplaceMapCommand
      extends ViewCommand<MapScreenView> {
    public final String mapName;

    ReplaceMapCommand(String mapName) {
      super("replaceMap", OneExecutionStateStrategy.class);
      this.mapName = mapName;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.showMessage(this.mapName);
    }
  }

  /**
   * Replays hideProgress. It is removed from the queue after one delivery, unlike the showProgress
   * command.
   */
  public class RestoreCopyrightCommand
      extends ViewCommand<MapScreenView> {
    RestoreCopyrightCommand() {
      super("restoreCopyright", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.hideProgress();
    }
  }

  /**
   * Replays showDistanceBetween with both Locations and the zoom value in their original order.
   * Not queued.
   */
  public class RestoreMapLocationAndZoomLevelCommand
      extends ViewCommand<MapScreenView> {
    public final Location first;
    public final Location second;
    public final double zoom;

    RestoreMapLocationAndZoomLevelCommand(Location first, Location second, double zoom) {
      super("restoreMapLocationAndZoomLevel", SkipStrategy.class);
      this.first = first;
      this.second = second;
      this.zoom = zoom;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.showDistanceBetween(this.first, this.second, this.zoom);
    }
  }

  /**
   * Replays showRoute with the captured list reference. SkipStrategy never stores it, so it is
   * delivered only to views attached at call time.
   */
  public class SetAutoZoomCommand
      extends ViewCommand<MapScreenView> {
    public final List<GeoPoint> points;
    public final float zoom;

    SetAutoZoomCommand(List<GeoPoint> points, float zoom) {
      super("setAutoZoom", SkipStrategy.class);
      this.points = points;
      this.zoom = zoom;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.showRoute(this.points, this.zoom);
    }
  }

  /**
   * Replays setZoomLevel, passing the value stored in the padding field. It is kept until
   * delivered once.
   */
  public class SetCopyrightOverlayPaddingBottomCommand
      extends ViewCommand<MapScreenView> {
    public final float padding;

    SetCopyrightOverlayPaddingBottomCommand(float padding) {
      super("setCopyrightOverlayPaddingBottom", OneExecutionStateStrategy.class);
      this.padding = padding;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.setZoomLevel(this.padding);
    }
  }

  /**
   * Replays hideRoute. Dropped when no view is attached.
   */
  public class SetDefaultTileSourceCommand
      extends ViewCommand<MapScreenView> {
    SetDefaultTileSourceCommand() {
      super("setDefaultTileSource", SkipStrategy.class);
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.hideRoute();
    }
  }

  /**
   * Replays setMyLocationEnabled. Under OneExecutionStateStrategy, calling it with true and then
   * false while detached queues both commands. They replay in that order, so the view ends with
   * false.
   */
  public class SetOrderDelayMenuStatusCommand
      extends ViewCommand<MapScreenView> {
    public final boolean enabled;

    SetOrderDelayMenuStatusCommand(boolean enabled) {
      super("setOrderDelayMenuStatus", OneExecutionStateStrategy.class);
      this.enabled = enabled;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.setMyLocationEnabled(this.enabled);
    }
  }

  /**
   * Replays setMapPadding with the captured float. Not queued, so the padding must be set again
   * after a view attaches.
   */
  public class SetYCentrePaddingByDpCommand
      extends ViewCommand<MapScreenView> {
    public final float padding;

    SetYCentrePaddingByDpCommand(float padding) {
      super("setYCentrePaddingByDp", SkipStrategy.class);
      this.padding = padding;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.setMapPadding(this.padding);
    }
  }

  /**
   * Replays hideOrderCard. Never stored.
   */
  public class SetYandexTileSourceCommand
      extends ViewCommand<MapScreenView> {
    SetYandexTileSourceCommand() {
      super("setYandexTileSource", SkipStrategy.class);
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.hideOrderCard();
    }
  }

  /**
   * Replays showStopAddress with the captured marker. It is queued until delivered once.
   */
  public class ShowCarMarkerCommand
      extends ViewCommand<MapScreenView> {
    public final MapMarker2 carMarker;

    ShowCarMarkerCommand(MapMarker2 carMarker) {
      super("showCarMarker", OneExecutionStateStrategy.class);
      this.carMarker = carMarker;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.showStopAddress(this.carMarker);
    }
  }

  /**
   * Replays hideLoading under SkipStrategy, while setLoading keeps its newest value queued. So
   * setLoading(true) followed by hideLoading while detached still replays setLoading(true) on
   * attach.
   */
  public class ShowContentCommand
      extends ViewCommand<MapScreenView> {
    ShowContentCommand() {
      super("showContent", SkipStrategy.class);
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.hideLoading();
    }
  }

  /**
   * Replays centerOnLocation. Each call made while detached is queued and delivered once, in call
   * order.
   */
  public class ShowCurrentLocationMarkerCommand
      extends ViewCommand<MapScreenView> {
    public final Location location;

    ShowCurrentLocationMarkerCommand(Location location) {
      super("showCurrentLocationMarker", OneExecutionStateStrategy.class);
      this.location = location;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.centerOnLocation(this.location);
    }
  }

  /**
   * Replays hideDriverCard. Lost when no view is attached.
   */
  public class ShowNoServiceZoneCommand
      extends ViewCommand<MapScreenView> {
    ShowNoServiceZoneCommand() {
      super("showNoServiceZone", SkipStrategy.class);
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.hideDriverCard();
    }
  }

  /**
   * Replays showAlert with the captured bubble. Not queued.
   */
  public class ShowPickupPointBubbleMarkerCommand
      extends ViewCommand<MapScreenView> {
    public final PickupPointBubble bubbleMarker;

    ShowPickupPointBubbleMarkerCommand(PickupPointBubble bubbleMarker) {
      super("showPickupPointBubbleMarker", SkipStrategy.class);
      this.bubbleMarker = bubbleMarker;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.showAlert(this.bubbleMarker);
    }
  }

  /**
   * Replays showPriceCard. Not queued.
   */
  public class ShowPickupPointMarkerCommand
      extends ViewCommand<MapScreenView> {
    public final PickupPointMarker pickupPoint;

    ShowPickupPointMarkerCommand(PickupPointMarker pickupPoint) {
      super("showPickupPointMarker", SkipStrategy.class);
      this.pickupPoint = pickupPoint;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.showPriceCard(this.pickupPoint);
    }
  }

  /**
   * Replays showRoutePreview with the captured list and zoom. It follows the same skip rule as
   * showRoute.
   */
  public class ShowRoutePolylineCommand
      extends ViewCommand<MapScreenView> {
    public final List<GeoPoint> points;
    public final float zoom;

    ShowRoutePolylineCommand(List<GeoPoint> points, float zoom) {
      super("showRoutePolyline", SkipStrategy.class);
      this.points = points;
      this.zoom = zoom;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.showRoutePreview(this.points, this.zoom);
    }
  }

  /**
   * Replays showOrderCard with the captured pickup point. Not queued.
   */
  public class SmoothMoveToPickupPointCommand
      extends ViewCommand<MapScreenView> {
    public final PickupPointMarker pickupPoint;

    SmoothMoveToPickupPointCommand(PickupPointMarker pickupPoint) {
      super("smoothMoveToPickupPoint", SkipStrategy.class);
      this.pickupPoint = pickupPoint;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.showOrderCard(this.pickupPoint);
    }
  }

  /**
   * Replays moveMarkerTo. If locations A and then B arrive while detached, AddToEndSingleStrategy
   * keeps only B, so an attaching view moves the marker once, to B.
   */
  public class UpdatePositionOfCurrentLocationMarkerCommand
      extends ViewCommand<MapScreenView> {
    public final Location location;

    UpdatePositionOfCurrentLocationMarkerCommand(Location location) {
      super("updatePositionOfCurrentLocationMarker", AddToEndSingleStrategy.class);
      this.location = location;
    }

    @Override
    public void apply(MapScreenView mvpView) {
      mvpView.moveMarkerTo(this.location);
    }
  }

  /**
   * Every forwarding method below has this shape; only the command class and the view call differ.
   * The command is built first so that the strategy can record the call even when no view is
   * attached.
   */
  @Override
  public void showPickupAddress(MapMarker2 carMarker) {
    final ViewCommand<MapScreenView> viewCommand = new AddCarMarkerCommand(carMarker);

    // Must run before the view check. Otherwise a call made while detached would never be queued
    // for later replay.
    this.viewCommands.beforeApply(viewCommand);

    // The early return skips afterApply. A OneExecutionStateStrategy command therefore stays
    // queued for the next attaching view instead of being removed undelivered.
    if (hasNotView()) {
      return;
    }

    // The live views are called directly with the method's own arguments rather than through the
    // command's apply. Both paths must pass the arguments in the same order.
    for (final MapScreenView v : views) {
      v.showPickupAddress(carMarker);
    }

    // After delivery, OneExecutionStateStrategy removes the command from the queue.
    // AddToEndSingleStrategy leaves it queued, and SkipStrategy has nothing stored.
    this.viewCommands.afterApply(viewCommand);
  }

  /**
   * The marker goes to every attached view. A SkipStrategy command is never stored, so the queue
   * steps here change nothing.
   */
  @Override
  public void updateOrderStatus(CustomMarker marker) {
    final ViewCommand<MapScreenView> viewCommand = new AddCustomMarkerCommand(marker);

    this.viewCommands.beforeApply(viewCommand);

    if (hasNotView()) {
      return;
    }

    for (final MapScreenView v : views) {
      v.updateOrderStatus(marker);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  /**
   * Both arguments are captured in the command and forwarded unchanged in the same order.
   */
  @Override
  public void showRouteOptions(Driver driver, boolean animated) {
    final ViewCommand<MapScreenView> viewCommand = new AddDriverMarkerCommand(driver, animated);

    this.viewCommands.beforeApply(viewCommand);

    if (hasNotView()) {
      return;
    }

    for (final MapScreenView v : views) {
      v.showRouteOptions(driver, animated);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void showOrderStatus(CustomMarker marker) {
    final ViewCommand<MapScreenView> viewCommand = new AddFlagMarkerCommand(marker);

    this.viewCommands.beforeApply(viewCommand);

    if (hasNotView()) {
      return;
    }

    for (final MapScreenView v : views) {
      v.showOrderStatus(marker);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  /**
   * Index and point are forwarded as given. No range check is made on the index at this layer.
   */
  @Override
  public void updateRouteItem(int index, GeoPoint point) {
    final ViewCommand<MapScreenView> viewCommand = new AddMarkersCircleAddressCommand(index, point);

    this.viewCommands.beforeApply(viewCommand);

    if (hasNotView()) {
      return;
    }

    for (final MapScreenView v : views) {
      v.updateRouteItem(index, point);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void showNotification(PickupPointBubble bubbleMarker) {
    final ViewCommand<MapScreenView> viewCommand = new AddPickupPointBubbleMarkerCommand(bubbleMarker);

    this.viewCommands.beforeApply(viewCommand);

    if (hasNotView()) {
      return;
    }

    for (final MapScreenView v : views) {
      v.showNotification(bubbleMarker);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void showDriverInfo(PickupPointMarker pickupPoint) {
    final ViewCommand<MapScreenView> viewCommand = new AddPickupPointMarkerCommand(pickupPoint);

    this.viewCommands.beforeApply(viewCommand);

    if (hasNotView()) {
      return;
    }

    for (final MapScreenView v : views) {
      v.showDriverInfo(pickupPoint);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  /**
   * The three values pass through unchanged, and each attached view receives the same float
   * offset.
   */
  @Override
  public void drawRouteSegment(int index, float offset, GeoPoint position) {
    final ViewCommand<MapScreenView> viewCommand = new AddPolylinePositionCommand(index, offset, position);

    this.viewCommands.beforeApply(viewCommand);

    if (hasNotView()) {
      return;
    }

    for (final MapScreenView v : views) {
      v.drawRouteSegment(index, offset, position);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  /**
   * A repeated call replaces the queued entry of this kind rather than growing the queue.
   */
  @Override
  public void showNoDrivers() {
    final ViewCommand<MapScreenView> viewCommand = new CameraZoomMinusCommand();

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for (final MapScreenView v : views) {
      v.showNoDrivers();
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void showProgress() {
    final ViewCommand<MapScreenView> viewCommand = new CameraZoomPlusCommand();

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for (final MapScreenView v : views) {
      v.showProgress();
    }

    this.viewCommands.afterApply(viewCommand);
  }

  /**
   * When no view is attached, the queued command ensures that the next view to attach is cleared
   * once.
   */
  @Override
  public void clearMap() {
    final ViewCommand<MapScreenView> viewCommand = new ClearMapCommand();

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.clearMap();
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void hideAddress(MapMarker2 carMarker) {
    final ViewCommand<MapScreenView> viewCommand = new HideCarMarkerCommand(carMarker);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.hideAddress(carMarker);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  /**
   * The showSearch entry stays queued after delivery, as the strategy of its command sets.
   */
  @Override
  public void showSearch() {
    final ViewCommand<MapScreenView> viewCommand = new HideCurrentLocationMarkerCommand();

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.showSearch();
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void dismissAlert(PickupPointBubble bubbleMarker) {
    final ViewCommand<MapScreenView> viewCommand = new HidePickupPointBubbleMarkerWithAnimCommand(bubbleMarker);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.dismissAlert(bubbleMarker);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void hideCard(PickupPointMarker pickupPoint) {
    final ViewCommand<MapScreenView> viewCommand = new HidePickupPointMarkerCommand(pickupPoint);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.hideCard(pickupPoint);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void showLocationMarker(Location location) {
    final ViewCommand<MapScreenView> viewCommand = new MoveMapToPointCommand(location);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.showLocationMarker(location);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void showUserLocation(Location location) {
    final ViewCommand<MapScreenView> viewCommand = new MoveMapToPointInSearchOnMapScreenCommand(location);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.showUserLocation(location);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void showDestinationAddress(MapMarker2 carMarker) {
    final ViewCommand<MapScreenView> viewCommand = new RemoveCarMarkerCommand(carMarker);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.showDestinationAddress(carMarker);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void hideNotification(PickupPointBubble bubbleMarker) {
    final ViewCommand<MapScreenView> viewCommand = new RemovePickupPointBubbleMarkerCommand(bubbleMarker);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.hideNotification(bubbleMarker);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void showDriverCard(PickupPointMarker pickupPoint) {
    final ViewCommand<MapScreenView> viewCommand = new RemovePickupPointMarkerCommand(pickupPoint);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.showDriverCard(pickupPoint);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void clearRoute() {
    final ViewCommand<MapScreenView> viewCommand = new RemoveRouteCommand();

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.clearRoute();
    }

    this.viewCommands.afterApply(viewCommand);
  }

  /**
   * The string is forwarded as given. An empty or null value is not checked here and reaches the
   * view as is.
   */
  @Override
  public void showMessage(String mapName) {
    final ViewCommand<MapScreenView> viewCommand = new ReplaceMapCommand(mapName);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.showMessage(mapName);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  /**
   * With a view attached, the command is delivered here and then removed by afterApply in the same
   * call.
   */
  @Override
  public void hideProgress() {
    final ViewCommand<MapScreenView> viewCommand = new RestoreCopyrightCommand();

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.hideProgress();
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void showDistanceBetween(Location first, Location second, double zoom) {
    final ViewCommand<MapScreenView> viewCommand = new RestoreMapLocationAndZoomLevelCommand(first, second, zoom);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.showDistanceBetween(first, second, zoom);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  /**
   * Same list reference for every attached view. No copy is made.
   */
  @Override
  public void showRoute(List<GeoPoint> points, float zoom) {
    final ViewCommand<MapScreenView> viewCommand = new SetAutoZoomCommand(points, zoom);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.showRoute(points, zoom);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  /**
   * The float argument is forwarded unchanged, and the command stores the same value in its
   * padding field.
   */
  @Override
  public void setZoomLevel(float padding) {
    final ViewCommand<MapScreenView> viewCommand = new SetCopyrightOverlayPaddingBottomCommand(padding);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.setZoomLevel(padding);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  /**
   * Only the latest flag stays queued for views attaching later.
   */
  @Override
  public void setLoading(boolean enabled) {
    final ViewCommand<MapScreenView> viewCommand = new EnableClickableCommand(enabled);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.setLoading(enabled);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void hideRoute() {
    final ViewCommand<MapScreenView> viewCommand = new SetDefaultTileSourceCommand();

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.hideRoute();
    }

    this.viewCommands.afterApply(viewCommand);
  }

  /**
   * Unlike setLoading, earlier values queued while detached are not replaced, so every queued
   * value replays in order.
   */
  @Override
  public void setMyLocationEnabled(boolean enabled) {
    final ViewCommand<MapScreenView> viewCommand = new SetOrderDelayMenuStatusCommand(enabled);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.setMyLocationEnabled(enabled);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void setMapPadding(float padding) {
    final ViewCommand<MapScreenView> viewCommand = new SetYCentrePaddingByDpCommand(padding);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.setMapPadding(padding);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void hideOrderCard() {
    final ViewCommand<MapScreenView> viewCommand = new SetYandexTileSourceCommand();

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.hideOrderCard();
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void showStopAddress(MapMarker2 carMarker) {
    final ViewCommand<MapScreenView> viewCommand = new ShowCarMarkerCommand(carMarker);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.showStopAddress(carMarker);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  /**
   * Not remembered, so a view attaching later does not receive it.
   */
  @Override
  public void hideLoading() {
    final ViewCommand<MapScreenView> viewCommand = new ShowContentCommand();

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.hideLoading();
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void centerOnLocation(Location location) {
    final ViewCommand<MapScreenView> viewCommand = new ShowCurrentLocationMarkerCommand(location);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.centerOnLocation(location);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void hideDriverCard() {
    final ViewCommand<MapScreenView> viewCommand = new ShowNoServiceZoneCommand();

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.hideDriverCard();
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void showAlert(PickupPointBubble bubbleMarker) {
    final ViewCommand<MapScreenView> viewCommand = new ShowPickupPointBubbleMarkerCommand(bubbleMarker);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.showAlert(bubbleMarker);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void showPriceCard(PickupPointMarker pickupPoint) {
    final ViewCommand<MapScreenView> viewCommand = new ShowPickupPointMarkerCommand(pickupPoint);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.showPriceCard(pickupPoint);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void showRoutePreview(List<GeoPoint> points, float zoom) {
    final ViewCommand<MapScreenView> viewCommand = new ShowRoutePolylineCommand(points, zoom);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.showRoutePreview(points, zoom);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void showOrderCard(PickupPointMarker pickupPoint) {
    final ViewCommand<MapScreenView> viewCommand = new SmoothMoveToPickupPointCommand(pickupPoint);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.showOrderCard(pickupPoint);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  /**
   * With views attached, each receives the location immediately, and the queued entry is also kept
   * for later attachments until a newer location replaces it.
   */
  @Override
  public void moveMarkerTo(Location location) {
    final ViewCommand<MapScreenView> viewCommand = new UpdatePositionOfCurrentLocationMarkerCommand(location);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapScreenView v : views) {
      v.moveMarkerTo(location);
    }

    this.viewCommands.afterApply(viewCommand);
  }
}
