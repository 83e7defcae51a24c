/*
 * Stand-in for the Baidu map SDK's MapView: a FrameLayout with no map tiles that owns the
 * BaiduMap and draws what the code puts on it plainly (polylines as lines, markers as red dots,
 * the user's position as a blue dot) around the map status centre at its zoom (Web Mercator).
 * A tap near a marker goes to the marker click listener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.List;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFE8F0E0);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Does nothing; Baidu's MapView resumes its rendering here.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    /** Screen point of a position, or null when the map has no centre yet. */
    PointF toScreen(LatLng point) {
        MapStatus status = map.getMapStatus();
        if (status.target == null || point == null) {
            return null;
        }
        double scale = 256 * Math.pow(2, status.zoom) * getResources().getDisplayMetrics().density;
        return new PointF((float) ((mercatorX(point) - mercatorX(status.target)) * scale + getWidth() / 2f),
                (float) ((mercatorY(point) - mercatorY(status.target)) * scale + getHeight() / 2f));
    }

    private static double mercatorX(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double mercatorY(LatLng p) {
        double lat = Math.toRadians(p.latitude);
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dot = 8 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Polyline && ((Polyline) overlay).points != null) {
                paint.setColor(((Polyline) overlay).color);
                paint.setStrokeWidth(((Polyline) overlay).width);
                PointF last = null;
                for (LatLng point : ((Polyline) overlay).points) {
                    PointF p = toScreen(point);
                    if (last != null && p != null) {
                        canvas.drawLine(last.x, last.y, p.x, p.y, paint);
                    }
                    last = p;
                }
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        for (Overlay overlay : map.getOverlays()) {
            PointF p = overlay instanceof Marker ? toScreen(((Marker) overlay).getPosition()) : null;
            if (p != null) {
                canvas.drawCircle(p.x, p.y, dot, paint);
            }
        }
        MyLocationData me = map.getMyLocationData();
        PointF p = me == null ? null : toScreen(new LatLng(me.latitude, me.longitude));
        if (p != null) {
            paint.setColor(Color.BLUE);
            canvas.drawCircle(p.x, p.y, dot, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps only reach markers; unlike Baidu, dragging and pinching never move or zoom the map.
        float slop = 24 * getResources().getDisplayMetrics().density;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && map.getMarkerClickListener() != null
                && Math.hypot(event.getX() - downX, event.getY() - downY) < slop) {
            // the topmost marker (added last) under the tap takes it
            List<Overlay> overlays = map.getOverlays();
            for (int i = overlays.size() - 1; i >= 0; i--) {
                Overlay overlay = overlays.get(i);
                PointF p = overlay instanceof Marker ? toScreen(((Marker) overlay).getPosition()) : null;
                if (p != null && Math.hypot(event.getX() - p.x, event.getY() - p.y) < slop) {
                    map.getMarkerClickListener().onMarkerClick((Marker) overlay);
                    break;
                }
            }
        }
        return true;
    }
}
