/*
 * Holds one static set of folder names, shared and initially empty.
 */
package com.amazon.weblab.mobile.repository;

import java.util.HashSet;

public class RepositoryFactory {
 public static HashSet<String> sFolder = new HashSet<String>();
}
