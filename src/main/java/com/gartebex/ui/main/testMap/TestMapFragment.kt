/*
 * A screen for trying out map and marker operations by hand. In onViewCreated it places a
 * MapsFragment in testMapFragmentContainer, sets the Google map type and inflates a pin view that
 * stays detached until placeMarkerView adds it. showTestMarkers centres the map and wires six
 * buttons to camera and marker calls that all act on one marker it builds. The fragment registers
 * itself with MapControllerHolder and adds the map fragment as a lifecycle observer both at
 * construction and in onResume. Its MapController callbacks and showMessage do nothing.
 */
package com.gartebex.ui.main.testMap

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import app.base.BaseFragment
import com.gartebex.map.MapsFragment
import app.ui.extensions.hideView
import app.ui.extensions.show
import app.model2.GeoPoint
import app.model2.MapMarker2
import kotlinx.android.synthetic.main.fragment_test_map.*
import maps.MapController
import maps.MapControllerHolder
import maps.MapType
import moxy.presenter.InjectPresenter
import presentation.view.MessageView
import tiles.TileSourceType
import uz.onlinetaxi.client.R

class TestMapFragment : BaseFragment(), MessageView, MapController {

    private  val layoutId = R.layout.fragment_test_map
    private  val mapFragment = MapsFragment()
    /**
     * Assigned in onViewCreated, so placeMarkerView called before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var markerView: View

    @InjectPresenter
    lateinit var presenter : TestMapPresenter

    init {
        val mapType = MapType.GOOGLE
        MapControllerHolder.attach(this)
        lifecycle.addObserver(mapFragment)
    }

    override fun getLayoutResId(): Int = layoutId

    override fun onResume() {
        super.onResume()
        MapControllerHolder.attach(this)
        lifecycle.addObserver(mapFragment)
    }

    override fun onMapTypeChanged(newMapType: MapType) {
    }

    override fun onMapReady() {
    }

    override fun onMarkerInfoClick(markerId: String) {
    }

    override fun onZoomChanged(zoom: Double) {
    }

    override fun onCameraIdle(center: GeoPoint, centerWithCopyrightPadding: GeoPoint) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // commit() is asynchronous, so setMapType below is called on the MapsFragment instance
        // before the transaction has run.
        parentFragmentManager.beginTransaction()
            .replace(R.id.testMapFragmentContainer, mapFragment)
            .commit()
        mapFragment.setMapType(MapType.GOOGLE)

        // attachToRoot is false: the container only supplies layout parameters, and
        // placeMarkerView adds the view later.
        val pinView = LayoutInflater.from(context).inflate(
            R.layout.view_simple_pin,
            testMapFragmentContainer,
            false
        )

        markerView = pinView
    }

    /**
     * Every listener below captures the same marker, so the info, remove, update and hide calls
     * all use its id. The add button sends a copy with only the position changed, so that copy
     * keeps the same id.
     */
    override fun showTestMarkers() {
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.car_icon)
        val marker = MapMarker2(bitmap, 0.5F, 0.5F, "23", GeoPoint(54.967779, 73.371165), 0.0)
        mapFragment.setTileSource(TileSourceType.DEFAULT)
        mapFragment.centerOn(GeoPoint(54.972315, 73.382330))
        button.setOnClickListener(onMoveCameraButtonClick())
        button2.setOnClickListener(marker.onFirstMarkerButtonClick(this))
        button3.setOnClickListener(marker.onSecondMarkerButtonClick(this))
        button4.setOnClickListener(marker.onThirdMarkerButtonClick(this))
        button5.setOnClickListener(marker.onFourthMarkerButtonClick(this))
        button6.setOnClickListener(marker.onAddMarkerButtonClick(this))
        mapFragment.setOffset(254f)
    }

    /**
     * Inside these extensions, id and this refer to the MapMarker2 receiver, while mapFragment is
     * the fragment's property.
     */
    private fun MapMarker2.onFirstMarkerButtonClick(fragment: TestMapFragment) =
        View.OnClickListener { mapFragment.showMarkerInfo(id) }

    private fun MapMarker2.onSecondMarkerButtonClick(fragment: TestMapFragment) =
        View.OnClickListener { mapFragment.removeMarker(id) }

    private fun MapMarker2.onThirdMarkerButtonClick(fragment: TestMapFragment) =
        View.OnClickListener {
            mapFragment.updateMarker(this)
        }

    private fun MapMarker2.onFourthMarkerButtonClick(fragment: TestMapFragment) =
        View.OnClickListener {
            mapFragment.hideMarkerInfo(id)
        }

    fun onMoveCameraButtonClick() = View.OnClickListener {
        mapFragment.animateTo(GeoPoint(54.977779, 73.381165))
    }

    private fun MapMarker2.onAddMarkerButtonClick(fragment: TestMapFragment) =
        View.OnClickListener {
            mapFragment.addMarker(copy(position = GeoPoint(54.957779, 73.361165)))
        }

    /**
     * Does nothing while the fragment has no context. The pin is first added with its top-left
     * corner at (x, y) so that it gets measured. It is then moved once its size is known.
     */
    override fun placeMarkerView(x: Int, y: Int) {
        context?.let {
            markerView.hideView(false)
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.leftMargin = x
            layoutParams.topMargin = y

            // Removing and re-adding the view lets one pin be placed again and again. The first
            // time, removeView is a no-op because the pin is not yet a child.
            testMapFragmentContainer.removeView(markerView)
            testMapFragmentContainer.addView(markerView, layoutParams)


            // Once the pin is measured, anchor its bottom centre at (x, y)
            val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed on first call, so each placement adjusts the pin once. Each call to
                    // placeMarkerView registers a new listener.
                    testMapFragmentContainer.viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                    // For example, a 40x60 pin placed at (200, 300) ends with margins left 180 and
                    // top 240.
                    layoutParams.leftMargin = x - (markerView.width / 2)
                    layoutParams.topMargin = y - markerView.height
                    markerView.layoutParams = layoutParams
                    markerView.show()

                }
            }

            testMapFragmentContainer.viewTreeObserver.addOnGlobalLayoutListener(
                globalLayoutListener
            )
        }
    }

    override fun showMessage() {

    }
}
