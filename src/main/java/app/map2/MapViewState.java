package app.map2;

import android.location.Location;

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
 * Moxy view state for MapView2: each interface call is wrapped in a command, queued by its
 * strategy, and delivered straight to every attached view. When a view attaches, the stored queue
 * is replayed through the commands' apply methods. Which calls survive until then depends only on
 * the strategy class passed to each command's constructor.
 */
public class MapViewState
    extends MvpViewState<MapView2>
    implements MapView2 {
  /**
   * One-execution command. If no view is attached it is held until one attaches, then delivered
   * once and dropped, so a later re-attach does not clear the map again.
   */
  public class ClearMapCommand
      extends ViewCommand<MapView2> {
    ClearMapCommand() {
      // This string is the command tag. Strategies that replace earlier commands match on it, so
      // each command type keeps its own tag.
      super("clearMap", OneExecutionStateStrategy.class);
    }

    /**
     * Used only when queued commands are replayed to a newly attached view. Live calls invoke the
     * view method directly, so apply must forward the same arguments to the same method.
     */
    @Override
    public void apply(MapView2 mvpView) {
      mvpView.clearMap();
    }
  }

  /**
   * Skip strategy: the command is never stored. A custom marker added while no view is attached is
   * lost, and a re-attached view does not get it back.
   */
  public class AddCustomMarkerCommand
      extends ViewCommand<MapView2> {
    public final CustomMarker marker;

    AddCustomMarkerCommand(CustomMarker marker) {
      super("addCustomMarker", SkipStrategy.class);
      this.marker = marker;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.addCustomMarker(this.marker);
    }
  }

  /**
   * Held while no view is attached and delivered once to the next view, so a car marker requested
   * in the background still shows up.
   */
  public class AddCarMarkerCommand
      extends ViewCommand<MapView2> {
    public final MapMarker2 carMarker;

    AddCarMarkerCommand(MapMarker2 carMarker) {
      super("addCarMarker", OneExecutionStateStrategy.class);
      this.carMarker = carMarker;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.addCarMarker(this.carMarker);
    }
  }

  /**
   * Skipped, not stored. Both the driver and the animated flag apply only to views attached at
   * call time.
   */
  public class AddDriverMarkerCommand
      extends ViewCommand<MapView2> {
    public final boolean animated;
    public final Driver driver;

    AddDriverMarkerCommand(Driver driver, boolean animated) {
      super("addDriverMarker", SkipStrategy.class);
      this.driver = driver;
      this.animated = animated;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.addDriverMarker(this.driver, this.animated);
    }
  }

  public class AddFlagMarkerCommand
      extends ViewCommand<MapView2> {
    public final CustomMarker marker;

    AddFlagMarkerCommand(CustomMarker marker) {
      super("addFlagMarker", SkipStrategy.class);
      this.marker = marker;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.addFlagMarker(this.marker);
    }
  }

  public class AddMarkersCircleAddressCommand
      extends ViewCommand<MapView2> {
    public final int index;
    public final GeoPoint point;

    AddMarkersCircleAddressCommand(int index, GeoPoint point) {
      super("addMarkersCircleAddress", SkipStrategy.class);
      this.index = index;
      this.point = point;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.addMarkersCircleAddress(this.index, this.point);
    }
  }

  public class AddPickupPointBubbleMarkerCommand
      extends ViewCommand<MapView2> {
    public final PickupPointBubble bubbleMarker;

    AddPickupPointBubbleMarkerCommand(PickupPointBubble bubbleMarker) {
      super("addPickupPointBubbleMarker", SkipStrategy.class);
      this.bubbleMarker = bubbleMarker;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.addPickupPointBubbleMarker(this.bubbleMarker);
    }
  }

  public class AddPickupPointMarkerCommand
      extends ViewCommand<MapView2> {
    public final PickupPointMarker pickupPoint;

    AddPickupPointMarkerCommand(PickupPointMarker pickupPoint) {
      super("addPickupPointMarker", SkipStrategy.class);
      this.pickupPoint = pickupPoint;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.addPickupPointMarker(this.pickupPoint);
    }
  }

  /**
   * Skipped, so polyline updates are never replayed. A view that attaches later sees none of the
   * positions sent before it.
   */
  public class AddPolylinePositionCommand
      extends ViewCommand<MapView2> {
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
    public void apply(MapView2 mvpView) {
      mvpView.addPolylinePosition(this.index, this.offset, this.position);
    }
  }

  /**
   * Add-to-end-single keeps only the latest zoom-out under this tag and replays it to every newly
   * attached view. Each re-attach therefore zooms out one more step.
   */
  public class CameraZoomMinusCommand
      extends ViewCommand<MapView2> {
    CameraZoomMinusCommand() {
      super("cameraZoomMinus", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.cameraZoomMinus();
    }
  }

  /**
   * Same as zoom-out, under a separate tag. One zoom-in and one zoom-out can both stay queued and
   * replay in the order they were last called.
   */
  public class CameraZoomPlusCommand
      extends ViewCommand<MapView2> {
    CameraZoomPlusCommand() {
      super("cameraZoomPlus", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.cameraZoomPlus();
    }
  }

  /**
   * Its tag differs from the interface method name setClickable. Only the tag matters for
   * replacement: the latest enabled value replaces earlier ones and is replayed on each attach.
   */
  public class EnableClickableCommand
      extends ViewCommand<MapView2> {
    public final boolean enabled;

    EnableClickableCommand(boolean enabled) {
      super("isEnabledClickable", AddToEndSingleStrategy.class);
      this.enabled = enabled;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.setClickable(this.enabled);
    }
  }

  public class HideCarMarkerCommand
      extends ViewCommand<MapView2> {
    public final MapMarker2 carMarker;

    HideCarMarkerCommand(MapMarker2 carMarker) {
      super("hideCarMarker", OneExecutionStateStrategy.class);
      this.carMarker = carMarker;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.hideCarMarker(this.carMarker);
    }
  }

  /**
   * Add-to-end-single, while showing the marker is one-execution under another tag. A hide issued
   * before the first attach does not remove a queued show; both run in queue order.
   */
  public class HideCurrentLocationMarkerCommand
      extends ViewCommand<MapView2> {
    HideCurrentLocationMarkerCommand() {
      super("hideCurrentLocationMarker", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.hideCurrentLocationMarker();
    }
  }

  public class HidePickupPointBubbleMarkerWithAnimCommand
      extends ViewCommand<MapView2> {
    public final PickupPointBubble bubbleMarker;

    HidePickupPointBubbleMarkerWithAnimCommand(PickupPointBubble bubbleMarker) {
      super("hidePickupPointBubbleMarkerWithAnim", SkipStrategy.class);
      this.bubbleMarker = bubbleMarker;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.hidePickupPointBubbleMarkerWithAnim(this.bubbleMarker);
    }
  }

  public class HidePickupPointMarkerCommand
      extends ViewCommand<MapView2> {
    public final PickupPointMarker pickupPoint;

    HidePickupPointMarkerCommand(PickupPointMarker pickupPoint) {
      super("hidePickupPointMarker", SkipStrategy.class);
      this.pickupPoint = pickupPoint;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.hidePickupPointMarker(this.pickupPoint);
    }
  }

  /**
   * Held and delivered once. If several moves arrive with no view attached, each stays queued and
   * they run in call order on attach.
   */
  public class MoveMapToPointCommand
      extends ViewCommand<MapView2> {
    public final Location location;

    MoveMapToPointCommand(Location location) {
      super("moveMapToPoint", OneExecutionStateStrategy.class);
      this.location = location;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.moveMapToPoint(this.location);
    }
  }

  public class MoveMapToPointInSearchOnMapScreenCommand
      extends ViewCommand<MapView2> {
    public final Location location;

    MoveMapToPointInSearchOnMapScreenCommand(Location location) {
      super("moveMapToPointInSearchOnMapScreen", OneExecutionStateStrategy.class);
      this.location = location;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.moveMapToPointInSearchOnMapScreen(this.location);
    }
  }

  public class RemoveCarMarkerCommand
      extends ViewCommand<MapView2> {
    public final MapMarker2 carMarker;

    RemoveCarMarkerCommand(MapMarker2 carMarker) {
      super("removeCarMarker", OneExecutionStateStrategy.class);
      this.carMarker = carMarker;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.removeCarMarker(this.carMarker);
    }
  }

  public class RemovePickupPointBubbleMarkerCommand
      extends ViewCommand<MapView2> {
    public final PickupPointBubble bubbleMarker;

    RemovePickupPointBubbleMarkerCommand(PickupPointBubble bubbleMarker) {
      super("removePickupPointBubbleMarker", SkipStrategy.class);
      this.bubbleMarker = bubbleMarker;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.removePickupPointBubbleMarker(this.bubbleMarker);
    }
  }

  public class RemovePickupPointMarkerCommand
      extends ViewCommand<MapView2> {
    public final PickupPointMarker pickupPoint;

    RemovePickupPointMarkerCommand(PickupPointMarker pickupPoint) {
      super("removePickupPointMarker", SkipStrategy.class);
      this.pickupPoint = pickupPoint;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.removePickupPointMarker(this.pickupPoint);
    }
  }

  public class RemoveRouteCommand
      extends ViewCommand<MapView2> {
    RemoveRouteCommand() {
      super("removeRoute", SkipStrategy.class);
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.removeRoute();
    }
  }

  /**
   * The map name is held until a view attaches and is then applied once. A replacement requested
   * in the background still takes effect.
   */
  public class ReplaceMapCommand
      extends ViewCommand<MapView2> {
    public final String mapName;

    ReplaceMapCommand(String mapName) {
      super("replaceMap", OneExecutionStateStrategy.class);
      this.mapName = mapName;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.replaceMap(this.mapName);
    }
  }

  public class RestoreCopyrightCommand
      extends ViewCommand<MapView2> {
    RestoreCopyrightCommand() {
      super("restoreCopyright", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.restoreCopyright();
    }
  }

  /**
   * Skipped, so restoring location and zoom only works while a view is attached; otherwise the
   * request is lost.
   */
  public class RestoreMapLocationAndZoomLevelCommand
      extends ViewCommand<MapView2> {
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
    public void apply(MapView2 mvpView) {
      mvpView.restoreMapLocationAndZoomLevel(this.first, this.second, this.zoom);
    }
  }

  /**
   * The points list is kept by reference, not copied. Since the command is skipped it is never
   * queued, so only the live call below uses the list.
   */
  public class SetAutoZoomCommand
      extends ViewCommand<MapView2> {
    public final List<GeoPoint> points;
    public final float zoom;

    SetAutoZoomCommand(List<GeoPoint> points, float zoom) {
      super("setAutoZoom", SkipStrategy.class);
      this.points = points;
      this.zoom = zoom;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.setAutoZoom(this.points, this.zoom);
    }
  }

  /**
   * One-execution: the padding is applied once on the next attach and not reapplied after later
   * re-attaches.
   */
  public class SetCopyrightOverlayPaddingBottomCommand
      extends ViewCommand<MapView2> {
    public final float padding;

    SetCopyrightOverlayPaddingBottomCommand(float padding) {
      super("setCopyrightOverlayPaddingBottom", OneExecutionStateStrategy.class);
      this.padding = padding;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.setCopyrightOverlayPaddingBottom(this.padding);
    }
  }

  public class SetDefaultTileSourceCommand
      extends ViewCommand<MapView2> {
    SetDefaultTileSourceCommand() {
      super("setDefaultTileSource", SkipStrategy.class);
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.setDefaultTileSource();
    }
  }

  /**
   * Held until a view is present, then applied once. A later re-attach keeps whatever menu state
   * that view already has.
   */
  public class SetOrderDelayMenuStatusCommand
      extends ViewCommand<MapView2> {
    public final boolean enabled;

    SetOrderDelayMenuStatusCommand(boolean enabled) {
      super("setOrderDelayMenuStatus", OneExecutionStateStrategy.class);
      this.enabled = enabled;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.setOrderDelayMenuStatus(this.enabled);
    }
  }

  public class SetYCentrePaddingByDpCommand
      extends ViewCommand<MapView2> {
    public final float padding;

    SetYCentrePaddingByDpCommand(float padding) {
      super("setYCentrePaddingByDp", SkipStrategy.class);
      this.padding = padding;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.setYCentrePaddingByDp(this.padding);
    }
  }

  public class SetYandexTileSourceCommand
      extends ViewCommand<MapView2> {
    SetYandexTileSourceCommand() {
      super("setYandexTileSource", SkipStrategy.class);
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.setYandexTileSource();
    }
  }

  public class ShowCarMarkerCommand
      extends ViewCommand<MapView2> {
    public final MapMarker2 carMarker;

    ShowCarMarkerCommand(MapMarker2 carMarker) {
      super("showCarMarker", OneExecutionStateStrategy.class);
      this.carMarker = carMarker;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.showCarMarker(this.carMarker);
    }
  }

  public class ShowContentCommand
      extends ViewCommand<MapView2> {
    ShowContentCommand() {
      super("showContent", SkipStrategy.class);
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.showContent();
    }
  }

  public class ShowCurrentLocationMarkerCommand
      extends ViewCommand<MapView2> {
    public final Location location;

    ShowCurrentLocationMarkerCommand(Location location) {
      super("showCurrentLocationMarker", OneExecutionStateStrategy.class);
      this.location = location;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.showCurrentLocationMarker(this.location);
    }
  }

  public class ShowNoServiceZoneCommand
      extends ViewCommand<MapView2> {
    ShowNoServiceZoneCommand() {
      super("showNoServiceZone", SkipStrategy.class);
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.showNoServiceZone();
    }
  }

  public class ShowPickupPointBubbleMarkerCommand
      extends ViewCommand<MapView2> {
    public final PickupPointBubble bubbleMarker;

    ShowPickupPointBubbleMarkerCommand(PickupPointBubble bubbleMarker) {
      super("showPickupPointBubbleMarker", SkipStrategy.class);
      this.bubbleMarker = bubbleMarker;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.showPickupPointBubbleMarker(this.bubbleMarker);
    }
  }

  public class ShowPickupPointMarkerCommand
      extends ViewCommand<MapView2> {
    public final PickupPointMarker pickupPoint;

    ShowPickupPointMarkerCommand(PickupPointMarker pickupPoint) {
      super("showPickupPointMarker", SkipStrategy.class);
      this.pickupPoint = pickupPoint;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.showPickupPointMarker(this.pickupPoint);
    }
  }

  /**
   * Skipped, so a route drawn while no view is attached is dropped and must be sent again once one
   * attaches.
   */
  public class ShowRoutePolylineCommand
      extends ViewCommand<MapView2> {
    public final List<GeoPoint> points;
    public final float zoom;

    ShowRoutePolylineCommand(List<GeoPoint> points, float zoom) {
      super("showRoutePolyline", SkipStrategy.class);
      this.points = points;
      this.zoom = zoom;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.showRoutePolyline(this.points, this.zoom);
    }
  }

  public class SmoothMoveToPickupPointCommand
      extends ViewCommand<MapView2> {
    public final PickupPointMarker pickupPoint;

    SmoothMoveToPickupPointCommand(PickupPointMarker pickupPoint) {
      super("smoothMoveToPickupPoint", SkipStrategy.class);
      this.pickupPoint = pickupPoint;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.smoothMoveToPickupPoint(this.pickupPoint);
    }
  }

  /**
   * Add-to-end-single under its own tag, so the queue keeps only the newest location. A
   * re-attached view jumps to the last known position instead of replaying every update.
   */
  public class UpdatePositionOfCurrentLocationMarkerCommand
      extends ViewCommand<MapView2> {
    public final Location location;

    UpdatePositionOfCurrentLocationMarkerCommand(Location location) {
      super("updatePositionOfCurrentLocationMarker", AddToEndSingleStrategy.class);
      this.location = location;
    }

    @Override
    public void apply(MapView2 mvpView) {
      mvpView.updatePositionOfCurrentLocationMarker(this.location);
    }
  }

  /**
   * Every interface method below follows the same four steps. The command is created even when no
   * view is attached, so its strategy can queue it.
   */
  @Override
  public void addCarMarker(MapMarker2 carMarker) {
    final ViewCommand<MapView2> viewCommand = new AddCarMarkerCommand(carMarker);

    // Lets the strategy change the queue first: add the command, drop older ones with the same
    // tag, or do nothing for skipped commands. This must run before the no-view check, or held
    // commands would never be queued.
    this.viewCommands.beforeApply(viewCommand);

    // With no view attached, delivery and afterApply are both skipped. A one-execution command
    // stays queued until a view attaches instead of being removed unused.
    if (hasNotView()) {
      return;
    }

    // Attached views get the direct call, not apply. Every view present now receives the call
    // exactly once.
    for (final MapView2 v : views) {
      v.addCarMarker(carMarker);
    }

    // Runs only after delivery. One-execution strategies remove the command here, so it is not
    // replayed to views that attach later.
    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void addCustomMarker(CustomMarker marker) {
    final ViewCommand<MapView2> viewCommand = new AddCustomMarkerCommand(marker);

    this.viewCommands.beforeApply(viewCommand);

    if (hasNotView()) {
      return;
    }

    for (final MapView2 v : views) {
      v.addCustomMarker(marker);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void addDriverMarker(Driver driver, boolean animated) {
    final ViewCommand<MapView2> viewCommand = new AddDriverMarkerCommand(driver, animated);

    this.viewCommands.beforeApply(viewCommand);

    if (hasNotView()) {
      return;
    }

    for (final MapView2 v : views) {
      v.addDriverMarker(driver, animated);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void addFlagMarker(CustomMarker marker) {
    final ViewCommand<MapView2> viewCommand = new AddFlagMarkerCommand(marker);

    this.viewCommands.beforeApply(viewCommand);

    if (hasNotView()) {
      return;
    }

    for (final MapView2 v : views) {
      v.addFlagMarker(marker);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void addMarkersCircleAddress(int index, GeoPoint point) {
    final ViewCommand<MapView2> viewCommand = new AddMarkersCircleAddressCommand(index, point);

    this.viewCommands.beforeApply(viewCommand);

    if (hasNotView()) {
      return;
    }

    for (final MapView2 v : views) {
      v.addMarkersCircleAddress(index, point);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void addPickupPointBubbleMarker(PickupPointBubble bubbleMarker) {
    final ViewCommand<MapView2> viewCommand = new AddPickupPointBubbleMarkerCommand(bubbleMarker);

    this.viewCommands.beforeApply(viewCommand);

    if (hasNotView()) {
      return;
    }

    for (final MapView2 v : views) {
      v.addPickupPointBubbleMarker(bubbleMarker);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void addPickupPointMarker(PickupPointMarker pickupPoint) {
    final ViewCommand<MapView2> viewCommand = new AddPickupPointMarkerCommand(pickupPoint);

    this.viewCommands.beforeApply(viewCommand);

    if (hasNotView()) {
      return;
    }

    for (final MapView2 v : views) {
      v.addPickupPointMarker(pickupPoint);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void addPolylinePosition(int index, float offset, GeoPoint position) {
    final ViewCommand<MapView2> viewCommand = new AddPolylinePositionCommand(index, offset, position);

    this.viewCommands.beforeApply(viewCommand);

    if (hasNotView()) {
      return;
    }

    for (final MapView2 v : views) {
      v.addPolylinePosition(index, offset, position);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  /**
   * Same pattern. The zoom step reaches current views now and is also kept for replay, per the
   * strategy above.
   */
  @Override
  public void cameraZoomMinus() {
    final ViewCommand<MapView2> viewCommand = new CameraZoomMinusCommand();

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for (final MapView2 v : views) {
      v.cameraZoomMinus();
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void cameraZoomPlus() {
    final ViewCommand<MapView2> viewCommand = new CameraZoomPlusCommand();

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for (final MapView2 v : views) {
      v.cameraZoomPlus();
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void clearMap() {
    final ViewCommand<MapView2> viewCommand = new ClearMapCommand();

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.clearMap();
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void hideCarMarker(MapMarker2 carMarker) {
    final ViewCommand<MapView2> viewCommand = new HideCarMarkerCommand(carMarker);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.hideCarMarker(carMarker);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void hideCurrentLocationMarker() {
    final ViewCommand<MapView2> viewCommand = new HideCurrentLocationMarkerCommand();

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.hideCurrentLocationMarker();
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void hidePickupPointBubbleMarkerWithAnim(PickupPointBubble bubbleMarker) {
    final ViewCommand<MapView2> viewCommand = new HidePickupPointBubbleMarkerWithAnimCommand(bubbleMarker);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.hidePickupPointBubbleMarkerWithAnim(bubbleMarker);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void hidePickupPointMarker(PickupPointMarker pickupPoint) {
    final ViewCommand<MapView2> viewCommand = new HidePickupPointMarkerCommand(pickupPoint);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.hidePickupPointMarker(pickupPoint);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void moveMapToPoint(Location location) {
    final ViewCommand<MapView2> viewCommand = new MoveMapToPointCommand(location);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.moveMapToPoint(location);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void moveMapToPointInSearchOnMapScreen(Location location) {
    final ViewCommand<MapView2> viewCommand = new MoveMapToPointInSearchOnMapScreenCommand(location);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.moveMapToPointInSearchOnMapScreen(location);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void removeCarMarker(MapMarker2 carMarker) {
    final ViewCommand<MapView2> viewCommand = new RemoveCarMarkerCommand(carMarker);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.removeCarMarker(carMarker);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void removePickupPointBubbleMarker(PickupPointBubble bubbleMarker) {
    final ViewCommand<MapView2> viewCommand = new RemovePickupPointBubbleMarkerCommand(bubbleMarker);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.removePickupPointBubbleMarker(bubbleMarker);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void removePickupPointMarker(PickupPointMarker pickupPoint) {
    final ViewCommand<MapView2> viewCommand = new RemovePickupPointMarkerCommand(pickupPoint);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.removePickupPointMarker(pickupPoint);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void removeRoute() {
    final ViewCommand<MapView2> viewCommand = new RemoveRouteCommand();

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.removeRoute();
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void replaceMap(String mapName) {
    final ViewCommand<MapView2> viewCommand = new ReplaceMapCommand(mapName);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.replaceMap(mapName);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void restoreCopyright() {
    final ViewCommand<MapView2> viewCommand = new RestoreCopyrightCommand();

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.restoreCopyright();
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void restoreMapLocationAndZoomLevel(Location first, Location second, double zoom) {
    final ViewCommand<MapView2> viewCommand = new RestoreMapLocationAndZoomLevelCommand(first, second, zoom);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.restoreMapLocationAndZoomLevel(first, second, zoom);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void setAutoZoom(List<GeoPoint> points, float zoom) {
    final ViewCommand<MapView2> viewCommand = new SetAutoZoomCommand(points, zoom);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.setAutoZoom(points, zoom);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void setCopyrightOverlayPaddingBottom(float padding) {
    final ViewCommand<MapView2> viewCommand = new SetCopyrightOverlayPaddingBottomCommand(padding);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.setCopyrightOverlayPaddingBottom(padding);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  /**
   * The command is built from EnableClickableCommand, whose tag is not the method name.
   */
  @Override
  public void setClickable(boolean enabled) {
    final ViewCommand<MapView2> viewCommand = new EnableClickableCommand(enabled);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.setClickable(enabled);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void setDefaultTileSource() {
    final ViewCommand<MapView2> viewCommand = new SetDefaultTileSourceCommand();

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.setDefaultTileSource();
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void setOrderDelayMenuStatus(boolean enabled) {
    final ViewCommand<MapView2> viewCommand = new SetOrderDelayMenuStatusCommand(enabled);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.setOrderDelayMenuStatus(enabled);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void setYCentrePaddingByDp(float padding) {
    final ViewCommand<MapView2> viewCommand = new SetYCentrePaddingByDpCommand(padding);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.setYCentrePaddingByDp(padding);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void setYandexTileSource() {
    final ViewCommand<MapView2> viewCommand = new SetYandexTileSourceCommand();

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.setYandexTileSource();
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void showCarMarker(MapMarker2 carMarker) {
    final ViewCommand<MapView2> viewCommand = new ShowCarMarkerCommand(carMarker);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.showCarMarker(carMarker);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void showContent() {
    final ViewCommand<MapView2> viewCommand = new ShowContentCommand();

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.showContent();
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void showCurrentLocationMarker(Location location) {
    final ViewCommand<MapView2> viewCommand = new ShowCurrentLocationMarkerCommand(location);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.showCurrentLocationMarker(location);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void showNoServiceZone() {
    final ViewCommand<MapView2> viewCommand = new ShowNoServiceZoneCommand();

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.showNoServiceZone();
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void showPickupPointBubbleMarker(PickupPointBubble bubbleMarker) {
    final ViewCommand<MapView2> viewCommand = new ShowPickupPointBubbleMarkerCommand(bubbleMarker);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.showPickupPointBubbleMarker(bubbleMarker);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void showPickupPointMarker(PickupPointMarker pickupPoint) {
    final ViewCommand<MapView2> viewCommand = new ShowPickupPointMarkerCommand(pickupPoint);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.showPickupPointMarker(pickupPoint);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void showRoutePolyline(List<GeoPoint> points, float zoom) {
    final ViewCommand<MapView2> viewCommand = new ShowRoutePolylineCommand(points, zoom);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.showRoutePolyline(points, zoom);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  @Override
  public void smoothMoveToPickupPoint(PickupPointMarker pickupPoint) {
    final ViewCommand<MapView2> viewCommand = new SmoothMoveToPickupPointCommand(pickupPoint);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.smoothMoveToPickupPoint(pickupPoint);
    }

    this.viewCommands.afterApply(viewCommand);
  }

  /**
   * Frequent calls do not grow the queue, because each one replaces the previous command with the
   * same tag.
   */
  @Override
  public void updatePositionOfCurrentLocationMarker(Location location) {
    final ViewCommand<MapView2> viewCommand = new UpdatePositionOfCurrentLocationMarkerCommand(location);

    this.viewCommands.beforeApply(viewCommand);

    if(hasNotView()) {
      return;
    }

    for(final MapView2 v : views) {
      v.updatePositionOfCurrentLocationMarker(location);
    }

    this.viewCommands.afterApply(viewCommand);
  }
}
