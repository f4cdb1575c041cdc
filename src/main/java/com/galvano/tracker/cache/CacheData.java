/*
 * Holds an optional cache key and a data string, which is either set directly or parsed from a
 * character array.
 */
package com.galvano.tracker.cache;

import java.util.Scanner;

public class CacheData {

  private String cacheKey;
  private String data;

  public CacheData(String data) {
    this.data = data;
  }

  public CacheData(char[] dataChars) {
    Scanner scanner = new Scanner(new String(dataChars));
    while (scanner.hasNextLine()) {
      String line = scanner.nextLine();
      // Every line that starts with data= overwrites the field, so the last such line wins; with
      // no such line, data stays null.
      if (line.startsWith("data=")) data = line.substring(5);
    }
    scanner.close();
  }

  public String getCacheKey() {
    return cacheKey;
  }

  public String getData() {
    return data;
  }

  public void setCacheKey(String cacheKey) {
    this.cacheKey = cacheKey;
  }

  public void setData(String data) {
    this.data = data;
  }
}
