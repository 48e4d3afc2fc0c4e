/*
 * Declares a class with no properties, methods or constructor parameters.
 */
package com.talviren.ssczlib.entity

class ChongZhiAmount
