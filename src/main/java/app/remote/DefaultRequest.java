/*
 * Base for requests that pass 0 to RequestBase's constructor.
 */
package app.remote;

import request.RequestBase;

public abstract class DefaultRequest extends RequestBase {
    protected DefaultRequest() {
        super(0);
    }
}
