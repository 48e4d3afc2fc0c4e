/*
 * Declares a payload type that holds no fields or members.
 */
package com.talviren.ssczlib.entity

class HomeMsgResponse
