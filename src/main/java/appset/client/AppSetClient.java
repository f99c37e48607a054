package appset.client;

import android.content.Context;

import com.google.android.gms.common.api.Status;

public final class AppSetClient extends m1.d_2 implements i1.b_2 {
    private static final m1.a_2.g_2 clientKey = new m1.a_2.g_2();
    private static final m1.a_2.a_3 factory = new AppSetClientFactory();
    /**
     * All instances share one static key and factory under the name AppSet.API.
     */
    private static final m1.a_2 api = new m1.a_2("AppSet.API", factory, clientKey);
    private final Context context;
    private final com.google.android.gms.common.b_2 availability;

    AppSetClient(Context context, com.google.android.gms.common.b_2 availability) {
        super(context, api, m1.a_2.d_2.t, m1.d_2.a_2.c);
        this.context = context;
        this.availability = availability;
    }

    @Override
    public final H1.j_2 a() {
        // 必要なバージョンのGoogle Play開発者サービスがある場合のみサービスへ問い合わせる
        if (this.availability.h(this.context, 212800000) == 0) {
            return e(com.google.android.gms.common.api.internal.c_2.a().d(i1.f_2.a).b(new AppSetRequestAction(this)).c(false).e(27601).a());
        }
        // Fails at once with status 17, which AppSetIdWithFallback answers by reading the cache
        // instead.
        return H1.m_2.d(new m1.b_2(new Status(17)));
    }
}
