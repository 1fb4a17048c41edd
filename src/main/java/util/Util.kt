/*
 * null counts as false, so only an actual true gives true.
 */
package util

fun Boolean?.isTrue() = this == true
