package com.brirolor.code.tclog;

public final class R {
  private R() {}
}
