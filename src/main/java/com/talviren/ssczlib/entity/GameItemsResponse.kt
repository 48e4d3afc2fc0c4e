/*
 * Declares an empty payload type with no fields to read.
 */
package com.talviren.ssczlib.entity

class GameItemsResponse
