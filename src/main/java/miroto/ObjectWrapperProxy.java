package miroto;

import android.os.IBinder;

import app.remote2.RemoteProxy;

final class ObjectWrapperProxy extends RemoteProxy implements IObjectWrapper {
  ObjectWrapperProxy(IBinder binder) {
    super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
  }
}
