/*
 * Chooses which background pool AsyncTaskManager.getExecutor returns.
 */
package com.amazon.tv.concurrent;

public enum TaskType {
  SHORT_LIVED,
  LONG_LIVED;
}
