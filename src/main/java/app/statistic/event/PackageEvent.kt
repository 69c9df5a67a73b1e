/*
 * Event object that carries nothing but a package name string.
 */
package app.statistic.event

class PackageEvent(val pkgName: String)
