/*
 * Declares TextLength, an empty public class with no fields or methods.
 */
package com.caltedex.wansha.common;

public class TextLength
{
}
