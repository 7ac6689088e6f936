/*
 * Declares no extensions; registerAllExtensions leaves the given registry unchanged.
 */
package cg.protocol;

import com.google.protobuf.ExtensionRegistryLite;

public final class CgProtocolMsgXr {
  private CgProtocolMsgXr() {}

  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

}
