/*
 * Wraps Google Play services fused location so a caller gets position fixes through the nested
 * LocationListener. The constructor does all setup, and only when fine or coarse location
 * permission is granted: it seeds lastLocation from the GPS provider's cached fix, then either
 * reports that Play services is unavailable or builds the client, the request and the settings
 * request, in that order, and connects. Once connected, onConnected requests updates; each fix is
 * stored in lastLocation and forwarded. If the GPS provider is off, a settings check runs on
 * Lollipop and later, and the caller is told directly on older versions. Callers end with
 * stopLocationUpdates and then onstop.
 */
package com.solnevel.simertclienteambato.Util;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class Gps implements
        com.google.android.gms.location.LocationListener,
        SensorEventListener,
        ResultCallback<LocationSettingsResult>,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    public static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Receives every callback; onLocationChanged and onResult skip it when null, but the
     * constructor calls it without a check.
     */
    LocationListener locationListener;
    private LocationManager locationManager;
    private Context context;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Stays null until a cached GPS fix exists at construction or the first update arrives.
     */
    private Location lastLocation;
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 4000;
    /**
     * Both intervals are 4000 ms, so fixes are asked for about every 4 s and accepted no faster.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 4000;

    public Gps(Context context, LocationListener locationListener) {
        this.locationListener = locationListener;
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Only the GPS provider's cache is read; a null result leaves lastLocation null.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) lastLocation = location;
            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            // The raw Play services status code goes to the caller unchanged, and no client is
            // built, so start and the stop methods later do nothing.
            if (status != ConnectionResult.SUCCESS) {
                locationListener.onGooglePlayServicesDisable(status);
            } else {
                buildGoogleApiClient();
                // createLocationRequest must run before buildLocationSettingsRequest, which adds
                // mLocationRequest to its builder.
                createLocationRequest();
                buildLocationSettingsRequest();
                start();
                // The GPS provider is checked through LocationManager, apart from the fused
                // client, which may not be connected yet.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        checkLocationSettings();
                    else locationListener.onGpsDisable();
                }
            }
        }
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // setAlwaysShow(true) asks Play services to always show the dialog for turning location on
        // when a resolution is needed.
        builder.addLocationRequest(mLocationRequest).setAlwaysShow(true);
        mLocationSettingsRequest = builder.build();
    }

    synchronized private void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    private void checkLocationSettings() {
        if (mGoogleApiClient != null) {
            // The answer arrives later in onResult on this same object.
            LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, mLocationSettingsRequest).setResultCallback(this);
        }
    }

    public void start() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        if (locationListener != null)
            locationListener.onLocationChange(location);
    }

    @Override
    public void onResult(LocationSettingsResult result) {
        final Status status = result.getStatus();
        Log.e("status", status.getStatusCode() + "");
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                if (locationListener != null) locationListener.onGpsDisableNewApi(status);
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.e("status", "1");
                break;
        }
    }

    private void startLocationUpdates() {
        if (mGoogleApiClient != null) {
            // Permission is checked again because this runs from callbacks, after setup.
            if (ActivityCompat.checkSelfPermission(context, permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(context, permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Updates start here on every connection, including after start is called again.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e("status", "2");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e("status", "3");
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    public void stopLocationUpdates() {
        // removeLocationUpdates needs a connected client, so calling onstop first turns this into
        // a no-op.
        if (mGoogleApiClient != null)
            if (mGoogleApiClient.isConnected())
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);

    }

    /**
     * Distinct from the Play services LocationListener, which this class implements by its full
     * name for that reason.
     */
    public interface LocationListener {
        void onLocationChange(Location location);

        void onGpsDisable();

        void onGooglePlayServicesDisable(int statuscode);

        void onGpsDisableNewApi(Status status);
    }

    public void onstop() {
        // Disconnecting does not remove the update request on its own; stopLocationUpdates does
        // that and must run first.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected())
                mGoogleApiClient.disconnect();
        }
    }
}
