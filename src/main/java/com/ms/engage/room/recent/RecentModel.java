/*
 * Immutable pair of a type tag and a JSON string, with a settable nullable id. Equality, hashing
 * and toString use only type and json, so two models with different ids still compare equal.
 */
package com.ms.engage.room.recent;

import kotlin.jvm.internal.Intrinsics;

public final class RecentModel {
  /**
   * Not set by the constructor; stays null until setId is called.
   */
  private Integer id;

  private final String type;

  private final String json;

  public RecentModel(String type, String json) {
    // Null type or json is rejected at construction by the Kotlin intrinsic checks.
    Intrinsics.checkParameterIsNotNull(type, "type");
    Intrinsics.checkParameterIsNotNull(json, "json");
    this.type = type;
    this.json = json;
  }

  public final Integer getId() {
    return id;
  }

  public final void setId(Integer id) {
    this.id = id;
  }

  public final String getJson() {
    return json;
  }

  public final String getType() {
    return type;
  }

  @Override
  public boolean equals(Object obj) {
    // The same instance is equal at once; otherwise both type and json must match.
    if (this != obj) {
      if (obj instanceof RecentModel) {
        RecentModel recentModel = (RecentModel) obj;
        if (Intrinsics.areEqual((Object) this.type, (Object) recentModel.type) && Intrinsics.areEqual((Object) this.json, (Object) recentModel.json)) {
          return true;
        }
      }

      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    String value = this.type;
    int jsonHash = 0;
    int typeHash;
    if (value != null) {
      typeHash = value.hashCode();
    } else {
      typeHash = 0;
    }

    value = this.json;
    if (value != null) {
      jsonHash = value.hashCode();
    }

    // For example, type "a" (hash 97) and json "b" (hash 98) give 97 * 31 + 98 = 3105.
    return typeHash * 31 + jsonHash;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("RecentModel(type=");
    sb.append(this.type);
    sb.append(", json=");
    sb.append(this.json);
    sb.append(")");
    return sb.toString();
  }
}
