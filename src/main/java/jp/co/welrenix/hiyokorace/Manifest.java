/*
 * Holds the C2D_MESSAGE permission string as a compile-time constant.
 */
package jp.co.welrenix.hiyokorace;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "jp.co.welrenix.hiyokorace.permission.C2D_MESSAGE";
  }
}
