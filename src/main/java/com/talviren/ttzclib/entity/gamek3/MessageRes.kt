package com.talviren.ttzclib.entity.gamek3

/**
 * One of my messages; only its content is shown.
 */
data class MessageRes(val content: String? = null)
