/*
 * Holds a list of channels as untyped values, empty by default.
 */
package com.talviren.ssczlib.entity

class ChongZhiChannels(val channels: List<Any> = listOf())
