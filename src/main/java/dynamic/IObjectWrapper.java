/*
 * Declares the binder interface for wrapped objects; Stub.asInterface turns an IBinder into an
 * IObjectWrapper.
 */
package dynamic;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.common.zzb;

public interface IObjectWrapper extends IInterface {
  // Public API
  abstract class Stub extends zzb implements IObjectWrapper {
    public Stub() { super("com.google.android.gms.dynamic.IObjectWrapper"); }

    public static IObjectWrapper asInterface(IBinder ibinder) {
      // A null binder yields null. A same-process implementation is returned directly; otherwise
      // calls go through an ObjectWrapperProxy on the binder.
      if (ibinder == null) { return null; }
      IInterface iinterface = ibinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
      if (iinterface instanceof IObjectWrapper) {
        return (IObjectWrapper) iinterface;
      }

      return new ObjectWrapperProxy(ibinder);
    }
  }
}
