package com.melnofen.android.core.util;

/**
 * Where a data call goes.
 */
public enum TargetServer
{
  /** The school's B2 server; a relative call URL resolves against its B2 url. */
  LEARN,
  /** The school's mobile server, which collects analytics; relative URLs resolve against its server url. */
  ANALYTICS,
  /** No server: the call URL is the path of a local file. */
  INTERNAL_STORAGE
}
