package appset.client;

import com.google.android.gms.appset.zza;

public final class AppSetRequestAction implements n1.i_2 {
    public final AppSetClient client;

    public AppSetRequestAction(AppSetClient appSetClient) {
        this.client = appSetClient;
    }

    @Override
    public final void a(Object obj, Object obj2) {
        // The casts require obj to be an AppSetGmsClient whose D() is an AppSetServiceClient, and
        // obj2 an H1.k_2.
        AppSetClient appSetClient = this.client;
        ((AppSetServiceClient) ((AppSetGmsClient) obj).D()).requestAppSetId(
                new zza(null, null),
                new AppSetIdResultCallback(appSetClient, (H1.k_2) obj2));
    }
}
