package org.apache.commons.configuration2.web;

import jakarta.servlet.Servlet;
import jakarta.servlet.ServletContext;

import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

/**
 * A specialized configuration implementation that reads values from a servlet context's initialization parameters.
 */
public class JakartaServletContextConfiguration extends BaseWebConfiguration {

    /** The associated servlet context. */
    protected ServletContext context;

    /**
     * Creates a configuration based on the provided servlet instance.
     *
     * @param servlet The servlet to build a configuration from.
     */
    public JakartaServletContextConfiguration(Servlet servlet) {
        // The calls are chained, so a servlet whose getServletConfig() returns null fails with a
        // NullPointerException, not with the "servlet" message.
        this.context = Objects.requireNonNull(servlet, "servlet").getServletConfig().getServletContext();
    }

    /**
     * Creates a configuration based on the provided servlet context.
     *
     * @param context The servlet context.
     */
    public JakartaServletContextConfiguration(ServletContext context) {
        this.context = Objects.requireNonNull(context, "context");
    }

    @Override
    protected Iterator<String> getKeysInternal() {
        // The names are copied into a list at this call, so the iterator walks that snapshot, not
        // the live enumeration.
        return Collections.list(context.getInitParameterNames()).iterator();
    }

    @Override
    protected Object getPropertyInternal(String key) {
        return handleDelimiters(context.getInitParameter(key));
    }

}
