package dynamic;

import android.os.IBinder;

import app.common.RemoteProxy;

final class ObjectWrapperProxy extends RemoteProxy implements IObjectWrapper {
  ObjectWrapperProxy(IBinder binder) {
    super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
  }
}
