package com.amazon.tv.oobe.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a module to be exported to JS.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface JSModule {

  public enum ExportType {
    PUBLIC,
    ANNOTATED
  }

  // Every use of this annotation must supply exportType, because the element has no default.
  ExportType exportType();
}
