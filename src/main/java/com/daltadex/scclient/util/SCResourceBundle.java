/*
 * Supplies English UI strings as a ListResourceBundle, which looks each text up by key from the
 * array returned by getContents.
 */
package com.daltadex.scclient.util;

import java.util.ListResourceBundle;

class SCResourceBundle extends ListResourceBundle
{

    SCResourceBundle()
    {
    }

    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * Each row is a key and its display text; %key% stays literal in the stored text.
     */
    static final Object contents[][] = {
        {
            "csr.sessionNumber", "Session #%key% Information:"
        }, {
            "csr.customerNumber", "Number of Customers:"
        }, {
            "csr.CSRs", "CSRs:"
        }, {
            "csr.status.notready", "Session Status: Not Ready"
        }, {
            "csr.status.ready", "Session Status: Ready"
        }, {
            "csr.instructions", "Instructions"
        }, {
            "csr.customerInfo", "Customer Information:"
        }
    };
}
