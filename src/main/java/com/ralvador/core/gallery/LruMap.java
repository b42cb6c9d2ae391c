/*
 * Declares a generic key-value class with no members of its own.
 */
package com.ralvador.core.gallery;

public class LruMap<K, V> {

}
