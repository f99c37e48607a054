// Stand-in for the unidentified library base class that app.remote.DefaultRequest extends (a Google Play
// services internal with an int constructor; no served artifact holds it under a usable name). Nothing
// reads the int it is given.
package request;

public abstract class RequestBase {
    protected RequestBase(int type) {
    }
}
