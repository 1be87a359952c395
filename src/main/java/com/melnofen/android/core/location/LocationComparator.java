package com.melnofen.android.core.location;

import android.location.Location;

/**
 * Ranks two location fixes by age first, then by accuracy, then by provider.
 */
public class LocationComparator {  
  protected static final int TWO_MINUTES = 1000 * 60 * 2;
  
  /** Determines whether one Location reading is better than the current Location fix
    * @param location  The new Location that you want to evaluate
    * @param currentBestLocation  The current Location fix, to which you want to compare the new one
    * @return 'true' if the new Location is more accurate and/or timely than the previous fix.  Otherwise, 'false'
    */
  public static boolean isBetterLocation(Location location, Location currentBestLocation) {
      if (currentBestLocation == null) {
          // A new location is always better than no location
          return true;
      }

      // Check whether the new location fix is newer or older
      long timeDelta = location.getTime() - currentBestLocation.getTime();
      // The delta is in milliseconds. Fixes more than 120000 ms apart are decided on age alone,
      // whatever their accuracy.
      boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
      boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
      boolean isNewer = timeDelta > 0;
      
      if (isSignificantlyNewer) {
          // If it's been more than two minutes since the current location, use the new location
          return true;
      } else if (isSignificantlyOlder) {
          // If the new location is more than two minutes older, it must be worse
          return false;
      }
      
      // Check whether the new location fix is more or less accurate
      int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
      // Accuracy is a radius in metres, so a larger value is worse. The difference is cut to an
      // int, so 10.4 against 10.0 gives 0 and counts as equally accurate.
      boolean isLessAccurate = accuracyDelta > 0;
      boolean isMoreAccurate = accuracyDelta < 0;
      boolean isSignificantlyLessAccurate = accuracyDelta > 200;

      // Check if the old and new location are from the same provider
      boolean isFromSameProvider = equalsNullSafe(location.getProvider(),
              currentBestLocation.getProvider());

      // Determine location quality using a combination of timeliness and accuracy
      if (isMoreAccurate) {
          return true;
      } else if (isNewer && !isLessAccurate) {
          return true;
      } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
          // A newer fix that is up to 200 metres less accurate is still taken when it comes from
          // the same provider.
          return true;
      }
      return false;
  }

  /** Checks for null equality */
  public static boolean equalsNullSafe(String provider1, String provider2) {
      // Two null providers count as the same provider.
      return (provider1 == null) ? (provider2 == null) : provider1.equals(provider2);
  }
}
