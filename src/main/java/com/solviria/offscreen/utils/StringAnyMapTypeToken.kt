/*
 * Gson type token capturing Map<String, Any?> for JSON objects with nullable values.
 */
package com.solviria.offscreen.utils

import com.google.gson.reflect.TypeToken

class StringAnyMapTypeToken : TypeToken<Map<String, Any?>>()
