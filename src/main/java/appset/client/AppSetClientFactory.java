package appset.client;

import android.content.Context;
import android.os.Looper;

import n1.h_2;

final class AppSetClientFactory extends m1.a_2.a_3 {

    /**
     * 接続クライアントのインスタンスを作成する。
     */
    @Override
    public final m1.a_2.f_2 b(Context context, Looper looper, p1.c_2 clientSettings, Object options, n1.c_2 connectedListener, h_2 connectionListener) {
        // Each call builds a new AppSetGmsClient bound to the given looper and both listeners.
        return new AppSetGmsClient(context, looper, clientSettings, connectedListener, connectionListener);
    }
}
