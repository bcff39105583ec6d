/*
 * Marker interface with no members, implemented by ToViewAdapter_m1.
 */
package com.rennoria.soccerpredictions.DataAdapters

interface ViewAdapter
