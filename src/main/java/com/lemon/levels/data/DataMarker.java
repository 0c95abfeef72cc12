/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lemon.levels.data;

class DataMarker {

}
