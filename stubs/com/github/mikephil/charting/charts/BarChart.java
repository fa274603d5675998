// Stand-in for MPAndroidChart (not served here): only the members the app calls.
// Draws each entry of the first data set as a stacked bar on a Canvas (positive values above zero,
// negative ones below, one colour per stack segment) and reports taps on a bar to the listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.GradientColor;
import java.util.List;

/**
 * Draws only the first data set as solid stacked bars, plus the marker at a highlighted bar. It
 * draws no axes, grid, legend or description. It keeps the zoom and scale switches without using
 * them, unlike MPAndroidChart.
 */
public class BarChart extends View {
  private final XAxis xAxis = new XAxis();
  private final YAxis axisLeft = new YAxis();
  private final YAxis axisRight = new YAxis();
  private final Legend legend = new Legend();
  private final Description description = new Description();
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private BarData data;
  private IMarker marker;
  private Highlight highlight;
  private OnChartValueSelectedListener listener;
  private String noDataText = "No chart data available.";
  private boolean drawGridBackground = true;
  private boolean pinchZoom;
  private boolean scaleEnabled = true;
  private boolean doubleTapToZoom = true;
  private boolean autoScaleMinMax;
  private float offsetLeft;
  private float offsetTop;
  private float offsetRight;
  private float offsetBottom;

  public BarChart(Context context) {
    super(context);
  }

  public BarChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public XAxis getXAxis() {
    return xAxis;
  }

  public YAxis getAxisLeft() {
    return axisLeft;
  }

  public YAxis getAxisRight() {
    return axisRight;
  }

  public Legend getLegend() {
    return legend;
  }

  public Description getDescription() {
    return description;
  }

  public BarData getData() {
    return data;
  }

  public void setData(BarData data) {
    this.data = data;
    invalidate();
  }

  public void clear() {
    data = null;
    highlight = null;
    invalidate();
  }

  public IMarker getMarker() {
    return marker;
  }

  public void setMarker(IMarker marker) {
    this.marker = marker;
  }

  public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
    listener = l;
  }

  public void highlightValue(Highlight h) {
    highlight = h;
    invalidate();
  }

  public void setNoDataText(String text) {
    noDataText = text;
  }

  public void setDrawGridBackground(boolean enabled) {
    drawGridBackground = enabled;
  }

  public void setPinchZoom(boolean enabled) {
    pinchZoom = enabled;
  }

  public void setScaleEnabled(boolean enabled) {
    scaleEnabled = enabled;
  }

  public void setDoubleTapToZoomEnabled(boolean enabled) {
    doubleTapToZoom = enabled;
  }

  public boolean isAutoScaleMinMaxEnabled() {
    return autoScaleMinMax;
  }

  public void setAutoScaleMinMaxEnabled(boolean enabled) {
    autoScaleMinMax = enabled;
  }

  public void setViewPortOffsets(float left, float top, float right, float bottom) {
    offsetLeft = left;
    offsetTop = top;
    offsetRight = right;
    offsetBottom = bottom;
    invalidate();
  }

  /** Draws at once; there is no animation in this stand-in. */
  public void animateXY(int durationMillisX, int durationMillisY) {
    invalidate();
  }

  private float xPx(float x) {
    // Unlike MPAndroidChart, which works axis bounds out from the data when none are set, both
    // bounds stay 0 here until set. A zero range puts every bar at the left offset with no width.
    float range = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
    float width = getWidth() - offsetLeft - offsetRight;
    return offsetLeft + (range == 0f ? 0f : (x - xAxis.getAxisMinimum()) / range * width);
  }

  private float yPx(float y) {
    float range = axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum();
    float height = getHeight() - offsetTop - offsetBottom;
    float share = range == 0f ? 0.5f : (axisLeft.getAxisMaximum() - y) / range;
    return offsetTop + share * height;
  }

  private float barHalfWidth() {
    float range = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
    float width = getWidth() - offsetLeft - offsetRight;
    return range == 0f ? 0f : width / range * 0.4f;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (data == null || data.getDataSets().isEmpty()) {
      paint.setColor(Color.GRAY);
      paint.setTextAlign(Paint.Align.CENTER);
      canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
      return;
    }
    BarDataSet set = data.getDataSets().get(0);
    List<GradientColor> colors = set.getGradientColors();
    float half = barHalfWidth();
    for (BarEntry entry : set.getEntries()) {
      float x = xPx(entry.getX());
      float positiveBase = 0f;
      float negativeBase = 0f;
      float[] vals = entry.getYVals();
      for (int i = 0; i < vals.length; i++) {
        // Each segment is filled with its colour's end colour only, not a gradient.
        paint.setColor(colors.isEmpty() ? Color.DKGRAY : colors.get(i % colors.size()).getEndColor());
        float v = vals[i];
        if (v >= 0f) {
          canvas.drawRect(x - half, yPx(positiveBase + v), x + half, yPx(positiveBase), paint);
          positiveBase += v;
        } else {
          canvas.drawRect(x - half, yPx(negativeBase), x + half, yPx(negativeBase + v), paint);
          negativeBase += v;
        }
      }
    }
    if (highlight != null && marker != null) {
      marker.draw(canvas, xPx(highlight.getX()), yPx(Math.max(highlight.getY(), 0f)));
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() != MotionEvent.ACTION_UP) {
      return true;
    }
    if (data == null || data.getDataSets().isEmpty()) {
      return true;
    }
    float half = barHalfWidth();
    for (BarEntry entry : data.getDataSets().get(0).getEntries()) {
      // The first entry within half a bar's width wins, not the nearest. The highlight gets stack
      // index -1 whichever segment was tapped.
      if (Math.abs(xPx(entry.getX()) - event.getX()) <= half) {
        highlight = new Highlight(entry.getX(), entry.getY(), -1);
        if (listener != null) listener.onValueSelected(entry, highlight);
        invalidate();
        return true;
      }
    }
    highlight = null;
    if (listener != null) listener.onNothingSelected();
    invalidate();
    return true;
  }
}
