/*
 * Declares a payload type that carries no fields at all.
 */
package com.talviren.ssczlib.entity

class GameNextResultResponse
