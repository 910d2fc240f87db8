package org.apache.commons.configuration2.web;

import jakarta.servlet.ServletRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * A specialized configuration implementation that reads values from a servlet request's parameters.
 */
public class JakartaServletRequestConfiguration extends BaseWebConfiguration
{
    /** The associated servlet request. */
    protected ServletRequest request;


    public JakartaServletRequestConfiguration( ServletRequest request )
    {
        this.request = Objects.requireNonNull( request, "config" );
    }


    @Override
    protected Iterator<String> getKeysInternal()
    {
        // Keys come from the parameter map, so a name with several values appears once.
        return request.getParameterMap().keySet().iterator();
    }


    @Override
    protected Object getPropertyInternal(final String key) {
        // Get all values associated with the given key
        final String[] vals = request.getParameterValues(key);

        // If key is not associated to any values, return NULL
        if (vals == null || vals.length == 0) {
            // An absent key and an empty value array are both reported as missing.
            return null;
        }
        // Otherwise, if key is associated to one value only, return it
        if (vals.length == 1) {
            final Object r = vals[0];
            return handleDelimiters(r);
        }

        // If more than one value for this key, build a collection with them
        final List<Object> values = new ArrayList<>(vals.length);

        // Each value is split on its own and any resulting collection is flattened, giving one
        // list in request order.
        for (final String v : vals) {
            // First handle delimiters
            final Object r = handleDelimiters(v);

            // Then feed the result to the values list
            if (r instanceof Collection) {
                values.addAll((Collection<?>) r);
            } else {
                values.add(r);
            }
        }

        return values;
    }

}
