package org.apache.commons.configuration2.web;

import jakarta.servlet.Servlet;
import jakarta.servlet.ServletConfig;

import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

/**
 * A specialized configuration implementation that reads values from a servlet's configuration parameters.
 */
public class JakartaServletConfiguration extends BaseWebConfiguration {

    /** The associated configuration. */
    protected ServletConfig config;


    /**
     * Creates a configuration based on the provided servlet instance.
     *
     * @param servlet The servlet to build a configuration from.
     */
    public JakartaServletConfiguration( Servlet  servlet ) {
        // A servlet whose getServletConfig() returns null fails in the delegated constructor, with
        // the message "config".
        this( Objects.requireNonNull(servlet, "servlet").getServletConfig() );
    }

    /**
     * Creates a configuration based on the provided servlet configuration.
     *
     * @param config The servlet configuration.
     */
    public JakartaServletConfiguration(ServletConfig config) {
        this.config = Objects.requireNonNull(config, "config");
    }

    @Override
    protected Iterator<String> getKeysInternal() {
        // Collections.list copies the names into a new list, so the iterator walks a snapshot
        // taken at this call.
        return Collections.list(config.getInitParameterNames()).iterator();
    }

    @Override
    protected Object getPropertyInternal(String key) {
        return handleDelimiters(config.getInitParameter(key));
    }

}
