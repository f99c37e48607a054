// Stand-in for the unidentified library base class that app.remote.DefaultRequest extends (a Google Play
// services internal with an int constructor; no served artifact holds it under a usable name). It keeps
// the int it is given and nothing else.
package request;

public abstract class RequestBase {
    public final int type;

    protected RequestBase(int type) {
        this.type = type;
    }
}
