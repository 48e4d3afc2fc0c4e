package com.talviren.ssczlib.http

/**
 * ssczlib's requests are built as ttzclib's: on CommonLib.BASE_SERVER_URL, with the signed-in user's
 * uid and session_key headers.
 */
typealias HttpHelper = com.talviren.ttzclib.http.HttpHelper
