package nl.zalnefen.hulpapp.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import javax.inject.Inject;

/**
 * Wraps the fused location client in RxJava types. Permission is checked when a stream is
 * subscribed, not when the method returns it.
 */
public class LocationProvider {
    /**
     * Default location request
     */
    private static final LocationRequest DEFAULT_LOCATION_REQUEST = new LocationRequest()
            .setInterval(1000)
            .setFastestInterval(5000)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    private final FusedLocationProviderClient mFusedLocationProviderClient;
    private Context mContext;

    @Inject
    public LocationProvider(Context context) {
        this.mContext = context;
        this.mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
    }

    /**
     * Adds a location listener.
     * <p>
     * Uses the default location request: {@link #DEFAULT_LOCATION_REQUEST}
     * </p>
     *
     * @return the observable
     * @throws SecurityException thrown if the user has not given the permission to the app.
     */
    public Observable<Location> getLocationUpdates() throws SecurityException {
        return getLocationUpdates(DEFAULT_LOCATION_REQUEST);
    }

    /**
     * Each subscription registers its own callback, and disposing the stream removes that callback
     * from the client, so updates stop when the subscriber goes away.
     */
    public Observable<Location> getLocationUpdates(LocationRequest locationRequest) throws SecurityException {
        return Observable.create(emitter -> {
            LocationCallback callback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult == null) return;

                    // Only one location is emitted per result: the one with the latest timestamp.
                    // Because of <=, the last of several equal timestamps wins.
                    Location newestLocation = null;
                    for (Location location : locationResult.getLocations()) {
                        if (newestLocation == null) newestLocation = location;
                        if (newestLocation.getTime() <= location.getTime()) newestLocation = location;
                    }
                    emitter.onNext(newestLocation);
                }
            };

            // Request Location Updates
            emitter.setCancellable(() -> mFusedLocationProviderClient.removeLocationUpdates(callback));
            // Disposal is wired before this check. Without permission the stream fails with a
            // SecurityException and no request reaches the client.
            if (!hasLocationPermissions()) {
                emitter.onError(new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission to perform any location operations."));
                return;
            }
            mFusedLocationProviderClient.requestLocationUpdates(locationRequest, callback, null);
        });
    }

    /**
     * Get latest known location
     * <p>
     *     If the device has no new location, the latest location cached by Google Play Services will be given to the observable.
     *     If Google Play Services has no cached location, the observable will complete without emitting any location value.
     * </p>
     * @return the observable
     * @throws SecurityException thrown if the user has not given the permission to the app.
     */
    public Maybe<Location> getLocation() throws SecurityException {
        return Maybe.create(emitter -> {
            // Checked at subscription time; without permission the Maybe fails with a
            // SecurityException and the client is never asked.
            if (!hasLocationPermissions()) {
                emitter.onError(new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission to perform any location operations."));
                return;
            }

            mFusedLocationProviderClient.getLastLocation()
                    .addOnSuccessListener(result -> {
                        // A null result means no cached location, so the Maybe completes empty
                        // instead of emitting. A failed or cancelled task goes to the listeners below.
                        if (result == null)
                            emitter.onComplete();
                        else
                            emitter.onSuccess(result);
                    }).addOnFailureListener(e ->
                    emitter.onError(e.getCause())
            ).addOnCanceledListener(emitter::onComplete);
        });
    }

    /**
     * Check if location permission has been granted and get the current Android known location via Google Play Services
     *
     * @return The Android known {@link Location} or an empty observable when the user has not granted location permission
     * @see #getLocation()
     */
    public Maybe<Location> getLocationChecked() {
        // Unlike getLocation(), missing permission gives an empty Maybe rather than a
        // SecurityException.
        return hasLocationPermissions() ? getLocation() : Maybe.empty();
    }
    
    public boolean hasLocationPermissions() {
        // Either fine or coarse permission is enough.
        return ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

}
