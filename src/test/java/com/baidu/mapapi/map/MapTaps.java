package com.baidu.mapapi.map;

import android.graphics.PointF;

import com.wellano.chat.carfriend_hj.Screens;

import java.util.ArrayList;
import java.util.List;

/** For the tests: the markers and lines a map shows, and a tap on a marker as the MapView passes it on. */
public final class MapTaps {

    /**
     * Static helpers only.
     */
    private MapTaps() {
    }

    public static List<Marker> markers(MapView view) {
        List<Marker> out = new ArrayList<>();
        // Markers are returned in overlay order.
        for (Overlay o : view.getMap().getOverlays()) {
            if (o instanceof Marker) {
                out.add((Marker) o);
            }
        }
        return out;
    }

    public static List<Polyline> lines(MapView view) {
        List<Polyline> out = new ArrayList<>();
        for (Overlay o : view.getMap().getOverlays()) {
            if (o instanceof Polyline) {
                out.add((Polyline) o);
            }
        }
        return out;
    }

    /** Taps the marker at this position (to 4 decimals). */
    public static void tap(MapView view, double lat, double lng) {
        for (Marker m : markers(view)) {
            // 1e-4 degrees is about 11 m of latitude. The first marker within that distance is
            // taken.
            if (Math.abs(m.getPosition().latitude - lat) < 1e-4 && Math.abs(m.getPosition().longitude - lng) < 1e-4) {
                // Calls the map's listener directly, skipping screen coordinates. touch() goes
                // through a real tap.
                view.getMap().getMarkerClickListener().onMarkerClick(m);
                return;
            }
        }
        // No marker at the position fails the test.
        throw new AssertionError("no marker at " + lat + "," + lng);
    }

    /** A finger's tap on the map where the marker stands, as the MapView takes it. */
    public static void touch(MapView view, Marker marker) {
        // The screen point depends on the map's current zoom and centre.
        PointF p = view.toScreen(marker.getPosition());
        Screens.tapAt(view, p.x, p.y);
    }

    public static void tap(MapView view, Marker marker) {
        view.getMap().getMarkerClickListener().onMarkerClick(marker);
    }

    public static int color(Polyline line) {
        return line.color;
    }

    public static int size(Polyline line) {
        return line.points.size();
    }

    public static MapStatus status(MapView view) {
        return view.getMap().getMapStatus();
    }
}
