/*
 * Holds the banner slides, an empty list when none arrive.
 */
package com.talviren.ssczlib.entity

class HomeSlideResponse(val slides: List<SlidesBean> = listOf()) {
    /**
     * src is the image url the banner shows.
     */
    class SlidesBean(val src: String = "")
}
