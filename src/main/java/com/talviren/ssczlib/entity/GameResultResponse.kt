/*
 * Declares a payload type with no fields or members to read.
 */
package com.talviren.ssczlib.entity

class GameResultResponse
