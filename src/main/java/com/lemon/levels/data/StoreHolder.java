/*
 * Holds the one SecureStore, created when this class first initializes.
 */
package com.lemon.levels.data;

class StoreHolder {

    static SecureStore instance = new SecureStore();

}
