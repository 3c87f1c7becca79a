/*
 * Declares an empty class with no fields or methods.
 */
package com.rendatro.asist;

public class Logs {

}
