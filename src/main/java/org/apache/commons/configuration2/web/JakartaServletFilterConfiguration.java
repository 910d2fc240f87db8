/*
 * Exposes a filter's init parameters as configuration properties: keys are the filter config's
 * parameter names, and each value is passed through the inherited handleDelimiters before being
 * returned.
 */
package org.apache.commons.configuration2.web;

import jakarta.servlet.FilterConfig;

import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

public class JakartaServletFilterConfiguration extends BaseWebConfiguration {

    protected FilterConfig config;

    public JakartaServletFilterConfiguration(FilterConfig config) {
        this.config = Objects.requireNonNull(config, "config");
    }

    @Override
    protected Iterator<String> getKeysInternal() {
        // Collections.list copies the enumeration, so the iterator reflects the parameter names
        // present at call time.
        return Collections.list(config.getInitParameterNames()).iterator();
    }

    @Override
    protected Object getPropertyInternal(String key) {
        return handleDelimiters(config.getInitParameter( key ));
    }

}
