/*
 * Accepts names whose extension is exactly yml. The check is case-sensitive, so .yaml and .YML
 * files are skipped.
 */
package me.valnemex.masks.mask.configurations;

import com.google.common.io.Files;

import java.io.File;
import java.io.FilenameFilter;

public final class MaskFilenameFilter implements FilenameFilter {

  @Override
  public boolean accept(final File file, final String s) {
    return Files.getFileExtension(s)
      .equals("yml");
  }

}
