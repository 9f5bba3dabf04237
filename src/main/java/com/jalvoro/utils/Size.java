/*
 * Immutable width-and-height pair with value equality, a hash mixing both dimensions, and a "WxH"
 * text form such as "640x480". No range check is made, so zero or negative sizes are kept as
 * given.
 */
package com.jalvoro.utils;

public final class Size {
  private final int mWidth;
  private final int mHeight;

  public Size(int width, int height) {
    mWidth = width;
    mHeight = height;
  }

  /**
   * Throws the exception itself rather than returning it, so a caller writing throw invalidSize(s)
   * never reaches its own throw.
   */
  private static NumberFormatException invalidSize(String s) {
    throw new NumberFormatException("Invalid Size: \"" + s + "\"");
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    } else if (obj instanceof Size) {
      Size other = (Size) obj;
      return mWidth == other.mWidth && mHeight == other.mHeight;
    } else {
      return false;
    }
  }

  public int getHeight() {
    return mHeight;
  }

  public int getWidth() {
    return mWidth;
  }

  @Override
  public int hashCode() {
    // rotate the width by half an int and mix in the height
    return mHeight ^ ((mWidth << (Integer.SIZE / 2)) | (mWidth >>> (Integer.SIZE / 2)));
  }

  @Override
  public String toString() {
    return mWidth + "x" + mHeight;
  }
}
