package appset.client;

import android.content.Context;

public final class AppSetIdWithFallback implements i1.b_2 {
    private final i1.b_2 AppSetClient;
    private final i1.b_2 fallbackClient;

    public AppSetIdWithFallback(Context context) {
        com.google.android.gms.common.b_2 availability = com.google.android.gms.common.b_2.f();
        this.AppSetClient = new AppSetClient(context, availability);
        // The cache answers whenever the service fails with one of the codes listed below.
        this.fallbackClient = AppSetIdCache.getInstance(context);
    }

    @Override
    public final H1.j_2 a() {
        return this.AppSetClient.a().h((H1.j_2 task) -> {
            // 失敗した場合はエラーコードに応じてフォールバックするか、エラーを差し替える
            if (!task.n() && !task.l()) {
                Exception exception = task.j();
                if (exception instanceof m1.b_2) {
                    int statusCode = ((m1.b_2) exception).b();
                    // 17 is also what AppSetClient returns when the availability check fails, so
                    // that case reaches the cache too.
                    if (statusCode == 43001 || statusCode == 43002 || statusCode == 43003 || statusCode == 17) {
                        return this.fallbackClient.a();
                    }
                    if (statusCode == 43000) {
                        return H1.m_2.d(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                    }
                    if (statusCode == 15) {
                        return H1.m_2.d(new Exception("The operation to get app set ID timed out. Please try again later."));
                    }
                }
            }
            // Tasks where n() or l() is true, exceptions other than m1.b_2, and unlisted codes all
            // pass through unchanged.
            return task;
        });
    }
}
