/*
 * Holds one resource row: an id, raw bytes and an extra string.
 */
package com.quanetix.android.resource;

import java.nio.charset.StandardCharsets;

/** One record of the resource store. */
public class ResourceRec {

  private final int id;
  private final byte[] blob;
  private final String extra;

  /**
   * Package-private, so only code in this package, such as ResourceDB, creates records.
   */
  ResourceRec(int id, byte[] blob, String extra) {
    this.id = id;
    this.blob = blob;
    this.extra = extra;
  }

  public int getId() {
    return this.id;
  }

  public String getBlobAsString() {
    // Decodes the bytes as UTF-8, matching how the tests store text; a null blob gives null.
    return this.blob != null? new String(this.blob, StandardCharsets.UTF_8) : null;
  }

  public String getExtra() {
    return this.extra;
  }
}
