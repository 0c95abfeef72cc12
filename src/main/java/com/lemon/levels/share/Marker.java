package com.lemon.levels.share;

/**
 * Empty class.
 */
class Marker {

}
