/*
 * Holds binding variable ID constants; the only one, _all, is zero.
 */
package org.norralor.jingsheng1;

public class BR {
  public static final int _all = 0;
}
