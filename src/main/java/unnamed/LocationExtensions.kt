/*
 * Extension functions that return a Location's latitude and longitude as Double values.
 */
package unnamed

import android.location.Location

fun Location.getLatitude(): Double = this.latitude

fun Location.getLongitude(): Double = this.longitude
