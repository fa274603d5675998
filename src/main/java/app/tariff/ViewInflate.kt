/*
 * Inflates layout i using group's context into group1, attaching the view only when z is true.
 */
package app.tariff

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun inflate2(
    group: ViewGroup,
    parameterName: String,
    i: Int,
    group1: ViewGroup?,
    z: Boolean
): View = LayoutInflater.from(group.context).inflate(i, group1, z)
