/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.selmetor.util;

class ArraySort$0 {
}
