/*
 * Finds the directory a class was loaded from, whether its classes sit in a folder or in a jar,
 * and ends it with a separator so a file name can be appended.
 */
package com.pritavel.yhb.util;

import java.io.File;
import java.net.URISyntaxException;

public class PathUtil {

  /**
   * 取得加载该类的目录(从构建运行时为target/classes),以路径分隔符结尾
   */
  public static String getClassesPath(Class clazz) {
    try {
      File location = new File(clazz.getProtectionDomain().getCodeSource().getLocation().toURI());
      if (location.isFile()) {
        location = location.getParentFile(); // 从jar加载时取jar所在目录
      }
      return location.getPath() + File.separator;
    } catch (URISyntaxException e) {
      // A code-source URL that is not a valid URI becomes an unchecked exception, so callers need
      // not handle it.
      throw new IllegalStateException(e);
    }
  }
}
