/*
 * Immutable LibraryVersion with fields checked for null, plus equality, string form and hash based
 * on value.
 */
package app.libversion;

import javax.annotation.Nonnull;

public final class LibraryVersionValue extends LibraryVersion {
  public final String libraryName;
  public final String version;
  public LibraryVersionValue(String libraryName, String version) {
    // Both fields are checked at construction, so later methods can use them without null checks.
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }
  @Nonnull
  @Override
  public String getLibraryName() {
    return libraryName;
  }
  @Nonnull
  @Override
  public String getVersion() {
    return version;
  }
  @Override
  public String toString() {
    return "LibraryVersion{"
        + "libraryName=" + libraryName + ", "
        + "version=" + version
        + "}";
  }
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the getters, so it equals any LibraryVersion implementation with the same
    // name and version.
    if (o instanceof LibraryVersion) {
      LibraryVersion that = (LibraryVersion) o;
      return (this.libraryName.equals(that.getLibraryName()))
           && (this.version.equals(that.getVersion()));
    }
    return false;
  }
  @Override
  public int hashCode() {
    int h$ = 1;
    // Multiplies and then XORs once per field in a fixed order, so swapping the name and version
    // values gives a different hash.
    h$ *= 1000003;
    h$ ^= libraryName.hashCode();
    h$ *= 1000003;
    h$ ^= version.hashCode();
    return h$;
  }
}
