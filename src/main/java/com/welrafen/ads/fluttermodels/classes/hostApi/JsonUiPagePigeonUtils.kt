/*
 * Builds the list-shaped replies that the JsonUIPageApi handlers send back to Flutter, and
 * supplies structural equality and hashing over nested values. wrapResult gives the one-element
 * success shape and wrapError the three-element failure shape. deepEquals and deepHash walk
 * arrays, lists and maps recursively and agree with each other: both treat 0.0 and -0.0 as the
 * same and count every NaN as equal to itself.
 */
package com.welrafen.ads.fluttermodels.classes.hostApi

import android.util.Log

internal object JsonUiPagePigeonUtils {

  fun wrapResult(result: Any?): List<Any?> {
    return listOf(result)
  }

  fun wrapError(exception: Throwable): List<Any?> {
    // A JsonUIPageError supplies its own code, message and details. Any other Throwable is
    // described by its simple class name, its toString, and a string holding its cause and full
    // stack trace.
    return if (exception is JsonUIPageError) {
      listOf(
        exception.code,
        exception.message,
        exception.details
      )
    } else {
      listOf(
        exception.javaClass.simpleName,
        exception.toString(),
        "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
      )
    }
  }
  fun doubleEquals(a: Double, b: Double): Boolean {
    // The IEEE == already counts 0.0 and -0.0 as equal but treats NaN as unequal to itself, so the
    // NaN check below makes two NaN values compare equal.
    val aValue = if (a == -0.0) 0.0 else a
    val bValue = if (b == -0.0) 0.0 else b
    return aValue == bValue || (aValue.isNaN() && bValue.isNaN())
  }

  fun floatEquals(a: Float, b: Float): Boolean {
    val aValue = if (a == -0.0.toFloat()) 0.0.toFloat() else a
    val bValue = if (b == -0.0.toFloat()) 0.0.toFloat() else b
    return aValue == bValue || (aValue.isNaN() && bValue.isNaN())
  }

  fun doubleHash(d: Double): Int {
    val doubleValue = if (d == -0.0) 0.0 else d
    // doubleToLongBits maps every NaN to a single bit pattern, and the -0.0 fold above gives 0.0
    // and -0.0 one hash, matching doubleEquals.
    val longValue = java.lang.Double.doubleToLongBits(doubleValue)
    // Folds the 64 bits into 32 by xoring the high half onto the low half.
    return (longValue xor (longValue ushr 32)).toInt()
  }

  fun floatHash(f: Float): Int {
    val floatValue = if (f == -0.0.toFloat()) 0.0.toFloat() else f
    // floatToIntBits also collapses every NaN to a single pattern, so the hash stays consistent
    // with floatEquals.
    return java.lang.Float.floatToIntBits(floatValue)
  }

  fun deepEquals(a: Any?, b: Any?): Boolean {
    // Identity covers the same object and the case where both values are null.
    if (a === b) {
      return true
    }
    if (a == null || b == null) {
      return false
    }
    // Integer-type arrays compare elementwise with Arrays.equals. Double and float arrays are
    // compared by hand below so that NaN and signed zero follow doubleEquals and floatEquals.
    if (a is ByteArray && b is ByteArray) {
      return java.util.Arrays.equals(a, b)
    }
    if (a is IntArray && b is IntArray) {
      return java.util.Arrays.equals(a, b)
    }
    if (a is LongArray && b is LongArray) {
      return java.util.Arrays.equals(a, b)
    }
    if (a is DoubleArray && b is DoubleArray) {
      val aList: List<Double> = a.asList()
      val bList: List<Double> = b.asList()
      if (aList.size != bList.size) {
        return false
      }
      for (i in aList.indices) {
        if (!doubleEquals(aList[i], bList[i])) {
          return false
        }
      }
      return true
    }
    if (a is FloatArray && b is FloatArray) {
      val aList: List<Float> = a.asList()
      val bList: List<Float> = b.asList()
      if (aList.size != bList.size) {
        return false
      }
      for (i in aList.indices) {
        if (!floatEquals(aList[i], bList[i])) {
          return false
        }
      }
      return true
    }
    // Object arrays recurse per element, so nested arrays and lists compare by content.
    if (a is Array<*> && b is Array<*>) {
      val aList: List<Any?> = a.asList()
      val bList: List<Any?> = b.asList()
      if (aList.size != bList.size) {
        return false
      }
      for (i in aList.indices) {
        if (!deepEquals(aList.get(i), bList.get(i))) {
          return false
        }
      }
      return true
    }
    if (a is List<*> && b is List<*>) {
      val aList = a
      val bList = b
      if (aList.size != bList.size) {
        return false
      }
      // The sizes are equal at this point, so both iterators end together.
      val aIterator = aList.iterator()
      val bIterator = bList.iterator()
      while (aIterator.hasNext() && bIterator.hasNext()) {
        if (!deepEquals(aIterator.next(), bIterator.next())) {
          return false
        }
      }
      return true
    }
    if (a is Map<*, *> && b is Map<*, *>) {
      val aMap = a
      val bMap = b
      if (aMap.size != bMap.size) {
        return false
      }
      // For each key in a, b is scanned linearly for a key that deepEquals it. Finding that key
      // with a different value fails at once, so the cost grows with the product of the two map
      // sizes.
      for (entry in aMap.entries) {
        val key = entry.key
        var foundMatch = false
        for (otherEntry in bMap.entries) {
          if (deepEquals(key, otherEntry.key)) {
            if (deepEquals(entry.value, otherEntry.value)) {
              foundMatch = true
              break
            } else {
              return false
            }
          }
        }
        if (!foundMatch) {
          return false
        }
      }
      return true
    }
    return if (a is Double && b is Double) {
      doubleEquals(a.toDouble(), b.toDouble())
    } else if (a is Float && b is Float) {
      floatEquals(a.toFloat(), b.toFloat())
    } else {
      // Any other pair, including mismatched boxed types such as Int and Long, falls to ==, which
      // returns false for those.
      a == b
    }
  }


  fun deepHash(value: Any?): Int {
    if (value == null) {
      return 0
    }
    if (value is ByteArray) {
      return java.util.Arrays.hashCode(value)
    }
    if (value is IntArray) {
      return java.util.Arrays.hashCode(value)
    }
    if (value is LongArray) {
      return java.util.Arrays.hashCode(value)
    }
    if (value is DoubleArray) {
      // Uses the same 31-multiplier fold as lists, with doubleHash per element, so it stays
      // consistent with the manual array comparison.
      var ret = 1
      for (d in value) {
        ret = 31 * ret + doubleHash(d)
      }
      return ret
    }
    if (value is FloatArray) {
      var ret = 1
      for (f in value) {
        ret = 31 * ret + floatHash(f)
      }
      return ret
    }
    if (value is Array<*>) {
      var ret = 1
      for (o in value) {
        ret = 31 * ret + deepHash(o)
      }
      return ret
    }
    if (value is List<*>) {
      // Order matters here. For example, [1, 2] gives 31*1+1 = 32, then 31*32+2 = 994.
      var ret = 1
      for (o in value) {
        ret = 31 * ret + deepHash(o)
      }
      return ret
    }
    if (value is Map<*, *>) {
      // Entries are summed, so the hash ignores iteration order just as deepEquals does for maps.
      // For example, {1: 2} contributes (1*31) xor 2 = 29.
      var ret = 0
      for ((key, value1) in value) {
        ret += (deepHash(key) * 31) xor deepHash(value1)
      }
      return ret
    }
    return if (value is Double) {
      doubleHash(value.toDouble())
    } else if (value is Float) {
      floatHash(value.toFloat())
    } else {
      // Other values use their own hashCode, just as deepEquals falls back to ==.
      value.hashCode()
    }
  }
}
