// Stand-in of Google's map renderer: without Play services (as under Robolectric) SupportMapFragment never hands the app
// a map, so a test hands it this one. It is the real com.google.android.gms.maps.GoogleMap class over an in-memory
// delegate: camera moves end with the camera-idle callback, markers are kept in a list, a marker can be tapped.
package stubs.maps;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzx;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzat;
import com.google.android.gms.maps.internal.zzp;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class StandInMap {

    /** A marker on the stand-in map. */
    public final class Pin {
        public final String id;
        public final LatLng position;
        public final String title;
        final zzx delegate;
        Object tag;

        Pin(String id, MarkerOptions options) {
            this.id = id;
            this.position = options.getPosition();
            this.title = options.getTitle();
            this.delegate = proxy(zzx.class, this::onMarkerCall);
        }

        Object onMarkerCall(Method m, Object[] a) {
            switch (m.getName()) {
                case "zzi": return position;
                case "zzj": return id;
                case "zzl": return title;
                case "zzg": return id.hashCode();
                case "zzC": return a[0] == delegate;
                case "zzh": return ObjectWrapper.wrap(tag);
                case "zzx": tag = ObjectWrapper.unwrap((IObjectWrapper) a[0]); return null;
                case "zzn": pins.remove(this); return null;
                default: return defaultValue(m);
            }
        }
    }

    public final GoogleMap map;
    public final List<Pin> pins = new ArrayList<>();
    public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    zzp cameraIdleListener;
    zzat markerClickListener;
    int nextId;

    public StandInMap() {
        // CameraUpdateFactory needs the renderer's factory: a camera update here is the CameraPosition it leads to
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (m, a) -> {
            switch (m.getName()) {
                // Tilt and bearing are set to 0 here, as in newLatLng and zoomTo below; only
                // newCameraPosition keeps them.
                case "newLatLngZoom": return ObjectWrapper.wrap(new CameraPosition((LatLng) a[0], (Float) a[1], 0, 0));
                case "newLatLng": return ObjectWrapper.wrap(new CameraPosition((LatLng) a[0], camera.zoom, 0, 0));
                case "newCameraPosition": return ObjectWrapper.wrap(a[0]);
                case "zoomTo": return ObjectWrapper.wrap(new CameraPosition(camera.target, (Float) a[0], 0, 0));
                // Any other factory method, such as zoomIn or scrollBy, yields the current camera,
                // so that update leaves the camera where it is, unlike the real map.
                default: return ObjectWrapper.wrap(camera);
            }
        }));
        map = new GoogleMap(proxy(IGoogleMapDelegate.class, this::onMapCall));
    }

    Object onMapCall(Method m, Object[] a) throws Exception {
        switch (m.getName()) {
            case "getCameraPosition": return camera;
            // Every camera call, animated or not, jumps at once to the target and fires the idle
            // callback before it returns. A callback passed to animateCamera is ignored here, so
            // its onFinish or onCancel never runs, unlike on the real map.
            case "moveCamera":
            case "animateCamera":
            case "animateCameraWithCallback":
            case "animateCameraWithDurationAndCallback":
                moveTo((CameraPosition) ObjectWrapper.unwrap((IObjectWrapper) a[0]));
                return null;
            case "addMarker": {
                Pin pin = new Pin("m" + (nextId++), (MarkerOptions) a[0]);
                pins.add(pin);
                return pin.delegate;
            }
            case "clear": pins.clear(); return null;
            case "setOnCameraIdleListener": cameraIdleListener = (zzp) a[0]; return null;
            case "setOnMarkerClickListener": markerClickListener = (zzat) a[0]; return null;
            default: return defaultValue(m);
        }
    }

    /** The camera ends on {@code position} (as after a pan by the user); the camera-idle callback follows. */
    public void moveTo(CameraPosition position) throws Exception {
        camera = position;
        if (cameraIdleListener != null) cameraIdleListener.zzb();
    }

    /** Taps the marker with this title, as the renderer reports it to the app's marker-click listener. */
    public boolean tapMarker(String title) throws Exception {
        for (Pin pin : pins)
            if (title.equals(pin.title))
                return markerClickListener != null && markerClickListener.zzb(pin.delegate);
        throw new IllegalArgumentException("no marker titled " + title);
    }

    public List<String> markerTitles() {
        List<String> titles = new ArrayList<>();
        for (Pin pin : pins) titles.add(pin.title);
        return titles;
    }

    interface Call {
        Object handle(Method m, Object[] a) throws Exception;
    }

    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, Call call) {
        return (T) Proxy.newProxyInstance(StandInMap.class.getClassLoader(), new Class<?>[] {type}, (self, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                switch (m.getName()) {
                    case "equals": return self == a[0];
                    case "hashCode": return System.identityHashCode(self);
                    default: return type.getSimpleName() + "@stand-in";
                }
            }
            return call.handle(m, a);
        });
    }

    static Object defaultValue(Method m) {
        Class<?> r = m.getReturnType();
        if (r == boolean.class) return false;
        if (r == int.class) return 0;
        if (r == float.class) return 0f;
        if (r == double.class) return 0d;
        if (r == long.class) return 0L;
        return null;
    }
}
