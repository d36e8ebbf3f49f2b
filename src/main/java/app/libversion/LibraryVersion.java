package app.libversion;

import com.google.auto.value.AutoValue;

import javax.annotation.Nonnull;

/**
 * A library name together with its version.
 */
@AutoValue
public abstract class LibraryVersion {

  /**
   * Both values are never null; LibraryVersionValue rejects null in its constructor.
   */
  @Nonnull
  public abstract String getLibraryName();

  @Nonnull
  public abstract String getVersion();
}
