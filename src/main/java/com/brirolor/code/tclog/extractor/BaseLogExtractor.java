/*
 * Abstract LogExtractor base that records the concrete subclass's simple name as a tag.
 */
package com.brirolor.code.tclog.extractor;

public abstract class BaseLogExtractor implements LogExtractor {
    private final String TAG = this.getClass().getSimpleName();
}
