/*
 * Stand-in for WTP's HttpLaunchable: a URL a browser opens.
 */
package org.eclipse.wst.server.core.util;

import java.net.URL;

public class HttpLaunchable {

    private final URL url;

    public HttpLaunchable(URL url) {
        this.url = url;
    }

    public URL getURL() {
        return url;
    }
}
