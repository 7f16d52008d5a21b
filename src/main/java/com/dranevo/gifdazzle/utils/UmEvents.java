/*
 * Declares an empty class with no members.
 */
package com.dranevo.gifdazzle.utils;

public class UmEvents {
}
