// Stand-in for the AMap search SDK (com.amap.api.services), which no package registry serves.
// The app only declares fields of this type, so it has no members.
package com.amap.api.services.route;

/** Empty placeholder type. */
public class BusRouteResult {
}
