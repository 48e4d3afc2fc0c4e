/*
 * Carries a domain and a notice text, both empty by default.
 */
package com.talviren.ssczlib.entity

class HomeNoticeResponse(val domain: String = "", val notice: String = "")
